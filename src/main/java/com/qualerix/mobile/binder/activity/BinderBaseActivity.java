/*
 * Base for binder pages that share a deviceType field, which subclasses set from their intent
 * before calling loadDeviceImage.
 */
package com.qualerix.mobile.binder.activity;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;

public abstract class BinderBaseActivity<P extends BasePresenter> extends QualerixActivity<P> {

  protected String deviceType;

  /**
   * 根据 deviceType 加载设备图片
   */
  protected void loadDeviceImage(SimpleImageView deviceImg) {

    DeviceTypeInfoBean device = AppServerProvider.getDeviceTypeManager()
        .getDeviceTypeByName(deviceType);

    if (device == null) {
      ImageLoader.loadResource(R.drawable.binder_device_qualerix_card)
          .build().into(deviceImg);
      return;
    }
    if (TextUtils.isEmpty(device.getImageUrl())) {
      ImageLoader.loadResource(R.drawable.binder_device_qualerix_card)
          .build().into(deviceImg);
    } else {
      ImageLoader.loadUri(device.getImageUrl())
          .build().into(deviceImg);
    }
  }
}
