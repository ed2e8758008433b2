/*
 * Immutable value of four strings; @Keep stops code shrinking from removing or renaming it.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean

import android.support.annotation.Keep

@Keep
data class ThirdOauthBindBean(
        val deviceTypeId: String,
        val deviceId: String,
        val type: String,
        val tokenInfo: String
)
