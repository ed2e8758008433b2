/*
 * Declares a callback that reports success with optional data, or failure with a code and a
 * message.
 */
package com.qualerix.mobile.lib.base

import android.support.annotation.Keep

/**
 *
 *  通用回调接口
 */
@Keep
interface ICallback<DATA, CODE, MESSAGE> {

    fun onSucceed(data: DATA?)

    // Succeeds without a result
    fun onSucceed() {
        // Forwards to the data variant with null, so implementers handle both success forms in one
        // method.
        onSucceed(null)
    }

    fun onFailed(code: CODE, message: MESSAGE)
}
