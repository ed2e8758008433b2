package com.qualerix.mobile.webview.lib.bean

import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 描述: BroadLink SDK 调用的参数
 */
class BLParamInfo : BaseBean() {
    var action: String = ""             //操作类型
    var params: String = ""             //操作参数 (JSON 文本)
    var endPointInfo: String = ""       //设备 did (网关 did)
    var subEndPointInfo: String = ""    //子设备 did
}
