package com.qualerix.mobile.webview.lib.view

/**
 * 描述: 页面跳转接口
 * 功能：页面跳转的不同操作动作
 */
interface NavigatorDelegate {
    /**
     * 跳转回 module 和 page 对应的页面
     */
    fun goBack(module: String, page: String)

    /**
     * 打开页面
     */
    fun open(title: String, url: String)

    /**
     * 用外部浏览器打开
     */
    fun openExternal(url: String)

    /**
     * 在新的 WebView 容器中打开页面
     */
    fun openNewWebview(title: String, url: String)

    /**
     * 关闭当前页面
     */
    fun close()
}
