package com.qualerix.mobile.binder.lib.callback;

import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;

/**
 * Answer of the service a binder config names, on the main thread.
 */
public interface BinderConfigCallback {

    void onSucceed(BinderConfigResult binderConfigResult);

    void onFailed(String errorCode, String errorMsg);
}
