package com.qualerix.mobile.webview.lib.view

/**
 * 描述: 标识 WebView 容器的接口
 */
interface ViewMarker
