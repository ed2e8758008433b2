/*
 * Lets a web page send a request through the app to the home-base server's app-proxy endpoint. The
 * script defines HomeBase.proxy.request, which packs a namespace and a params object into one
 * bridge call. proxyHandler checks that both are present, then that the user account is valid, and
 * only then posts them with the user's access token. The HTTP result arrives asynchronously:
 * success resolves the bridge response with the raw body string, and failure rejects it with the
 * reported error code and message.
 */
package com.qualerix.mobile.webview.lib.module

import android.text.TextUtils
import com.qualerix.mobile.lib.base.http.HttpClient
import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.config.EnvProvider
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge

/*
 * HomeBase bridge module that proxies web page requests through the app server
 */
class HomeBaseModule : BaseModule() {

    private val proxyMethod = "proxy"

    override fun getModuleName(): String {
        return "HomeBase"
    }

    fun getVersion(): String {
        return "1.0.0"
    }

    override fun getScript(): String {
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";

            self.proxy = {
                request: function(namespace,params,callback) {
                    bridgeReq(self.moduleName, "$proxyMethod",{
                     "namespace": namespace,
                     "params": params
                     }, callback)
                }
            };
        };
        """
    }

    /**
     * The proxy@ label lets the not-logged-in branch return from the lambda early.
     */
    private val proxyHandler: (webBridge: WebBridge, BridgeMessage) -> Unit = proxy@{ bridge, bridgeMessage ->
        LogUtils.debug("BridgeModuleHomeBase proxyRequest is called.")
        // A missing namespace becomes "". optJSONObject yields null when params is absent or not
        // an object, so {"namespace":"a","params":"x"} is rejected.
        val namespace = bridgeMessage.params.optString("namespace", "")
        val params = bridgeMessage.params.optJSONObject("params")
        if (TextUtils.isEmpty(namespace) || params == null) {
            // The same message is used when only the namespace is missing.
            var response = bridgeMessage.createResponse().rejectWithCode(bridgeMessage.errorInvalidParams, "Invalid params: 'params' not found")
            bridge.sendToJs(response!!.toJsonString())
        } else {
            //校验用户是否登录
            val accountManager = RKAccountCenter.getInstance()
            // This runs after parameter validation, so a logged-out user sending bad params gets
            // the invalid-params rejection, not the session error.
            if (!accountManager.isUserValid()) {
                var response = bridgeMessage.createResponse().rejectWithCode("ERROR_INVALID_SESSION", "App is not logined by user")
                bridge.sendToJs(response!!.toJsonString())
                return@proxy
            }
            val homeBaseUrl = EnvProvider.getConfigEnv().homeBaseUrl
            // params is sent in its JSON-string form, and the access token is read again from
            // RKAccountCenter at request time.
            HttpClient.post()
                    .url("$homeBaseUrl/app-proxy")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "USER_SESSION ${RKAccountCenter.getInstance().getAccessToken()}")
                    .addParam("namespace", namespace)
                    .addParam("params", params.toString())
                    .build()
                    .call()
                    .enqueue(String::class.java, object : HttpCallback<String> {
                        override fun onSucceed(data: String) {
                            LogUtils.debug("proxyRequest onSuccess $data")
                            // The body is passed through as a string without being parsed.
                            val response = bridgeMessage.createResponse().resolveWithString(data)
                            bridge.sendToJs(response!!.toJsonString())
                        }

                        override fun onFailure(errorCode: String, errorMsg: String) {
                            LogUtils.error("proxyRequest onFailed errorCode=$errorCode errorMsg=$errorMsg")
                            // Unlike the fixed codes above, this rejection code comes straight
                            // from the HTTP layer.
                            val response = bridgeMessage.createResponse().rejectWithCode(errorCode, errorMsg)
                            bridge.sendToJs(response!!.toJsonString())
                        }
                    })
        }
    }

    init {
        registerHandler(proxyMethod, proxyHandler)
    }

}
