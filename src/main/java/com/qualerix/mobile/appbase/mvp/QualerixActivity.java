package com.qualerix.mobile.appbase.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * Runs a fixed creation order: layout, content and status view, view binding, initPage, initData,
 * and finally the presenter (onInit, then onReady). Because the presenter is created last, it is
 * still null inside initPage and initData. On destroy the presenter gets onDestroy, then detachView.
 */
public abstract class QualerixActivity<P extends BasePresenter> extends BaseActivity {
    private P presenter;
    private Unbinder presenterUnbinder;
    private Unbinder viewUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initContent();
        viewUnbinder = ButterKnife.bind(this);
        initPage(savedInstanceState);
        initData();
        presenter = createPresenter();
        LogUtils.info(getClass().getSimpleName() + " ,Presenter: " + (presenter != null ? presenter.getClass().getSimpleName() : "Null"));
        if (presenter != null) {
            presenterUnbinder = ButterKnife.bind(presenter, this);
            presenter.onInit();
        }
    }

    @Override
    protected void initContent() {
        // Assumes the layout root is the first child of android.R.id.content, so setContentView
        // must run before this.
        this.contentRoot = (ViewGroup) findViewById(android.R.id.content);
        this.contentView = (ViewGroup) contentRoot.getChildAt(0);
        setupStatusBar(contentView);
        super.initContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug(getClass().getSimpleName());
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent();
        }
    }

    @Override
    protected void onStart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onRestart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected void onResume() {
        LogUtils.debug(getClass().getSimpleName());
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        LogUtils.debug(getClass().getSimpleName());
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * Presenter bindings are undone before its onDestroy, then the presenter reference is dropped.
     * The activity view binding is removed last.
     */
    @Override
    protected void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDestroy();
        if (presenter != null) {
            presenterUnbinder.unbind();
            presenter.onDestroy();
            presenter.detachView();
            presenter = null;
        }
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
    }

    public P getPresenter() {
        LogUtils.debug(getClass().getSimpleName());
        return presenter;
    }

    public P getPresenterInstance() {
        return getPresenter();
    }

    public P getAttachedPresenter() {
        return getPresenter();
    }

    /**
     * 初始化页面数据; pages that write it as initListeners() are called through it.
     */
    protected void initData() {
        initListeners();
    }

    protected void initListeners() {
    }

    /**
     * 初始化页面视图; pages that write it as initViews(Bundle) are called through it.
     */
    protected void initPage(@Nullable Bundle state) {
        initViews(state);
    }

    protected void initViews(@Nullable Bundle state) {
    }

    /**
     * 页面布局 id; most pages give it as getPageLayoutId().
     */
    protected int getLayoutId() {
        return getPageLayoutId();
    }

    protected int getPageLayoutId() {
        return 0;
    }

    /**
     * Creates the presenter; most pages give it as initStatusView(), some as onCreatePresenter().
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) initStatusView();
    }

    protected BasePresenter initStatusView() {
        return onCreatePresenter();
    }

    protected BasePresenter onCreatePresenter() {
        return null;
    }
}
