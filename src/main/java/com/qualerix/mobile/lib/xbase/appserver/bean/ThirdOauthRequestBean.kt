/*
 * Request value of two required strings plus an optional, mutable skillId.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean

import android.support.annotation.Keep

@Keep
data class ThirdOauthRequestBean(val deviceTypeId: String, val type: String) {
    /**
     * Declared in the body, so the generated equals, hashCode, copy and toString ignore it; it
     * stays null until a caller sets it.
     */
    var skillId: String? = null
}
