package com.qualerix.mobile.webview.lib.view

import com.qualerix.mobile.webview.lib.bean.TitleBarButton

/**
 * 描述: 用于网页展示的View
 * 功能：加载状态，进度条，标题栏显示和样式设置
 */
interface WebPageView {

    //显示加载状态
    fun showLoading()

    //隐藏加载状态
    fun hideLoading()

    //设置进度条显示
    fun setProgressVisible(visible: Boolean)

    //设置标题栏显示隐藏，保存标题栏文本
    fun setTitleVisible(titleHidden: Boolean, title: String)

    //设置导航栏背景色
    fun setTitleBarColor(color: String)

    //设置标题栏文本
    fun setTitle(title: String)

    //设置导航栏按钮红点
    fun setTitleBarRightDotState(show: Boolean)

    //设置导航栏右侧按钮
    fun setTitleBarRights(rights: Array<TitleBarButton>)

    //设置标题栏样式
    fun setTitleBarStyle(style: String)
}
