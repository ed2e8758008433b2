package com.qualerix.mobile.webview.lib.view

/**
 * 描述: 加载 URL 的接口
 */
interface UrlView {
    // 加载 URL 地址
    fun loadUrl2(url: String)
}
