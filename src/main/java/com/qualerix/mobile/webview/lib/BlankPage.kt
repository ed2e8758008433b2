package com.qualerix.mobile.webview.lib

/**
 * 空白页面的地址
 */
val blankUrl = "file:///android_asset/blank.html"
