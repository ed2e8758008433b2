/*
 * Shows the QR help layout without a presenter. The title bar's right item closes the screen, and
 * the left listener is set to null.
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;

public class WifiQRHelpActivity extends QualerixActivity {
  @BindView(R2.id.binder_titleBar)
  TitleBar titleBar;

  @Override
  protected int getLayoutId() {
    return R.layout.binder_activity_wifi_qr_help;
  }

  @Override
  protected void initListeners() {
    titleBar.setLeftOnClickListener(null);

    // finish sets no result and returns to the previous screen.
    titleBar.setRightOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public String getPageName() {
    return "device";
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }
}
