/*
 * Describes a third-party account entry with display text, a link, a toast and an optional alert,
 * all nullable and null until set.
 */
package com.qualerix.mobile.lib.xbase.account.bean

import android.support.annotation.Keep

import com.qualerix.mobile.lib.entity.BaseBean

/**
 *
 *  第三方账户
 */
@Keep
class ThirdPartyBean : BaseBean() {

    /**
     * String values for link kinds; nothing in this class compares any field against them.
     */
    companion object {
        const val LINK_TYPE_ALERT = "ALERT"
        const val LINK_TYPE_TOAST = "TOAST"
        const val LINK_TYPE_URL = "LINK"
    }

    var type: String? = null
    var operate: String? = null
    var title: String? = null
    var desc: String? = null
    var linkUrl: String? = null
    var toast: String? = null
    var actionType: String? = null
    /**
     * Title and summary for the alert kind; null unless the data supplies one.
     */
    var alert: Alert? = null

    @Keep
    data class Alert(
            var title: String? = null,
            var summary: String? = null
    )
}
