/*
 * Exposes app configuration values to web pages through the JavaScript bridge. getScript emits a
 * Config object under the bridge namespace, with App and Help groups whose functions call
 * bridgeReq using this module's name and one of the method-name strings. The init block registers
 * a Kotlin handler under each of those same strings, so the script and the registrations must
 * agree. Each handler reads one value, puts it under a single key in a JSONObject, resolves the
 * message's response with it and sends the resulting JSON string back to the page.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.view.ViewMarker
import org.json.JSONObject

/*
 * Config bridge module exposing app configuration to web pages
 */
class ConfigModule(private val delegate: ViewMarker) : BaseModule() {
    /**
     * These strings serve as both the method names sent by the generated script and the handler
     * registration keys. The JavaScript function names inside App and Help are literal text, so
     * renaming a string changes only what is sent, not the name the page calls.
     */
    private val primaryColorMethod = "getPrimaryColor"
    private val brandNameMethod = "getBrandName"
    private val wakeWordMethod = "getWakeWord"
    private val appKeyMethod = "getAppKey"
    private val servicePhoneMethod = "getServicePhone"

    override fun getModuleName(): String {
        return "Config"
    }

    fun getVersion(): String {
        return "1.0.0"
    }

    /**
     * Each generated function passes an empty params object plus the caller's callback to
     * bridgeReq, which this script calls but does not define.
     */
    override fun getScript(): String {
        return """
            ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";

            self.App = {
                getPrimaryColor: function(callback) {
                    bridgeReq(self.moduleName, "$primaryColorMethod", {}, callback)
                },
                getBrandName: function(callback){
                    bridgeReq(self.moduleName, "$brandNameMethod", {}, callback)
                },
                getWakeWord: function(callback){
                    bridgeReq(self.moduleName, "$wakeWordMethod", {}, callback)
                },
                getAppKey: function(callback){
                    bridgeReq(self.moduleName, "$appKeyMethod", {}, callback)
                }
            };

            self.Help = {
                getServicePhone: function(callback) {
                    bridgeReq(self.moduleName, "$servicePhoneMethod", {}, callback)
                }
            }
        };
        """
    }


    /**
     * The `!!` throws if resolveWithJson returns null, so no reply is sent in that case.
     */
    private val primaryColorHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = { bridge: WebBridge, bridgeMessage: BridgeMessage ->
        LogUtils.debug("The getPrimaryColor is called.")
        val result = JSONObject()
        result.put("primaryColor", AppInfoHolder.appInfo.primaryColor)
        var response = bridgeMessage.createResponse().resolveWithJson(result)
        bridge.sendToJs(response!!.toJsonString())
    }

    /**
     * The page-facing key is brandName, but the value comes from vendorName.
     */
    private val brandNameHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = { bridge, bridgeMessage ->
        LogUtils.debug("The getBrandName is called.")
        val result = JSONObject()
        result.put("brandName", AppInfoHolder.appInfo.vendorName)
        val response = bridgeMessage.createResponse().resolveWithJson(result)
        bridge.sendToJs(response!!.toJsonString())
    }

    /**
     * The page-facing key is wakeWord, but the value comes from wakeUpWord.
     */
    private val wakeWordHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = { bridge, bridgeMessage ->
        LogUtils.debug("The getWakeWord is called.")
        val result = JSONObject()
        result.put("wakeWord", AppInfoHolder.appInfo.wakeUpWord)
        val response = bridgeMessage.createResponse().resolveWithJson(result)
        bridge.sendToJs(response!!.toJsonString())
    }

    private val appKeyHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = { bridge, bridgeMessage ->
        LogUtils.debug("The getAppKey is called.")
        val result = JSONObject()
        result.put("appKey", AppInfoHolder.appInfo.appKey)
        val response = bridgeMessage.createResponse().resolveWithJson(result)
        bridge.sendToJs(response!!.toJsonString())
    }

    /**
     * If userPage or contactUs is null, telephone is null. The org.json put with a null value
     * removes the key, so the page gets {} rather than an error.
     */
    private val servicePhoneHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = { bridge, bridgeMessage ->
        LogUtils.debug("The getServicePhone is called.")
        val result = JSONObject()
        val bean = AppServerProvider.getAppServerManager().userPage
        val telephone = bean?.contactUs?.telephone
        result.put("servicePhone", telephone)
        val response = bridgeMessage.createResponse().resolveWithJson(result)
        bridge.sendToJs(response!!.toJsonString())
    }

    /**
     * Each string here matches one used in getScript, so all five script functions have a handler
     * registered.
     */
    init {
        registerHandler(primaryColorMethod, primaryColorHandler)
        registerHandler(brandNameMethod, brandNameHandler)
        registerHandler(wakeWordMethod, wakeWordHandler)
        registerHandler(servicePhoneMethod, servicePhoneHandler)
        registerHandler(appKeyMethod, appKeyHandler)
    }
}
