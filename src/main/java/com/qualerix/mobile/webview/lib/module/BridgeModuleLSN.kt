/*
 * Connects a web page to the LsnStub library. Each of nine JavaScript calls is routed by name to a
 * Kotlin handler, which passes the page's "lsnobj" parameter on to the matching LsnStub method.
 * The init block binds each method-name string to its handler through registerHandler. getScript
 * emits JavaScript functions that send those same strings through bridgeReq, so the private name
 * fields are the only link between both sides. Every handler replies asynchronously: when LsnStub
 * calls onFinish, the result is wrapped in a response built from the original message and pushed
 * back with sendToJs.
 */
package com.qualerix.mobile.webview.lib.module

import android.content.Context
import com.calvoria.ha.webapp.scorpio.LsnStub
import com.calvoria.ha.webapp.scorpio.ResultCallback
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import org.json.JSONObject

/**
 * Bridge module exposing the LSN stub to the web page.
 */
class BridgeModuleLSN() : BaseModule() {

    /**
     * These strings serve twice: as registration keys in init and as the method names interpolated
     * into getScript. Changing one value changes both sides together.
     */
    private val ssidMethodName = "getSSID"
    /**
     * The JavaScript savePersistentConfig function sends this value, and init binds it to
     * savePersistentConfigHandler, so this key routes to the save call despite its name.
     */
    private val getPersistentConfigName = "getPersistentConfig"
    private val retrievePersistentConfigName = "retrievePersistentConfig"
    private val startEspTouchConfigName = "startWifiEspTouchConfig"
    private val retrieveEspTouchConfigName = "retrieveWifiEspTouchConfig"
    private val stopEspTouchConfigName = "stopWifiEspTouchConfig"
    private val startAirKissConfigName = "startWifiAirKissConfig"
    private val retrieveAirKissConfigName = "retrieveWifiAirKissConfig"
    private val stopAirKissConfigName = "stopWifiAirKissConfig"


