/*
 * Shows a Lottie animation from the common status layout over a transparent window background.
 * Playback starts in show, and dismiss calls clearAnimation before closing the dialog.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.appbase.R;

/**
 * loading 弹窗
 */
public class LoadingDialog extends BaseDialog {

    private LottieAnimationView loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_layout_status;
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.common_loading);
        // Scale and speed are set once, while the base constructor runs initViews.
        loadingView.setScale(0.15f);
        loadingView.setSpeed(2);
    }

    @Override
    public void initData() {
        setWindowBackground(Color.TRANSPARENT);
    }

    @Override
    public void show() {
        super.show();
        // The isAnimating check keeps a repeated show on a visible dialog from restarting
        // playback.
        if(!loadingView.isAnimating()) {
            loadingView.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        if (loadingView.isAnimating()) {
            loadingView.clearAnimation();
        }
        super.dismiss();
    }
}
