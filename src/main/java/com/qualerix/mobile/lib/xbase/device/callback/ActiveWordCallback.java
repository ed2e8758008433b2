/*
 * Delivers the fetched activation word bean on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;

/**
 * description: 获取激活词回调
 */
public interface ActiveWordCallback {

    public void onSucceed(ActiveWordBean activeWordBean);

    public void onFailed(String code, String msg);
}
