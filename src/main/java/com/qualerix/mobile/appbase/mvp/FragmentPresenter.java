package com.qualerix.mobile.appbase.mvp;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Fragment presenter base; BasePresenter2 and BaseFragmentPresenter are this class under the
 * names some fragments import. QualerixFragment forwards its lifecycle here: onViewCreated runs
 * onCreate, the first time the fragment is visible runs onLoadData, and each later time it becomes
 * visible runs onUserVisible.
 */
public abstract class FragmentPresenter<F extends QualerixFragment> {

    /**
     * Holds the fragment weakly, so the presenter does not keep a destroyed fragment alive.
     */
    private WeakReference<F> fragmentRef;

    private boolean dataLoaded;

    public FragmentPresenter(F fragment) {
        LogUtils.debug("BindFragment: " + (fragment != null ? fragment.getClass().getSimpleName() : "Null"));
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Called once the fragment's view and bindings exist. A fragment that is already visible then
     * gets its first load at once; the others get it when they are first shown.
     */
    protected void onViewCreated() {
        LogUtils.debug(getClass().getSimpleName());
        onCreate();
        F fragment = getFragment();
        if (fragment != null && fragment.getUserVisibleHint() && !fragment.isHidden()) {
            onVisible();
        }
    }

    protected void onCreate() {
        LogUtils.debug(getClass().getSimpleName());
    }

    /**
     * 首次可见时加载数据
     */
    public void onLoadData() {
        LogUtils.debug(getClass().getSimpleName());
    }

    /**
     * 再次可见
     */
    protected void onUserVisible() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onVisible() {
        LogUtils.debug(getClass().getSimpleName());
        if (!dataLoaded) {
            dataLoaded = true;
            onLoadData();
        } else {
            onUserVisible();
        }
    }

    protected void onInvisible() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onStart() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onResume() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onPause() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onStop() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onDestroyView() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
    }

    public F getFragment() {
        return fragmentRef.get();
    }

    public F getView() {
        return getFragment();
    }

    /**
     * False once the fragment is gone or no longer attached to an activity.
     */
    public boolean isFragmentAlive() {
        F fragment = getFragment();
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    public boolean isViewAttached() {
        return isFragmentAlive();
    }
}
