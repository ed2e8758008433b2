/*
 * Holds user-page data: an FAQ link and nested contact details, with every field nullable and null
 * until set.
 */
package com.qualerix.mobile.lib.entity.bean.auth

import com.qualerix.mobile.lib.entity.BaseBean

class UserPageBean : BaseBean() {

    var faqUrl: String? = null
    var contactUs: ContactUsBean? = null


    /**
     * Contact details, each a nullable string with no format checks.
     */
    class ContactUsBean : BaseBean() {
        var disclaimer: String? = null
        var qqGroup: String? = null
        var telephone: String? = null
        var weChatService: String? = null
        var webSite: String? = null
    }
}
