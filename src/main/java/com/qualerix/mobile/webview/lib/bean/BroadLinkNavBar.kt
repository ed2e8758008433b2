package com.qualerix.mobile.webview.lib.bean

import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 描述: BroadLink 页面设置的导航栏
 */
class BroadLinkNavBar : BaseBean() {
    var left: List<BLActionBean>? = null    //左侧按钮，为空时隐藏返回按钮
    var center: Center? = null              //标题
    var right: List<BLActionBean>? = null   //右侧按钮，只取第一个

    class Center : BaseBean() {
        var text: String? = null
    }
}
