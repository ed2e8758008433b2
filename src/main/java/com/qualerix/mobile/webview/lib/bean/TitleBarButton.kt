/*
 * Describes one title-bar button: its text, icon, red-dot flag and where tapping it leads.
 */
package com.qualerix.mobile.webview.lib.bean

import com.google.gson.annotations.SerializedName
import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 描述: 标题栏按钮数据
 */
class TitleBarButton : BaseBean() {
    companion object {
        const val TARGET_CLOSE = "close"        //关闭
        const val TARGET_POP = "pop"            //页面回退
    }

    var dotState: Boolean = false       //是否红点显示
    var text: String = ""               //按钮文本
    var icon: String = ""               //按钮图标
    /**
     * Gson reads either targetUrl or target_url into this field and writes it back as targetUrl.
     */
    @SerializedName(value = "targetUrl", alternate = ["target_url"])
    var targetUrl: String = ""          //跳转的页面的URL地址
    var loadSelf: Boolean = false       //是否在本页面容器加载
}
