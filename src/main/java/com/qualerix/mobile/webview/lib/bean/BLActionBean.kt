package com.qualerix.mobile.webview.lib.bean

import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 描述: BroadLink 页面导航栏上的一个按钮
 */
class BLActionBean : BaseBean() {
    var eventName: String? = null      //点击时发给页面的事件名
    var type: String? = null           //按钮类型，如 "TEXT"
    var content: String? = null        //按钮文本
}
