/*
 * Holds model, did, bindKey and callbackURL as mutable strings, each defaulting to empty, on top
 * of BaseBean.
 */
package com.qualerix.mobile.webview.lib.bean

import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 描述: 应用鉴权和绑定数据
 */
class AppAuthInfo : BaseBean() {
    companion object {
        private val TYPE_AUTH = "auth"      //鉴权
        private val TYPE_BIND = "bind"     //绑定
    }

    var model: String = ""
    var did: String = ""
    var bindKey: String = ""
    var callbackURL: String = ""
}
