/*
 * Exposes account, Wi-Fi and navigation operations to the web page under the module name App. Each
 * handler reads the message params or app-wide singletons, then replies once through
 * bridge.sendToJs with a JSON response built from event.createResponse(). Navigation itself goes
 * to the NavigatorDelegate given at construction; the handlers only validate input and
 * acknowledge. getScript emits JavaScript that calls bridgeReq with the same method-name strings
 * the init block registers, so the two must stay in step.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JsonUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.callback.WifiEngine
import com.qualerix.mobile.lib.xbase.device.DeviceManager
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.bean.push.UserInfo as AccountInfo
import com.qualerix.mobile.webview.bean.push.WifiDataInfo as WifiInfo
import com.qualerix.mobile.webview.lib.view.NavigatorDelegate

/**
 * 描述: 应用信息的处理模块
 * 功能：获取账号，wifi 信息等，页面跳转通过接口交给调用方执行
 */
class AppModule(private val delegate: NavigatorDelegate) : BaseModule() {

    /**
     * These strings are both the dispatch keys and the method names embedded in the generated
     * script, so renaming one changes the JavaScript contract.
     */
    private val accountGetInfoName = "accountGetInfo"
    private val wifiGetInfoName = "wifiGetInfo"
    private val navigatorCloseName = "navigatorClose"
    private val navigatorOpenName = "navigatorOpen"
    private val navigatorOpenNewWebviewName = "navigatorOpenNewWebview"
    private val navigatorOpenExternalName = "navigatorOpenExternal"
    private val navigatorGoBackName = "navigatorGoBack"

