/*
 * Shows the screen after a device is bound. It reads the device type and reconnect flag from the
 * starting intent and plays a looping success animation. On the finish button it opens the home
 * page by URI and reports the device type to the tracker. It runs without a presenter.
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

public class BinderSuccessActivity extends QualerixActivity {
  @BindView(R2.id.binder_finish_btn)
  TextView finishBtn;
  @BindView(R2.id.binder_success_lottie)
  LottieAnimationView lottie;
  /**
   * Taken from the "deviceType" extra; it is null if the extra is absent and is passed as is to
   * the tracker.
   */
  private String deviceType;
  private boolean reconnect;

  @Override
  protected int getLayoutId() {
    return R.layout.binder_activity_success;
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    deviceType = getIntent().getStringExtra("deviceType");
    reconnect = getIntent().getBooleanExtra("isReconnect", false);
    startSuccessAnimation();
  }

  private void startSuccessAnimation() {
    // Images referenced by the animation are loaded from this assets folder; loop(true) keeps the
    // animation playing until the screen closes.
    lottie.setImageAssetsFolder("images/");
    lottie.setAnimation("binder_success_guide.json");
    lottie.loop(true);
    lottie.playAnimation();
  }

  @Override
  protected void initListeners() {
    finishBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goHome();
      }
    });
  }

  private void goHome() {
    openUri("qualerix://home/index").start();
    UtTracker.reportBindSuccessEnterApp(deviceType);
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  public String getPageName() {
    return "device";
  }
}
