package com.qualerix.mobile.appbase.mvp;

/**
 * The fragment presenter under the name most fragments import; see FragmentPresenter.
 */
public abstract class BasePresenter2<F extends QualerixFragment> extends FragmentPresenter<F> {

    public BasePresenter2(F fragment) {
        super(fragment);
    }
}
