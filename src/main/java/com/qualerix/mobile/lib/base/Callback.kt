/*
 * Base ICallback with string codes and messages whose handlers do nothing, so subclasses override
 * only what they need.
 */
package com.qualerix.mobile.lib.base

import android.support.annotation.Keep

/**
 *
 *  回调
 */
@Keep
abstract class Callback<D> : ICallback<D, String, String> {

    override fun onSucceed(data: D?) {
    }

    override fun onFailed(code: String, message: String) {

    }
}