    //获取用户登录信息
    private val accountGetInfoHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The get account info is called.")
        val rkAccount = RKAccountCenter.getInstance().cachedUser
        val accountInfo = AccountInfo()
        if (rkAccount == null || rkAccount.getAccessToken().isEmpty()) {
            // A missing cached user and an empty access token both count as logged out, and no
            // other fields are filled.
            accountInfo.setUserIsLogined(false)
        } else {
            // currentDevice may be null, which leaves the device id and nick null, while the count
            // comes from the cached device list, e.g. 0 when none are cached.
            val device = DeviceManager.getInstance().currentDevice
            accountInfo.setUserIsLogined(true)
            accountInfo.setUserId(rkAccount.getUserId())
            accountInfo.setUserToken(rkAccount.getAccessToken())
            accountInfo.setQualerixID(device?.id)
            accountInfo.setQualerixNick(device?.nick)
            accountInfo.setQualerixCount(DeviceManager.getInstance().cachedDevices.size)
        }
        bridge.sendToJs(event.createResponse().resolveWithJson(JsonUtils.toJsonObject(accountInfo))!!.toJsonString())
    }

    //获取 WiFi 信息
    private val wifiGetInfoHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The get wifi info is called.")
        val bean = WifiEngine.getInstance().currentWifi()
        if (bean == null) {
            // Having no current Wi-Fi is reported as a system error rather than as an empty
            // success.
            bridge.sendToJs(event.createResponse().rejectSystemError("Not connect to the Internet")!!.toJsonString())
        } else {
            val wifiInfo = WifiInfo()
            // Null SSID, BSSID or password become empty strings, so none of the three is null.
            wifiInfo.setSSID(bean.ssid ?: "")
            wifiInfo.setBSSID(bean.bssid ?: "")
            wifiInfo.setPASSWORD(bean.pwd ?: "")
            bridge.sendToJs(event.createResponse().resolveWithJson(JsonUtils.toJsonObject(wifiInfo))!!.toJsonString())
        }
    }

    /**
     * Closes through the delegate first, then acknowledges; the success reply is sent only after
     * close() returns.
     */
    private val navigatorCloseHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The navigator close is called.")
        delegate.close()
        bridge.sendToJs(event.createResponse().resolveSuccess()!!.toJsonString())
    }

    /**
     * A missing or empty url is rejected as invalid params and the delegate is not called; title
     * defaults to empty.
     */
    private val navigatorOpenHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The navigator open is called.")
        val title = event.params.optString("title", "")
        val url = event.params.optString("url", "")
        if (url.isEmpty()) {
            bridge.sendToJs(event.createResponse().rejectInvalidParams("The url is empty.")!!.toJsonString())
        } else {
            delegate.open(title, url)
            bridge.sendToJs(event.createResponse().resolveSuccess()!!.toJsonString())
        }
    }

    /**
     * Uses the same checks as navigatorOpen, but hands the page to openNewWebview instead of open.
     */
    private val navigatorOpenNewWebviewHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The navigator open New Webview is called.")
        val title = event.params.optString("title", "")
        val url = event.params.optString("url", "")
        if (url.isEmpty()) {
            bridge.sendToJs(event.createResponse().rejectInvalidParams("The url is empty.")!!.toJsonString())
        } else {
            delegate.openNewWebview(title, url)
            bridge.sendToJs(event.createResponse().resolveSuccess()!!.toJsonString())
        }
    }

    /**
     * Only url is read, and an empty one is rejected before openExternal is called.
     */
    private val navigatorOpenExternalHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The navigator open external is called.")
        val url = event.params.optString("url", "")
        if (url.isEmpty()) {
            bridge.sendToJs(event.createResponse().rejectInvalidParams("The url is empty.")!!.toJsonString())
        } else {
            delegate.openExternal(url)
            bridge.sendToJs(event.createResponse().resolveSuccess()!!.toJsonString())
        }
    }

    /**
     * module and page default to empty and are not validated, so the reply is success whenever
     * goBack returns.
     */
    private val navigatorGoBackHandler = { bridge: WebBridge, event: BridgeMessage ->
        LogUtils.debug("The navigator goBack external is called.")
        val module = event.params.optString("module", "")
        val page = event.params.optString("page", "")
        delegate.goBack(module, page)
        bridge.sendToJs(event.createResponse().resolveSuccess()!!.toJsonString())
    }

    // 在所有 handler 初始化之后注册
    init {
        // Kotlin runs property initializers and init blocks in textual order, so this block must
        // stay below the handler properties or the lambdas would not yet be assigned.
        registerHandler(accountGetInfoName, accountGetInfoHandler)
        registerHandler(wifiGetInfoName, wifiGetInfoHandler)
        registerHandler(navigatorCloseName, navigatorCloseHandler)
        registerHandler(navigatorOpenName, navigatorOpenHandler)
        registerHandler(navigatorOpenNewWebviewName, navigatorOpenNewWebviewHandler)
        registerHandler(navigatorOpenExternalName, navigatorOpenExternalHandler)
        registerHandler(navigatorGoBackName, navigatorGoBackHandler)
    }

    /**
     * App is both the key under which the script attaches to the namespace and the moduleName each
     * bridgeReq sends back.
     */
    override fun getModuleName(): String = "App"

    /**
     * Defines Account.getInfo, Wifi.getInfo and five Navigator functions under the namespace; each
     * passes a params object whose keys (title, url, module, page) match the optString reads in
     * the handlers.
     */
    override fun getScript(): String = """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${version}";

            self.Account = {
                getInfo: function(callback) {
                    bridgeReq(self.moduleName, "${accountGetInfoName}", {}, callback)
                }
            };

            self.Wifi = {
                getInfo: function(callback) {
                    bridgeReq(self.moduleName, "${wifiGetInfoName}", {}, callback)
                }
            };

            self.Navigator = {
                close: function(callback) {
                    bridgeReq(self.moduleName, "${navigatorCloseName}", {}, callback)
                },
                open: function(title, url, callback) {
                    bridgeReq(self.moduleName, "${navigatorOpenName}", {
                        "title": title,
                        "url": url
                    }, callback);
                },
                openNewWebview: function(title, url, callback) {
                    bridgeReq(self.moduleName, "${navigatorOpenNewWebviewName}", {
                        "title": title,
                        "url": url
                    }, callback);
                },
                openExternal: function(url, callback) {
                    bridgeReq(self.moduleName, "${navigatorOpenExternalName}", {
                        "url": url
                    }, callback);
                },
                goBack: function(module, page, callback) {
                    bridgeReq(self.moduleName, "${navigatorGoBackName}", {
                        "module": module,
                        "page": page
                    }, callback);
                }
            };
        };
        """

    /**
     * Injected into the script as self.version, and the getter returns the same value on every
     * call.
     */
    val version: String
        get() = "1.0.0"
}
