/*
 * Base for fragments driven by a FragmentPresenter. onCreateView inflates the layout only while
 * contentView is null. It then sets up the status view, binds views, calls initViews and
 * initListeners, and finally creates and binds the presenter. A later onCreateView that finds the
 * view still held returns it without repeating any of this. Lifecycle and visibility callbacks are
 * passed to the presenter when one exists. onDestroy tears the presenter down and clears
 * contentView, so the next creation starts over.
 */
package com.qualerix.mobile.appbase.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualerix.mobile.appbase.widget.dialog.RKAlertDialog;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.router.Router;

public abstract class QualerixFragment<P extends FragmentPresenter> extends BaseFragment {
    protected P presenter;

    private Unbinder viewUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug(getClass().getSimpleName());
        if (contentView == null) {

            // Inflating with a null parent means layout parameters from the container are not
            // applied to the root view here.
            contentView = inflater.inflate(getLayoutId(), null);

            initStatusView();

            viewUnbinder = ButterKnife.bind(this, contentView);

            initViews(contentView, container, savedInstanceState);

            initListeners();

            // The presenter is created last, so it is still null inside initViews and
            // initListeners, and subclasses must not reach for it there.
            presenter = createPresenter();
            if (presenter != null) {
                LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
                // ButterKnife binds the presenter's annotated fields to the same inflated view, so
                // the presenter and the fragment work on one view tree.
                viewUnbinder = ButterKnife.bind(presenter, contentView);
                presenter.onViewCreated();
            }
        }
        return contentView;
    }

    @Override
    public void onStart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStart();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        LogUtils.debug(getClass().getSimpleName());
        super.onResume();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onResume();
        }
    }

    @Override
    public void onVisible() {
        LogUtils.debug(getClass().getSimpleName());
        super.onVisible();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onVisible();
        }
    }

    @Override
    public void onInvisible() {
        LogUtils.debug(getClass().getSimpleName());
        super.onInvisible();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onInvisible();
        }
    }

    @Override
    public void onPause() {
        LogUtils.debug(getClass().getSimpleName());
        super.onPause();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStop();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDestroyView();
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
        // Presenter teardown and unbinding happen before super.onDestroy runs.
        if (presenter != null) {
            LogUtils.info("Presenter: " + presenter.getClass().getSimpleName());
            presenter.onDestroy();
            presenter = null;
        }
        // Clearing contentView lets a later onCreateView on the same instance inflate and bind
        // afresh instead of reusing the old view.
        contentView = null;
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.info(getClass().getSimpleName() + " setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Maps the visibility hint onto onVisible and onInvisible, which then notify the
        // presenter. If the hint arrives before onCreateView, presenter is still null and only the
        // base callbacks run.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public AlertDialog.Builder createDialogBuilder() {
        return RKAlertDialog.createBuilder(getActivity());
    }

    public P getPresenter() {
        LogUtils.debug(getClass().getSimpleName());
        return presenter;
    }

    @Override
    public Intent getActivityIntent() {
        LogUtils.debug(getClass().getSimpleName());
        // Must be called while the fragment is attached, because getActivity() is null otherwise
        // and this method has no guard.
        return getActivity().getIntent();
    }

    @Override
    public Uri getActivityUri() {
        LogUtils.debug(getClass().getSimpleName());
        if (getActivity() == null || getActivity().getIntent() == null) {
            LogUtils.warn(getClass().getSimpleName() + " ,The activity or intent is empty.");
            return null;
        }
        return getActivity().getIntent().getData();
    }

    @Override
    public String getUriSite() {
        LogUtils.debug(getClass().getSimpleName());
        if (getActivityUri() == null) {
            LogUtils.warn(getClass().getSimpleName() + " ,The uri is empty.");
            return "";
        }
        String uriSite = getActivityUri().getScheme() + "://" + getActivityUri().getHost() + getActivityUri().getPath();
        LogUtils.debug(getClass().getSimpleName() + " ,UriSite: " + uriSite);
        return uriSite;
    }

    @Override
    public int getColorCompat(@ColorRes int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    @Override
    public Router.RouteBuilder routeTo(@NonNull String uri) {
        LogUtils.info(getClass().getSimpleName() + " ,The Router : " + uri);
        return new Router.RouteBuilder(getActivity(), uri).setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction());
    }

    /**
     * Called once per inflated view, after view binding and before initListeners. rootView is the
     * inflated layout and container is the parent passed to onCreateView.
     */
    protected abstract void initViews(View rootView, ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    /**
     * 页面布局 id; most fragments give it as getPageLayoutId().
     */
    protected int getLayoutId() {
        return getPageLayoutId();
    }

    protected int getPageLayoutId() {
        return 0;
    }

    /**
     * 实现这个方法以创建 presenter
     *
     * @return presenter对象
     */
    protected abstract P createPresenter();

    // 设置监听器
    protected abstract void initListeners();
}
