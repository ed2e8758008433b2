/*
 * Exposes BroadLink device operations and title-bar controls to web pages through a JS bridge. The
 * init block registers one handler lambda per native method name with BaseModule. getScript
 * injects a matching JS object whose callHandler turns page-side names into those native names.
 * Each handler either acts on the TitleBarView delegate and answers with status 0, or passes
 * parsed parameters to the shared BroadlinkSdkManager and relays the string it returns later.
 * Every answer goes back through WebBridge.sendToJs as a response built from the original
 * BridgeMessage, and the injected JS then calls the page's resolve or reject based on the status
 * field.
 */
package com.qualerix.mobile.webview.lib.module

import android.text.TextUtils
import com.qualerix.mobile.lib.base.json.JsonUtils
import com.qualerix.mobile.lib.base.util.CollectionUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean
import com.qualerix.mobile.lib.xbase.thirdauth.callback.StringCallback
import com.qualerix.mobile.lib.xbase.callback.WifiEngine
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.broadlink.BroadlinkSdkManager
import com.qualerix.mobile.webview.lib.bean.BLActionBean
import com.qualerix.mobile.webview.lib.bean.BLParamInfo
import com.qualerix.mobile.webview.lib.bean.BroadLinkNavBar
import com.qualerix.mobile.webview.lib.bean.TitleBarButton
import com.qualerix.mobile.webview.lib.view.TitleBarView
import org.json.JSONException

/**
 * The delegate is the title bar that the nav-bar, close-button, finish-page and clearCookies
 * handlers act on; the SDK handlers never touch it.
 */
class BroadLinkModule(private val delegate: TitleBarView) : BaseModule() {

    /**
     * These native method names are registered in init and also interpolated into the JS map in
     * getScript, so one edit here keeps both sides in step. The JS keys match these strings except
     * subDeviceManage, which maps to subDeviceManagement.
     */
    private val setNavBarMethod = "setNavBar"
    private val getSsidMethod = "getSSID"
    private val getLocationMethod = "getLocation"
    private val finishPageMethod = "finishCurrentPage"
    private val sdkInitMethod = "sdkInit"
    private val sdkDestroyMethod = "sdkDestroy"
    private val accountManagementMethod = "accountManagement"
    private val familyManagementMethod = "familyManagement"
    private val productManagementMethod = "productManagement"
    private val iRServiceMethod = "iRService"
    private val deviceConfigMethod = "deviceConfig"
    private val deviceControlMethod = "deviceControl"
    private val subDeviceManageMethod = "subDeviceManagement"
    private val clearCookiesMethod = "clearCookies"
    private val openJsCallBackMethod = "openJSCallBack"
    private val closeJsCallBackMethod = "closeJSCallBack"

    /**
     * One manager instance serves every SDK handler of this module, so sdkInit, the management
     * calls and sdkDestroy all go through the same object.
     */
    private val  jsHelper = BroadlinkSdkManager()
    // Sent back to JS when the call's parameters can't be parsed
    private val paramsError = JsonUtils.builder().put("status", "-9999").build()

    /**
     * Applies a parsed nav bar to the delegate and always reports status 0. Only whether left
     * items are present matters, not their content, and only the first right item is looked at.
     */
    private fun processNavData(navBar: BroadLinkNavBar): String {
        LogUtils.debug("The broadLink processNavData navBar=$navBar")
        // 初始化左边控件
        if (CollectionUtils.isEmpty(navBar.left)) {
            // An absent or empty left list hides the close button, and any non-empty list shows
            // it.
            delegate.hideCloseButton()
        } else {
            delegate.showCloseButton()
        }
        // 设置标题文案
        delegate.setTitle(navBar.center?.text ?: "")

        // 设置右边按钮
        val right = navBar.right?.firstOrNull() ?: BLActionBean()
        // A null or empty right list yields a fresh BLActionBean. The right buttons are set only
        // when that item's eventName is non-empty; otherwise the delegate's current right buttons
        // are not changed.
        if (!TextUtils.isEmpty(right.eventName)) {
            try {
                // Only TEXT items create a button, and other types leave the right side untouched.
                // Putting the literal first keeps the comparison null-safe when type is missing.
                if ("TEXT" == right.type) {
                    val button = TitleBarButton().apply {
                        text = right.content ?: ""
                        // Example: {type:"TEXT", content:"Done", eventName:"exitCurrent"} gives a
                        // button labelled Done with targetUrl close. With eventName "save" the
                        // label is the same but no targetUrl is set, and a null content gives an
                        // empty label.
                        if ("exitCurrent" == right.eventName) {
                            targetUrl = "close"
                        }
                    }
                    val buttons = ArrayList<TitleBarButton>()
                    buttons.add(button)
                    // The delegate takes an array, so the single button is wrapped in a list and
                    // converted.
                    delegate.setTitleBarRights(buttons.toTypedArray())
                }
            } catch (e: JSONException) {
            }
        }
        // The status is the number 0, which passes the injected JS's === 0 test and resolves.
        return JsonUtils.builder().put("status", 0).build()
    }

