/*
 * Exposes a "Media" JavaScript object to the web page and answers its calls natively. getScript
 * injects functions that all go through bridgeReq with this module's name and one of two handler
 * keys, which init registers: "v2BuildBody" for building a signed request body, and "v3" for
 * app-specific calls. The v3 handler checks appId and intent, then looks up an InternalAppBean
 * through MediaManager. It then uses the payload's "target" to build a request, drive the shared
 * player, or load a link into the UrlView. Each handled path replies through WebBridge.sendToJs
 * with a response created from the incoming BridgeMessage.
 */
package com.qualerix.mobile.webview.lib.module

import android.net.Uri
import android.text.TextUtils
import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.lib.base.json.JsonUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper
import com.qualerix.mobile.lib.xbase.media.MediaManager
import com.qualerix.mobile.lib.xbase.media.callback.RCBaseCallback
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.view.UrlView
import org.json.JSONObject

/**
 * 播放媒体类的桥接模块.
 */
class MediaBridgeModule(private val delegate: UrlView) : BaseModule() {

    /**
     * The same name is the JS property under WebBridge.namespace and the module argument of every
     * bridgeReq call, so renaming it changes both sides at once.
     */
    override fun getModuleName(): String = "Media"

    val version: String
        get() = "1.0.0"

    /**
     * All three V3 functions call the single "v3" handler and carry their sub-target inside the
     * payload. open also puts linkUrl at the top level of the payload, which is why openLink reads
     * it from req.params and not from the nested params object.
     */
    override fun getScript(): String = """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "$version";

            self.V2 = {
                buildBody: function(intent, params, callback) {
                    bridgeReq(self.moduleName, "$buildBodyTargetKey", {
                        "intent": intent,
                        "params" : params
                    }, callback);
                }
            };

            self.V3 = {
                display: function(appId, intent, params, callback) {
                    bridgeReq(self.moduleName, "$v3TargetKey", {
                        "target": "$displayTargetKey",
                        "appId": appId,
                        "intent": intent,
                        "params": params
                    }, callback);
                },
                control: function(appId, intent, params, callback) {
                    bridgeReq(self.moduleName, "$v3TargetKey", {
                        "target": "$controlTargetKey",
                        "appId": appId,
                        "intent": intent,
                        "params": params
                    }, callback);
                },
                open: function(appId, intent, linkUrl, params, callback) {
                    bridgeReq(self.moduleName, "$v3TargetKey", {
                        "target": "$openTargetKey",
                        "appId": appId,
                        "intent": intent,
                        "linkUrl": linkUrl,
                        "params": params
                    }, callback);
                }
            };
        };
        """

    /**
     * These keys are read from the nested "params" object that the page supplies. linkUrlKey is
     * the exception: it is read from the top-level request params.
     */
    private val idKey = "id"
    private val extendKey = "extend"
    private val indexKey = "index"
    private val itemsKey = "items"
    private val linkUrlKey = "linkUrl"
    private val dataTypeKey = "dataType"

    /**
     * These strings are embedded in the script and compared in displayHandler's when, so both
     * sides pick them up from these fields.
     */
    private val displayTargetKey = "v3Display"
    private val controlTargetKey = "v3Control"
    private val openTargetKey = "v3Open"
    private val buildBodyTargetKey = "v2BuildBody"
    private val v3TargetKey = "v3"

    /**
     * Rejects a missing or empty intent. Otherwise it answers with a signed cloud request for a
     * fixed domain and the intent as action, plus the page's params when they form an object.
     */
    private val buildBodyHandler: (jsWebViewHolder: WebBridge, req: BridgeMessage) -> Unit = buildBodyHandler@{ jsWebViewHolder, req ->
        LogUtils.debug("The v2 build body is called.")
        val intent = req.params.optString("intent", "")
        if (intent.isEmpty()) {
            jsWebViewHolder.sendToJs(req.createResponse().rejectInvalidParams("The intent is empty.")!!.toJsonString())
            return@buildBodyHandler
        }

        val businessParams = req.params.optJSONObject("params")

        // The builder's string output is parsed back into a JSONObject so that extra keys can be
        // added before replying.
        val serverEvent = JSONObject(
            CloudRequestHelper.Builder()
                .setAction(intent)
                .domain("com.qualerix.cas.music")
                .begin()
                .build()
                .sign()
                .toJsonStr()
        )

        // optJSONObject yields null for a missing or non-object "params", so in that case the
        // reply carries no businessParams key at all.
        businessParams?.let {
            serverEvent.putOpt(
                "businessParams",
                businessParams
            )
        }

        jsWebViewHolder.sendToJs(
            req.createResponse().resolveWithJson(serverEvent)!!.toJsonString()
        )
    }

