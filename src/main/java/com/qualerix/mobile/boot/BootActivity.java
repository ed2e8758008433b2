/*
 * Shows the boot page full screen, with a progress layer, an ad image and a skip label bound by
 * ButterKnife. Navigation logic lives in BootPresenter, which is created through newPresenter.
 */
package com.qualerix.mobile.boot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BootActivity extends QualerixActivity {


    /**
     * Package-visible so BootActivity_ViewBinding can assign these fields.
     */
    @BindView(R.id.boot_progress_layer) ViewGroup progressLayer;
    @BindView(R.id.boot_ad_image) SimpleImageView adImage;
    @BindView(R.id.boot_ad_skip) TextView adSkip;

    @Override
    protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system bars are hidden before the base class builds the page.
        hideSystemUi();
        super.onCreate(savedInstanceState);
    }

    /**
     * Separate factory method that initStatusView calls to create the boot presenter.
     */
    protected BootPresenter newPresenter() {
        return new BootPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.boot_activity_index;
    }

    @Override
    public String getPageName() {
        return "boot";
    }

    @Override
    public String getUriSite() {
        return "qualerix://boot/index";
    }

    private void hideSystemUi() {
        // Immersive full screen: hide the status and navigation bars
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode brings the bars back only briefly on a swipe, then hides them
        // again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

}
