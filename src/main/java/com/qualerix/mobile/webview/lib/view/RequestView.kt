/*
 * Declares the request lifecycle a page can drive: sendRequest takes the method, URL, timeout and
 * body, and every step reports through the same ThirdOauthListener.
 */
package com.qualerix.mobile.webview.lib.view

import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthListener

/**
 * 描述: 页面内部 request 请求的方法回调
 * 功能：分别是发送请求，请求成功，请求失败和请求取消的方法回调
 */
interface RequestView {

    fun sendRequest(requestType:String, url:String, timeout:Int, requestBody:String, listener: ThirdOauthListener)

    fun handleResponse(listener: ThirdOauthListener)

    fun handleError(listener: ThirdOauthListener)

    fun handleCancel(listener: ThirdOauthListener)
}