    /**
     * Serves all three v3 targets. appId and intent must both be non-empty, and the app bean must
     * resolve, before any target is dispatched.
     */
    private val displayHandler: (jsWebViewHolder: WebBridge, req: BridgeMessage) -> Unit = displayHandler@{ jsWebViewHolder, req ->
        LogUtils.debug("The v3 display is called.")
        val appId = req.params.optString("appId", "")
        if (appId.isEmpty()) {
            jsWebViewHolder.sendToJs(req.createResponse().rejectInvalidParams("The appId is empty.")!!.toJsonString())
            return@displayHandler
        }

        val intent = req.params.optString("intent", "")
        if (intent.isEmpty()) {
            jsWebViewHolder.sendToJs(req.createResponse().rejectInvalidParams("The intent is empty.")!!.toJsonString())
            return@displayHandler
        }

        // Falling back to an empty object keeps every later opt call on params returning its
        // default. For example, a missing dataType is passed as "".
        val params = req.params.optJSONObject("params") ?: JSONObject()

        // The bean is chosen by appId together with dataType, so the same appId can resolve
        // differently depending on the dataType the page sends.
        val appBean = MediaManager.getAppBeanByType(appId, params.optString(dataTypeKey, ""))
        if (appBean == null) {
            jsWebViewHolder.sendToJs(
                req.createResponse().rejectInvalidParams("Can't find the appId's data. appId: $appId")!!
                    .toJsonString()
            )
            return@displayHandler
        }

        // The target is read from the top-level request params, where the script placed it, not
        // from the nested params.
        when (req.params.optString("target")) {
            displayTargetKey -> sendRequest(
                intent,
                appBean,
                params,
                jsWebViewHolder,
                req
            )
            controlTargetKey -> control(intent, appBean, params, jsWebViewHolder, req)
            openTargetKey -> openLink(appId, params, jsWebViewHolder, req)
        }
    }

    /**
     * Returns the URL and body for the app's endpoint to the page, without performing the request.
     * For example, with requestUrl "/play" and requestVersion "3", the url becomes
     * "/play?version=3".
     */
    private fun sendRequest(
        intent: String,
        appBean: InternalAppBean,
        params: JSONObject,
        jsWebViewHolder: WebBridge,
        req: BridgeMessage
    ) {
        val requestBodyJson = JSONObject(
            CloudRequestHelper.Builder()
                .setAction(intent)
                .domain(appBean.requestDomain)
                .begin()
                .build()
                .sign()
                .toJsonStr()
        )
        // Unlike the v2 handler, businessParams is always set here, and is an empty object when
        // the page sent none.
        requestBodyJson.putOpt("businessParams", params)

        val data = JSONObject().apply {
            putOpt("url", "${appBean.requestUrl}?version=${appBean.requestVersion}")
            putOpt("body", requestBodyJson)
        }
        LogUtils.debug("Push the body Response to H5: $data")
        jsWebViewHolder.sendToJs(req.createResponse().resolveWithJson(data)!!.toJsonString())
    }

