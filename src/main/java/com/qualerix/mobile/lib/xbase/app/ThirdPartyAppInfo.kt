/*
 * Holds third-party app identifiers, each empty by default. The two pair fields and the two key
 * strings each keep separate dev and release values.
 */
package com.qualerix.mobile.lib.xbase.app

import com.qualerix.mobile.lib.entity.BaseBean
import kotlin.Pair

/**
 *
 *  第三方App应用id信息
 */
class ThirdPartyAppInfo : BaseBean() {

    var thirdParty_QQAppId = ""
    var thirdParty_WeChatAppId = ""
    var thirdParty_XMLYAppInfoDev: Pair<String, String> = "" to ""
    var thirdParty_XMLYAppInfoRelease: Pair<String, String> = "" to ""
    var thirdParty_JDAppKeyDev = ""
    var thirdParty_JDAppKeyRelease = ""
    var thirdParty_miHomeAppId = ""

}
