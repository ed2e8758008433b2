/*
 * Exposes third-party account bind, unbind and auth actions to web pages through the bridge. The
 * init block registers one handler per method name, and getScript emits a JavaScript object whose
 * functions send requests carrying those same names, so both sides read one set of constants. Bind
 * and auth handlers pass a ThirdOauthListener to the RequestView delegate and turn each callback
 * into one response sent back with sendToJs. Unbind handlers share registerUnbind, which calls
 * ThirdOauthManager instead of the delegate. The MiHome handlers first parse the request params
 * into AppAuthInfo and reject before reaching the delegate when parsing yields null.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JsonUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.thirdauth.ThirdOauthManager
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthListener
import com.qualerix.mobile.lib.xbase.thirdauth.callback.UnbindCallback
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.bean.AppAuthInfo
import com.qualerix.mobile.webview.lib.view.RequestView

/**
 *  <H2>第三方授权管理模块</H2>
 */
class OAuthModule(private val delegate: RequestView) : BaseModule() {

    /**
     * These method names are read both by registerHandler in init and by the JavaScript built in
     * getScript. Changing a value changes both sides together, but pages that still send the old
     * name would no longer match any handler.
     */
    private val wxBindMethod = "wxBind"

    private val wxUnbindMethod = "wxUnbind"

    private val qqBindMethod = "qqBind"

    private val qqUnbindMethod = "qqUnbind"

    private val xmlyBindMethod = "xmlyBind"

    private val xmlyUnbindMethod = "xmlyUnbind"

    private val miHomeBindMethod = "miHomeBind"

    /**
     * The string value uses a lowercase h, unlike the property name. Only the string crosses the
     * bridge, and getScript embeds this same constant, so the page and the registration stay
     * matched.
     */
    private val miHomeAuthMethod = "mihomeAuth"

    override fun getModuleName(): String {
        // This name becomes the property under WebBridge.namespace in the generated script and the
        // moduleName that every bridgeReq call sends.
        return "OAuth"
    }

    /**
     * 版本方法
     */
    fun getVersion(): String {
        // Embedded as self.version in the generated script so pages can read it. Within this class
        // it is read only by getScript.
        return "1.1.0"
    }