    private fun control(
        intent: String,
        appBean: InternalAppBean,
        params: JSONObject,
        jsWebViewHolder: WebBridge,
        req: BridgeMessage
    ) {
        // Defaults: id "", index 0, extend "". The items array is serialized back to a string
        // ("[]" when absent) and parsed into a MediaItem list for the player.
        val id = params.optString(idKey, "")
        val index = params.optInt(indexKey, 0)
        val extend = params.optString(extendKey, "")
        val listString = params.optJSONArray(itemsKey)?.toString() ?: "[]"
        val list = JsonUtils.parseList(listString, MediaItem::class.java)

        LogUtils.debug("genControl intent: $intent; id: $id; index: $index; extend: $extend")
        // For the player intents, the response is sent from the callback rather than from this
        // method, so the page's callback fires only once the player reports back.
        when (intent) {
            "play" -> MediaManager.getPlayerHolder()
                .playMedia(appBean, "", id, extend, index, list, object :
                        HttpCallback<RCBaseBean> {
                    override fun onSucceed(data: RCBaseBean) {
                        LogUtils.debug("The media play succeed.")
                        jsWebViewHolder.sendToJs(req.createResponse().resolveSuccess()!!.toJsonString())
                    }

                    override fun onFailure(errorCode: String, errorMsg: String) {
                        LogUtils.warn("The media play failed.")
                        jsWebViewHolder.sendToJs(
                            req.createResponse().rejectWithCode("ERROR_PLAY_FAILED", errorMsg)!!
                                .toJsonString()
                        )
                    }
                })
            "pause" -> MediaManager.getPlayerHolder().pauseWithCallback(appBean, object : RCBaseCallback {
                override fun onSucceed(data: RCBaseBean?) {
                    LogUtils.debug("The media pause succeed.")
                    jsWebViewHolder.sendToJs(req.createResponse().resolveSuccess()!!.toJsonString())
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    LogUtils.warn("The media pause failed.")
                    jsWebViewHolder.sendToJs(
                        req.createResponse().rejectWithCode("ERROR_PAUSE_FAILED", errorMsg ?: "")!!
                            .toJsonString()
                    )
                }
            })
            "resume" -> MediaManager.getPlayerHolder().resumeWithCallback(appBean, object :
                RCBaseCallback {
                override fun onSucceed(data: RCBaseBean?) {
                    LogUtils.debug("The media pause succeed.")
                    jsWebViewHolder.sendToJs(req.createResponse().resolveSuccess()!!.toJsonString())
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    LogUtils.warn("The media pause failed.")
                    jsWebViewHolder.sendToJs(
                        req.createResponse().rejectWithCode("ERROR_PAUSE_FAILED", errorMsg ?: "")!!
                            .toJsonString()
                    )
                }
            })
            else -> {
                jsWebViewHolder.sendToJs(req.createResponse().rejectUnsupported("The intent no support")!!.toJsonString())
                LogUtils.error("genControl intent no such ..")
            }
        }
    }

    /**
     * Requires a non-empty linkUrl and a non-empty id in params. It appends appId and id to the
     * link, adds dataType and extend only when they are non-empty, and then loads the result in
     * the delegate view.
     */
    private fun openLink(appId: String, params: JSONObject, jsWebViewHolder: WebBridge, req: BridgeMessage) {
        val linkUrl = req.params.optString(linkUrlKey, "")
        if (linkUrl.isEmpty()) {
            LogUtils.warn("genOpen This linkUrl is invalid.")
            jsWebViewHolder.sendToJs(req.createResponse().rejectInvalidParams("This linkUrl is invalid.")!!.toJsonString())
            return
        }

        val id = params.optString(idKey, "")
        if (id.isEmpty()) {
            LogUtils.warn("genOpen id is null")
            jsWebViewHolder.sendToJs(req.createResponse().rejectInvalidParams("This id is invalid.")!!.toJsonString())
            return
        }
        // Uri.Builder encodes the values and adds them after any query the link already has. For
        // example, "page.html?x=1" with appId "a" and id "7" becomes "page.html?x=1&appId=a&id=7".
        val uriBuilder = Uri.parse(linkUrl)
            .buildUpon()
            .appendQueryParameter("appId", appId)
            .appendQueryParameter("id", id)

        val dataType = params.optString(dataTypeKey, "")
        if (!TextUtils.isEmpty(dataType)) {
            uriBuilder.appendQueryParameter("dataType", dataType)
        }

        val extend = params.optString(extendKey, "")
        if (!TextUtils.isEmpty(extend)) {
            uriBuilder.appendQueryParameter("extend", extend)
        }

        val uri = uriBuilder.build().toString()
        LogUtils.debug("genOpen linkUrl=$uri")
        // The success response is sent right after loadUrl2 returns, without waiting for the page
        // load to finish.
        delegate.loadUrl2(uri)
        jsWebViewHolder.sendToJs(req.createResponse().resolveSuccess()!!.toJsonString())
    }

    /**
     * Kotlin runs initializers in declaration order, so this block sits after the handler
     * properties. Placed above them, it would register them before they were assigned.
     */
    init {
        registerHandler(buildBodyTargetKey, buildBodyHandler)
        registerHandler(v3TargetKey, displayHandler)
    }
}
