package com.qualerix.mobile.appbase.mvp;

/**
 * The fragment presenter under the name the settings and skill fragments import; see
 * FragmentPresenter.
 */
public abstract class BaseFragmentPresenter<F extends QualerixFragment> extends BasePresenter2<F> {

    public BaseFragmentPresenter(F fragment) {
        super(fragment);
    }
}
