/*
 * Shows a QR code holding the user id and the chosen Wi-Fi SSID, BSSID and password. initViews
 * checks that the intent carries all three Wi-Fi extras and that the user id is non-empty;
 * otherwise it shows a failure toast and finishes. showQrCode then writes the code to a file,
 * loads it into the image view and keeps the file name so onDestroy can delete it. onDeviceLinked
 * posts a module-finish event for "device", opens the home page and closes this screen.
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.presenter.WifiQRPresenter;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.QrCodeUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WifiQRActivity extends QualerixActivity {
  @BindView(R2.id.binder_qr_image)
  SimpleImageView qrImageView;

  /**
   * Stays null until showQrCode succeeds; onDestroy passes it to deleteQrFile in either case.
   */
  private String qrFileName;

  @Override
  protected BasePresenter createPresenter() {
    return createQrPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.binder_activity_wifi_qr;
  }

  protected WifiQRPresenter createQrPresenter() {
    return new WifiQRPresenter(this);
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    // getExtras is null when the intent carries no extras, so it is checked before any key lookup.
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("wifiSSID")
        && getIntent().getExtras().containsKey("wifiBSSID")
        && getIntent().getExtras().containsKey("wifiPassword")
        && !TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
      showQrCode();
    } else {
      LogUtils.error("The Intent is invalid!!!");
      showToastRes(R.string.binder_wifi_qr_initial_failed);
      finish();
    }
  }

  @Override
  protected void initListeners() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    QrCodeUtils.deleteQrFile(qrFileName);
  }

  @OnClick(R2.id.binder_qr_help)
  public void onQRHelpClick(View view) {
    UtTracker.reportDeviceHelp(getUriSite(), false);
    openUri("qualerix://binder/wifiQR/help").start();
  }

  public void onDeviceLinked() {
    LogUtils.debug(new String[]{"The device link succeed."});
    EventBus.getDefault().post(new EventModuleFinish("device"));

    openUri("qualerix://home/index").start();
    finish();
  }

  private void showQrCode() {
    DeviceBinderData binderData = new DeviceBinderData();
    binderData.setU(RKAccountCenter.getInstance().getUserId());
    binderData.setS(getIntent().getStringExtra("wifiSSID"));
    binderData.setB(getIntent().getStringExtra("wifiBSSID"));
    binderData.setP(getIntent().getStringExtra("wifiPassword"));

    File qrFile = QrCodeUtils.createQrFile(binderData.toString(), 1000, 2);
    // A null file means the QR image could not be written; the screen then closes with the same
    // toast as an invalid intent.
    if (null == qrFile) {
      showToastRes(R.string.binder_wifi_qr_initial_failed);
      finish();
      return;
    }

    ImageLoader.loadFile(qrFile).into(qrImageView);
    // Only the file name is kept, and deleteQrFile later receives this name rather than a full
    // path.
    qrFileName = qrFile.getName();
  }

  @Override
  public String getPageName() {
    return "device";
  }
}
