package com.qualerix.mobile.webview.lib.view

import com.qualerix.mobile.webview.lib.callback.Callback2

/**
 * 描述: 界面操作的接口类
 * 功能：对 Web 页面的加载、刷新、滚动等事件处理
 */
interface PageView {

    //执行 JS 脚本并回调结果
    fun evaluateScript(script: String, callback: Callback2)

    //加载 Web 页面 URL
    fun loadPage(url: String)

    //回调模块调用事件
    fun callPlugin(module: String, data: String)

    // 重新加载当前 URL 地址
    fun reloadPage()

    //滚动到指定位置
    fun scrollTo(x: Float, y: Float)

    //停止加载
    fun stopLoadingPage()

    //清除保存的本地历史记录
    fun clearPageHistory()
}
