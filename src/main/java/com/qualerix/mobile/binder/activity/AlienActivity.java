/*
 * Start page for the Alien device flow. It has no presenter and no setup work. Its only action is
 * the bottom-bar click, which reports the startup with the page's site and opens the Wi-Fi
 * settings route with deviceType set to "Alien".
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * Description: 风云箱版本的启动页面
 */
public class AlienActivity extends QualerixActivity {

    @Override
    public String getPageName() {
        return "device";
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_alien;
    }

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

    }

    /**
     * AlienActivity_ViewBinding attaches this click to the view by calling this method, so
     * renaming it means changing that binding as well.
     */
    @OnClick(R2.id.binder_alien_bottomBar)
    public void onNextBtnClick(View view) {
        UtTracker.reportAlienStartup(this.getUriSite());
        openUri("qualerix://binder/wifiSettings")
                .addStringExtra("deviceType", "Alien")
                .start();
    }
}