    /**
     * Handles wxBind by passing a listener to delegate.handleError and mapping each of its four
     * callbacks to one response. onSucceed resolves, and onFailed rejects with
     * errorOauthBindFailed and includes the error and errorMsg strings. onFinish rejects with
     * errorOauthUninstall, and onStart rejects with errorOauthBindCancel.
     */
    private val wxAuthHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The wx auth is called.")
            delegate.handleError(object : ThirdOauthListener {
                override fun onSucceed() {
                    LogUtils.debug("This wx auth is succeed.")
                    val message = event.createResponse().resolveSuccess()
                    // The !! asserts the response is non-null, so a null from resolveSuccess
                    // throws here instead of silently sending nothing.
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onFailed(error: String?, errorMsg: String?) {
                    LogUtils.error("The wx Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindFailed,
                            "This wx auth is failed; errorCode: $error; errorMsg: $errorMsg")
                    bridge.sendToJs(message!!.toJsonString())
                }

                // The page tells this outcome apart from onFailed only by the errorOauthUninstall
                // code, since both are rejections.
                override fun onFinish() {
                    LogUtils.error("The wx Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthUninstall,
                            "This wx auth is uninstall.")
                    bridge.sendToJs(message!!.toJsonString())
                }

                // onStart is reported to the page as a cancellation. Because every callback sends
                // a response, the page receives one message for each callback the delegate
                // invokes.
                override fun onStart() {
                    LogUtils.warn("The wx Auth is cancel.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindCancel,
                            "This wx auth is cancel")
                    bridge.sendToJs(message!!.toJsonString())
                }
            })
        }
    }

    /**
     * Delegates to registerUnbind with the platform key "WX". The same key is also interpolated
     * into its log and error text.
     */
    private val wxUnbindHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The unbind wx is called.")
            registerUnbind("WX", bridge, event)
        }
    }

    /**
     * Uses the same callback-to-response mapping as the WX handler, but the listener is handed to
     * delegate.handleResponse.
     */
    private val qqAuthHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The qq auth is called.")
            delegate.handleResponse(object : ThirdOauthListener {
                override fun onSucceed() {
                    LogUtils.debug("the qq auth is succeed.")
                    val message = event.createResponse().resolveSuccess()
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onFailed(error: String?, errorMsg: String?) {
                    LogUtils.error("The qq Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindFailed,
                            "This qq auth is failed; errorCode: $error; errorMsg: $errorMsg")
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onFinish() {
                    LogUtils.error("The qq Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthUninstall,
                            "This qq auth is uninstall.")
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onStart() {
                    LogUtils.warn("The qq Auth is cancel.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindCancel,
                            "This qq auth is cancel")
                    bridge.sendToJs(message!!.toJsonString())
                }
            })
        }
    }

    /**
     * Delegates to registerUnbind with the platform key "QQ".
     */
    private val qqUnbindHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The unbind qq is called.")
            registerUnbind("QQ", bridge, event)
        }
    }

    /**
     * Uses the same callback-to-response mapping as the WX handler, with the listener handed to
     * delegate.handleCancel.
     */
    private val xmlyAuthHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The xmly auth is called.")
            delegate.handleCancel(object : ThirdOauthListener {
                override fun onSucceed() {
                    LogUtils.debug("the xmly auth is succeed.")
                    val message = event.createResponse().resolveSuccess()
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onFailed(error: String?, errorMsg: String?) {
                    LogUtils.error("The xmly Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindFailed,
                            "This xmly auth is failed; errorCode: $error; errorMsg: $errorMsg")
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onFinish() {
                    LogUtils.error("The xmly Auth is failed.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthUninstall,
                            "This xmly auth is uninstall.")
                    bridge.sendToJs(message!!.toJsonString())
                }

                override fun onStart() {
                    LogUtils.warn("The xmly Auth is cancel.")
                    val message = event.createResponse().rejectWithCode(event.errorOauthBindCancel,
                            "This xmly auth is cancel")
                    bridge.sendToJs(message!!.toJsonString())
                }
            })
        }
    }

    /**
     * Delegates to registerUnbind with the platform key "XMLY".
     */
    private val xmlyUnbindHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The unbind xmly is called.")
            registerUnbind("XMLY", bridge, event)
        }
    }

    /**
     * Handles miHomeBind by parsing event.params into AppAuthInfo. A null result replies with
     * rejectInvalidParams and returns without calling the delegate. Otherwise did, bindKey and
     * callbackURL are passed to delegate.sendRequest together with a listener.
     */
    private val miHomeBindHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The miHomeBind bind is called.")
            // Parsing goes through params.toString(), so JsonUtils reads whatever string form the
            // params object produces.
            val params = JsonUtils.fromJson(event.params.toString(), AppAuthInfo::class.java)
            if (params == null) {
                LogUtils.debug("The miHomeBind params is empty.")
                val error = event.createResponse().rejectInvalidParams("The params is empty.")
                bridge.sendToJs(error!!.toJsonString())
            } else {
                LogUtils.debug("The mijia bind did = $params.did ,bindKey = $params.bindKey ," +
                        "callbackURL = $params.callbackURL")
                // 6: MiJia bind action
                delegate.sendRequest(params.did, params.bindKey, 6, params.callbackURL,
                        object : ThirdOauthListener {
                            // The four callbacks map to responses exactly as in the WX handler;
                            // only the wording of the messages differs.
                            override fun onSucceed() {
                                LogUtils.debug("the mijia bind is succeed.")
                                val message = event.createResponse().resolveSuccess()
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onFailed(error: String?, errorMsg: String?) {
                                LogUtils.error("The mijia bind is failed.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthBindFailed,
                                        "This mijia bind is failed; errorCode: $error; errorMsg: $errorMsg")
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onFinish() {
                                LogUtils.error("The mihome Auth is failed.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthUninstall,
                                        "This mihome auth is uninstall.")
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onStart() {
                                LogUtils.warn("The mijia bind is cancel.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthBindCancel,
                                        "This mijia bind is cancel")
                                bridge.sendToJs(message!!.toJsonString())
                            }
                        })
            }
        }
    }

    /**
     * Handles mihomeAuth with the same parsing and null check as miHomeBindHandler. Only did and
     * callbackURL are taken from params, and the bindKey argument is passed as an empty string
     * literal.
     */
    private val miHomeAuthHandler: (WebBridge, BridgeMessage) -> Unit = { bridge, event ->
        kotlin.run {
            LogUtils.debug("The miHomeAuth auth is called.")
            val params = JsonUtils.fromJson(event.params.toString(), AppAuthInfo::class.java)

            // On a null result the delegate is never called, so the rejection is the only response
            // the page gets for this request.
            if (params == null) {
                LogUtils.debug("The miHomeAuth params is empty.")
                val error = event.createResponse().rejectInvalidParams("The params is empty.")
                bridge.sendToJs(error!!.toJsonString())
            } else {
                LogUtils.debug("The mijia auth did = $params.did,callbackURL = $params.callbackURL")
                // 2: MiJia auth action
                delegate.sendRequest(params.did, "", 2, params.callbackURL,
                        object : ThirdOauthListener {
                            override fun onSucceed() {
                                LogUtils.debug("the mijia auth is succeed.")
                                val message = event.createResponse().resolveSuccess()
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onFailed(error: String?, errorMsg: String?) {
                                LogUtils.error("The mijia Auth is failed.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthBindFailed,
                                        "This mijia auth is failed; errorCode: $error; errorMsg: $errorMsg")
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onFinish() {
                                LogUtils.error("The mihome Auth is failed.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthUninstall,
                                        "This mihome auth is uninstall.")
                                bridge.sendToJs(message!!.toJsonString())
                            }

                            override fun onStart() {
                                LogUtils.warn("The mijia Auth is cancel.")
                                val message = event.createResponse().rejectWithCode(event.errorOauthBindCancel,
                                        "This mijia auth is cancel")
                                bridge.sendToJs(message!!.toJsonString())
                            }
                        })
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the handler properties for them to be set when they are registered.
     */
    init {
        // The bind method names are paired with the ...AuthHandler lambdas, and each unbind name
        // with its matching unbind handler.
        registerHandler(wxBindMethod, wxAuthHandler)
        registerHandler(wxUnbindMethod, wxUnbindHandler)
        registerHandler(qqBindMethod, qqAuthHandler)
        registerHandler(qqUnbindMethod, qqUnbindHandler)
        registerHandler(xmlyBindMethod, xmlyAuthHandler)
        registerHandler(xmlyUnbindMethod, xmlyUnbindHandler)
        registerHandler(miHomeBindMethod, miHomeBindHandler)
        registerHandler(miHomeAuthMethod, miHomeAuthHandler)
    }

    /**
     * Builds the page-side API as a string assigned to namespace.OAuth. WX, QQ and XMLY each
     * expose bind and unbind, which send empty {} params, while MiHome exposes bind and auth,
     * which forward the caller's params. Each function calls bridgeReq with the module name, a
     * method constant interpolated when the string is built, the params and the callback.
     */
    override fun getScript(): String {
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";

            self.WX = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "$wxBindMethod", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$wxUnbindMethod", {}, callback);
                }
            };

            self.QQ = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "$qqBindMethod", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$qqUnbindMethod", {}, callback);
                }
            };

            self.XMLY = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "$xmlyBindMethod", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$xmlyUnbindMethod", {}, callback);
                }
            };

            self.MiHome = {
                bind: function(params, callback) {
                    bridgeReq(self.moduleName, "$miHomeBindMethod", params, callback);
                },
                auth: function(params, callback) {
                    bridgeReq(self.moduleName, "$miHomeAuthMethod", params, callback);
                }
            };
        };
        """
    }

    /**
     * Shared unbind path for all three platforms. ThirdOauthManager receives the platform key, and
     * the UnbindCallback sends one response per outcome: resolveSuccess on success, or
     * errorOauthUnbindFailed with error and errorMsg on failure. The page parameter is the bridge
     * the reply is sent through.
     */
    private fun registerUnbind(platform: String, page: WebBridge, event: BridgeMessage) {
        ThirdOauthManager.unbindThirdOauthWithListener(platform, object : UnbindCallback {
            override fun onSucceed() {
                LogUtils.debug("This unbind $platform is succeed.")
                val message = event.createResponse().resolveSuccess()
                page.sendToJs(message!!.toJsonString())
            }

            // Unbind failures are logged at debug level, whereas the bind handlers log their
            // failures at error level.
            override fun onFailed(error: String?, errorMsg: String?) {
                LogUtils.debug("This unbind $platform is failed.")
                val message = event.createResponse().rejectWithCode(event.errorOauthUnbindFailed,
                        "This $platform unbind is failed; errorCode: $error; errorMsg: $errorMsg")
                page.sendToJs(message!!.toJsonString())
            }
        })
    }
}
