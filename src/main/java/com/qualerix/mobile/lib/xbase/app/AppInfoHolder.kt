/*
 * Holds app-wide app, third-party and router info; thirdPartyAppInfo cannot be reassigned, only
 * changed in place.
 */
package com.qualerix.mobile.lib.xbase.app

class AppInfoHolder {

    companion object {
        var appInfo: AppInfo = AppInfo()
        val thirdPartyAppInfo: ThirdPartyAppInfo = ThirdPartyAppInfo()
        var routerInfo: RouterInfo = RouterInfo()
    }
}
