/*
 * Receives the string result of a script evaluated in the page.
 */
package com.qualerix.mobile.webview.lib.callback

/**
 * 描述: JS 脚本执行结果的回调
 */
interface Callback2 {
    fun onResult(result: String)
}