    /**
     * Handles the page's getSSID request. Like every handler below, it returns at once, and the
     * reply is sent later from the callback.
     */
    private val ssidHandler: (WebBridge, BridgeMessage) -> Unit = handler@ { bridge, event ->
        LogUtils.debug("getSSID")
        // optJSONObject yields null when "lsnobj" is absent or is not a JSON object, so LsnStub
        // may receive null here. The first argument is passed as null in every handler.
        LsnStub.getSSID(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("getSSID: $result")
                // createResponse ties the reply to this message, so the page can match it to the
                // callback it gave to bridgeReq.
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    // The !! operator throws NullPointerException if resolveWithJson returns null.
                    // When that happens, no reply is sent for this request.
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Reached through the "getPersistentConfig" key, not through a name containing "save"; see the
     * registration in init.
     */
    private val savePersistentConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("savePersistentConfig")
        LsnStub.savePersistentConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("savePersistentConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Forwards to LsnStub.retrievePersistentConfig and echoes its result JSON unchanged to the
     * page.
     */
    private val retrievePersistentConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("retrievePersistentConfig")
        LsnStub.retrievePersistentConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("retrievePersistentConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Starts the EspTouch flow. Its result reaches the page only when LsnStub invokes onFinish,
     * however long that takes.
     */
    private val startEspTouchConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("startWifiEspTouchConfig")
        LsnStub.startWifiEspTouchConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("startWifiEspTouchConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Forwards the page's EspTouch retrieve request. Each call gets its own callback object, so
     * concurrent requests each reply to their own message.
     */
    private val retrieveEspTouchConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("retrieveWifiEspTouchConfig")
        LsnStub.retrieveWifiEspTouchConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("retrieveWifiEspTouchConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Forwards the EspTouch stop request. This module keeps no state of its own, so any start/stop
     * ordering is enforced only inside LsnStub.
     */
    private val stopEspTouchConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("stopWifiEspTouchConfig")
        LsnStub.stopWifiEspTouchConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("stopWifiEspTouchConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Same forwarding pattern as the EspTouch handlers, targeting the AirKiss start method.
     */
    private val startAirKissConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("startWifiAirKissConfig")
        LsnStub.startWifiAirKissConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("startWifiAirKissConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Forwards the AirKiss retrieve request and resolves the response with whatever JSON LsnStub
     * reports.
     */
    private val retrieveAirKissConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("retrieveWifiAirKissConfig")
        LsnStub.retrieveWifiAirKissConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("retrieveWifiAirKissConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * Last of the nine handlers. Its result goes back through the same createResponse and sendToJs
     * path as the others.
     */
    private val stopAirKissConfigHandler: (WebBridge, BridgeMessage) -> Unit =  handler@ { bridge, event ->
        LogUtils.debug("stopWifiAirKissConfig")
        LsnStub.stopWifiAirKissConfig(null, event.params.optJSONObject("lsnobj"), object : ResultCallback {
            override fun onFinish(result: JSONObject) {
                LogUtils.debug("stopWifiAirKissConfig: $result")
                event.createResponse().let {
                    val resp = it.resolveWithJson(result)
                    bridge.sendToJs(resp!!.toJsonString())
                }
            }
        })
    }

    /**
     * This block runs before any secondary-constructor body. Because of that, the handlers are
     * registered before LsnStub.initialize is called.
     */
    init {
        registerHandler(ssidMethodName, ssidHandler)
        // Binds the "getPersistentConfig" string to the save handler. The JavaScript
        // savePersistentConfig function sends that string.
        registerHandler(getPersistentConfigName, savePersistentConfigHandler)
        registerHandler(retrievePersistentConfigName, retrievePersistentConfigHandler)
        registerHandler(startEspTouchConfigName, startEspTouchConfigHandler)
        registerHandler(retrieveEspTouchConfigName, retrieveEspTouchConfigHandler)
        registerHandler(stopEspTouchConfigName, stopEspTouchConfigHandler)
        registerHandler(startAirKissConfigName, startAirKissConfigHandler)
        registerHandler(retrieveAirKissConfigName, retrieveAirKissConfigHandler)
        registerHandler(stopAirKissConfigName, stopAirKissConfigHandler)
    }

    /**
     * Only this constructor initializes LsnStub. A module built with the no-argument constructor
     * registers all handlers but never calls LsnStub.initialize.
     */
    constructor(context: Context) : this() {
        LsnStub.initialize(context)
    }


    /**
     * Used both as the JavaScript property name under WebBridge.namespace and as the module name
     * passed in every bridgeReq call.
     */
    override fun getModuleName(): String {
        return "LSN"
    }

    /**
     * Emitted into the script as self.version and not used anywhere else in this class.
     */
    fun getVersion(): String {
        return "1.0.0"
    }

    /**
     * Builds the JavaScript that defines namespace.LSN with an LSNStub object of nine functions.
     * Each function wraps its lsnobj argument as {"lsnobj": lsnobj}, the key every Kotlin handler
     * reads. It then calls bridgeReq with the module name, the method-name string and the page's
     * callback.
     */
    override fun getScript(): String {
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";

            self.LSNStub = {
                getSSID: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$ssidMethodName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                savePersistentConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$getPersistentConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                retrievePersistentConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$retrievePersistentConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                startWifiEspTouchConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$startEspTouchConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                retrieveWifiEspTouchConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$retrieveEspTouchConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                stopWifiEspTouchConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$stopEspTouchConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                startWifiAirKissConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$startAirKissConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                retrieveWifiAirKissConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$retrieveAirKissConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
                stopWifiAirKissConfig: function(lsnobj, callback) {
                    bridgeReq(self.moduleName, "$stopAirKissConfigName", {
                        "lsnobj": lsnobj
                    }, callback)
                },
            }
        }
        """
    }
}