    /**
     * Each handler lambda has the (WebBridge, BridgeMessage) shape passed to registerHandler. Each
     * synchronous path sends one reply built from message.createResponse(), so the reply is tied
     * to this request.
     */
    private val setNavBarHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink setNavBar is called.")
        val navBar = JsonUtils.fromJson(message.params.toString(), BroadLinkNavBar::class.java)
        if (navBar == null) {
            LogUtils.debug("The broadLink processNavData navBar is empty.")
            // Params that can't be parsed get paramsError. Its status is the string "-9999", which
            // fails the JS === 0 test and is truthy, so the page's reject callback runs.
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            val info = processNavData(navBar)
            webBridge.sendToJs(message.createResponse().resolveWithString(info)!!.toJsonString())
        }
    }

    /**
     * Closes the delegate and then hides it, and answers status 0 only after both calls return.
     */
    private val finishPageHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink finishCurrentPage is called.")
        delegate.close()
        delegate.hide()
        val json = JsonUtils.builder().put("status", 0).build()
        webBridge.sendToJs(message.createResponse().resolveWithString(json)!!.toJsonString())
    }

    /**
     * Hides the delegate and reports status 0.
     */
    private val clearCookiesHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink clearCookies is called.")
        delegate.hide()
        val json = JsonUtils.builder().put("status", 0).build()
        webBridge.sendToJs(message.createResponse().resolveWithString(json)!!.toJsonString())
    }

    /**
     * Reads the current Wi-Fi from the WifiEngine singleton. A null bean is answered with
     * rejectSystemError, so the page gets a rejection instead of a status object.
     */
    private val getSsidHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink getSSID is called.")
        val bean: WifiBean? = WifiEngine.getInstance().currentWifi()
        if (bean == null) {
            webBridge.sendToJs(message.createResponse().rejectSystemError("Not connect to the Internet")!!.toJsonString())
        } else {
            // The success body carries only SSID and no status, so the JS reaches its last branch
            // and resolves, e.g. {"SSID":"home"}.
            val respMap = JsonUtils.builder().put("SSID", bean.ssid).build()
            webBridge.sendToJs(message.createResponse().resolveWithString(respMap)!!.toJsonString())
        }
    }

    /**
     * Asynchronous: nothing is sent until the manager calls onResponse. The captured message keeps
     * the reply tied to this request.
     */
    private val getLocationHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink getLocation is called.")
        jsHelper.startLocation(object : StringCallback {
            override fun onResponse(result: String) {
                LogUtils.debug("The broadLink getLocation result=$result")
                // The manager's string is relayed unchanged, so its own status field decides
                // resolve or reject in the JS.
                webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
            }
        })
    }

    private val sdkInitHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink sdkInit is called.")
        jsHelper.initSdk(message.params.optString("license"), object : StringCallback {
            override fun onResponse(result: String) {
                LogUtils.debug("the broadLink sdkInit result=$result")
                webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
            }
        })
    }

    private val sdkDestroyHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink sdkDestroy is called.")
        jsHelper.destroySdk(object : StringCallback {
            override fun onResponse(result: String) {
                LogUtils.debug("the broadLink sdkDestroy result=$result")
                webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
            }
        })
    }

    /**
     * Parses params into BLParamInfo and hands action and params to the manager. The handlers
     * below repeat this parse-or-paramsError pattern and differ only in the manager method and the
     * BLParamInfo fields they pass.
     */
    private val accountManagementHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink accountManagement is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink accountManagement params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            jsHelper.manageAccount(params.action, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink accountManagement result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val familyManagementHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink familyManagement is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink familyManagement params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Same flow as accountManagement, routed to manageFamily.
            jsHelper.manageFamily(params.action, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink familyManagement result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val productManagementHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink productManagement is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink productManagement params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Routed to manageProduct with action and params.
            jsHelper.manageProduct(params.action, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink productManagement is result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val iRServiceHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink iRService is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink iRService params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Routed to manageIrService with action and params.
            jsHelper.manageIrService(params.action, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink iRService is result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val deviceConfigHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink deviceConfig is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink deviceConfig params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Routed to configureDevice with action and params.
            jsHelper.configureDevice(params.action, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink deviceConfig result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val deviceControlHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink sdk deviceControl is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink sdk deviceControl params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Unlike the management handlers, this one also forwards endPointInfo and
            // subEndPointInfo from BLParamInfo, in that order, before params.
            jsHelper.controlDevice(params.action, params.endPointInfo, params.subEndPointInfo, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink sdk deviceControl is result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }

    private val subDeviceManageHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink sdk subDeviceManage is called.")
        val params = JsonUtils.fromJson(message.params.toString(), BLParamInfo::class.java)
        if (params == null) {
            LogUtils.debug("The  broadLink sdk subDeviceManage params is empty.")
            webBridge.sendToJs(message.createResponse().resolveWithString(paramsError)!!.toJsonString())
        } else {
            // Forwards endPointInfo but not subEndPointInfo, which fits the manageSubDevices call
            // shape.
            jsHelper.manageSubDevices(params.action, params.endPointInfo, params.params, object : StringCallback {
                override fun onResponse(result: String) {
                    LogUtils.debug("the broadLink sdk subDeviceManage result=$result")
                    webBridge.sendToJs(message.createResponse().resolveWithString(result)!!.toJsonString())
                }
            })
        }
    }


    /**
     * Shows the delegate's close button and reports status 0; closeJSCallBack below hides it again
     * with the same reply.
     */
    private val openJsCallBackHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink openJSCallBack is called.")
        delegate.showCloseButton()
        val json = JsonUtils.builder().put("status", 0).build()
        webBridge.sendToJs(message.createResponse().resolveWithString(json)!!.toJsonString())
    }

    private val closeJsCallBackHandler = { webBridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The broadLink closeJSCallBack is called.")
        delegate.hideCloseButton()
        val json = JsonUtils.builder().put("status", 0).build()
        webBridge.sendToJs(message.createResponse().resolveWithString(json)!!.toJsonString())
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block comes
     * after the handler properties and every lambda already exists when it is registered. Each
     * native name gets exactly one handler here.
     */
    init {
        registerHandler(setNavBarMethod, setNavBarHandler)
        registerHandler(getSsidMethod, getSsidHandler)
        registerHandler(getLocationMethod, getLocationHandler)
        registerHandler(finishPageMethod, finishPageHandler)
        registerHandler(openJsCallBackMethod, openJsCallBackHandler)
        registerHandler(closeJsCallBackMethod, closeJsCallBackHandler)
        registerHandler(sdkInitMethod, sdkInitHandler)
        registerHandler(sdkDestroyMethod, sdkDestroyHandler)
        registerHandler(accountManagementMethod, accountManagementHandler)
        registerHandler(familyManagementMethod, familyManagementHandler)
        registerHandler(productManagementMethod, productManagementHandler)
        registerHandler(iRServiceMethod, iRServiceHandler)
        registerHandler(deviceConfigMethod, deviceConfigHandler)
        registerHandler(deviceControlMethod, deviceControlHandler)
        registerHandler(subDeviceManageMethod, subDeviceManageHandler)
        registerHandler(clearCookiesMethod, clearCookiesHandler)
    }

    /**
     * The same string becomes the JS property under WebBridge.namespace and the moduleName sent
     * with every bridgeReq call, so changing it changes both.
     */
    override fun getModuleName(): String {
        return "BroadLink"
    }

    /**
     * The version string is used only in the injected script, as self.version.
     */
    fun getVersion(): String {
        return "1.0.0"
    }

    // Defines the BroadLink JS object; callHandler maps JS names to the registered native methods
    override fun getScript(): String {
        // callHandler is installed on both window.WebViewJavascriptBridge and self.BL. It replaces
        // any callHandler already there but keeps an existing bridge object. Unknown names reject
        // with Error('no func'), and missing params become {}. A string result is parsed only to
        // read status: status 0 resolves, any other truthy status rejects, and no status resolves.
        // resolve and reject receive the original result, and a JSON.parse failure rejects.
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";
            self.BL = {};
            window.WebViewJavascriptBridge = window.WebViewJavascriptBridge || {};
            window.WebViewJavascriptBridge.callHandler = self.BL.callHandler = function(name, params, resolve, reject){
                var map = {
                    setNavBar: "${setNavBarMethod}",
                    getSSID: "$getSsidMethod",
                    getLocation: "$getLocationMethod",
                    finishCurrentPage: "$finishPageMethod",
                    sdkInit: "$sdkInitMethod",
                    sdkDestroy: "$sdkDestroyMethod",
                    accountManagement: "$accountManagementMethod",
                    familyManagement: "$familyManagementMethod",
                    productManagement: "$productManagementMethod",
                    iRService: "$iRServiceMethod",
                    deviceConfig: "$deviceConfigMethod",
                    deviceControl: "$deviceControlMethod",
                    subDeviceManage: "$subDeviceManageMethod",
                    clearCookies: "$clearCookiesMethod",
                    openJSCallBack: "$openJsCallBackMethod",
                    closeJSCallBack: "$closeJsCallBackMethod"
                };
                if (!map[name]) {return reject(new Error('no func'))}
                bridgeReq(self.moduleName, map[name], params||{}, function(err, result){
                    if (err) {
                        return reject(err)
                    }
                    try {
                        var r = typeof result === 'string' ? JSON.parse(result) : result;
                        if (r && r.status === 0) {
                            resolve(result);
                        } else if (r && r.status && r.status !== 0) {
                            reject(result);
                        } else {
                          resolve(result)
                        }
                    } catch (err) {
                        reject(err);
                    }
                });
            }

        };
        """
    }
}
