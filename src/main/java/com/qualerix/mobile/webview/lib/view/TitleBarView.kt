/*
 * Declares title-bar operations: setting the title and right-hand buttons, toggling the close
 * button, hiding the bar and closing.
 */
package com.qualerix.mobile.webview.lib.view

import com.qualerix.mobile.webview.lib.bean.TitleBarButton

/**
 * 描述: 标题栏显示事件接口
 * 功能：标题栏显示隐藏处理以及 Web 页面传递数据的显示
 */
interface TitleBarView {
    fun setTitle(title: String)

    fun setTitleBarRights(buttons: Array<TitleBarButton>)

    fun showCloseButton()

    fun hideCloseButton()

    fun hide()

    fun close()
}
