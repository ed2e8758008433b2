/*
 * Receives the result of loading a list of internal apps: either an error code and message, or the
 * apps.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

public interface InternalAppListCallback {
    void onError(String errorCode, String errorMsg);

    void onSucceed(List<InternalAppBean> apps);
}
