/*
 * Connects a WebView's page to native modules. The page runs the script from getScript, which
 * installs window.internal_bridge. Each call from the page goes through window.<name>.postMessage,
 * so this object must be reachable in the page under that name. Incoming JSON is parsed into a
 * BridgeMessage and dispatched to the module registered under its module name. Replies return
 * through sendToJs, which posts a nativeToJS call to a Handler so that evaluateJavascript runs on
 * that handler's looper thread.
 */
package com.qualerix.mobile.webview.lib

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.qualerix.mobile.lib.base.util.LogUtils
import java.lang.ref.WeakReference

class WebBridge {

    /**
     * Held weakly so the bridge does not keep the WebView alive. Sends are silently dropped once
     * the WebView has been collected.
     */
    private var webViewRef: WeakReference<WebView>
    /**
     * Keyed by module name. Registering a second module with the same name replaces the first for
     * dispatch, although both modules' scripts stay appended.
     */
    private var modules: MutableMap<String, BaseModule> = HashMap()

    /**
     * Create the bridge for the web view.
     *
     * @param webView webview.
     */
    constructor(webView: WebView) {
        webViewRef = WeakReference<WebView>(webView)
    }

    /**
     * name and version are interpolated into bridgeScript, which posts through window.<name>.
     * namespace becomes the global object, for example window.taro, that module scripts can
     * extend.
     */
    companion object {

        /**
         * The bridge name.
         */
        val name = "QualerixWebBridge"

        /**
         * The bridge version.
         */
        val version = "1.0.0"

        /**
         * The invoker object. (window.taro)
         */
        val namespace = "taro"

    }

    // The script for initialize the bridge.
    private val bridgeScript = """
        (function(isDebug) {
            if (window.internal_bridge) {
                return;
            }

            const MethodsCallStack = function() {
                var entry = new Object();

                function randomSN() {
                    var time = new Date().getTime();
                    var round = Math.round(Math.random() * 100000);
                    var sn = time + round;
                    return sn + "";
                }

                this.addMethod = function(callback) {
                    var sn;
                    sn = randomSN();
                    if (callback) {
                        var time = new Date().getTime();
                        entry[sn] = {
                            "time": time,
                            "callback": callback
                        };
                    }
                    return sn;
                }

                this.fetchCallback = function(sn) {
                    var value = entry[sn];
                    if (value) {
                        delete entry[sn];
                        return value.callback;
                    }
                }

                this.loopForTimeout = function() {
                    setInterval(function() {
                        Object.keys(entry).forEach(function(key) {
                            var value = entry[key];
                            var current = new Date().getTime();
                            if (current - value.time > 600 * 1000) {
                                if (value && value.callback) {
                                    delete entry[key];
                                } else {
                                    delete entry[key];
                                }
                            }
                        });
                    }, 1000);
                }
            }

            const bridge = {};
            bridge.name = "${name}";
            bridge.version = "${version}";
            bridge.send = function(message) {
                window.${name}.postMessage(message);
            };

            bridge.methodsCallStack = new MethodsCallStack();

            bridge.nativeToJS = function(event) {
                if (event["type"] == "response") {
                    var callback = this.methodsCallStack.fetchCallback(event["method_serial"]);
                    if (callback) {
                        if (event["params"]) {
                            callback(event["params"]["error"], event["params"]["result"]);
                        }
                    }
                } else if (event["type"] == "request") {

                }
            }

            bridge.jsToNative = function(type, module, method, params, callback) {
                var method_serial = this.methodsCallStack.addMethod(callback);
                var event = {
                    "type": type,
                    "module": module,
                    "method": method,
                    "method_serial": method_serial,
                    "params": params
                };
                var event_str = JSON.stringify(event);
                this.send(event_str);
            }

            window.internal_bridge = bridge;
            console.log('The taro is ready.');
        })(window._debug && console && console.log);

        function bridgeReq(moduleName, methodName, params, callback) {
            window.internal_bridge.jsToNative("request", moduleName, methodName, params, callback);
        }

        var $namespace = window.$namespace || {};
        """

    /**
     * Starts with bridgeScript and grows by each registered module's script. Each call's serial is
     * the current millisecond time plus a random 0 to 100000, as a string, for example 1000 + 42
     * gives "1042". Callbacks are stored under that serial and removed when their response
     * arrives. A response reaches its callback only if it carries params. The script returns early
     * if window.internal_bridge already exists, so running it again does not clear pending
     * callbacks.
     */
    private val scriptBuffer = StringBuffer(bridgeScript)

    /**
     * Get the accessor script.
     *
     * @return JS script.
     */
    fun getScript(): String {
        // Returns only what has been appended so far, so modules registered after this call are
        // missing from the returned script.
        return scriptBuffer.toString()
    }

    /**
     * Register the module.
     *
     * @param module module.
     */
    fun registerModule(module: BaseModule) {
        modules[module.getModuleName()] = module
        // The module's script is appended after the base script, so it can rely on bridgeReq and
        // the namespace variable already being defined.
        scriptBuffer.append(module.getScript())
    }

    /**
     * WebView calls JavascriptInterface methods on its own background thread, not the main thread.
     * A message whose module is not registered is ignored with no reply, so the page's callback
     * stays pending.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        LogUtils.debug("Receive the message: ${message}")
        val bridgeMessage = BridgeMessage(message)
        modules[bridgeMessage.module]?.dispatch(this, bridgeMessage)
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * bridge. evaluateJavascript therefore runs on that thread.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val script = msg.obj as String
            webViewRef.get()?.evaluateJavascript(script, ValueCallback<String> { })
        }
    }

    /**
     * Send message to front screen.
     *
     * @param message message.
     */
    fun sendToJs(message: String) {
        LogUtils.debug("Send to the message: ${message}")
        // message is inserted as a JavaScript expression, not as a quoted string. It must be an
        // object literal such as the output of BridgeMessage.toJsonString.
        val script = "window.internal_bridge.nativeToJS($message);"
        val eventMessage = Message()
        eventMessage.obj = script
        // Posting instead of calling evaluateJavascript directly lets modules reply from the
        // background thread that runs postMessage.
        handler.sendMessage(eventMessage)
    }

}
