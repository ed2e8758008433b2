package com.qualerix.mobile.lib.xbase.httpgw

import com.qualerix.mobile.lib.base.http.HttpClient
import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.config.EnvProvider
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult
import com.qualerix.mobile.lib.xbase.httpgw.callback.StsCallback
import java.util.concurrent.atomic.AtomicBoolean

class STSHelper {

    companion object {
        val instance: STSHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { STSHelper() }
    }

    private val requesting = AtomicBoolean(false)
    private var stsInfo: STSResult.StsInfoBean? = null
    // The callers that asked while a request was in flight; they get that request's result.
    private val waiting = mutableListOf<StsCallback>()

    fun requestStsInfo(callback: StsCallback) {
        // A cached, still valid token is returned without a network call.
        if (stsInfo != null && stsInfo!!.isValid()) {
            callback.onSucceed(stsInfo)
            return
        }

        val rkAccountCenter = RKAccountCenter.getInstance()
        // Fails with code "-99" before any request when no user is logged in.
        if (!rkAccountCenter.isUserValid) {
            callback.onFailed("-99", "The acount is not logged in.")
            return
        }

        // requesting is set to true before the request is enqueued, so the loop body runs at most
        // once per call. If a request is already in flight, the callback waits for its result.
        synchronized(waiting) {
            if (requesting.get()) {
                waiting.add(callback)
                return
            }
        }
        while (!requesting.get()) {
            // Checks the cached token again in case a request that just finished has already
            // stored it.
            if (stsInfo != null && stsInfo!!.isValid()) {
                callback.onSucceed(stsInfo)
                return
            }
            requesting.set(true)
            val env = EnvProvider.getConfigEnv()
            HttpClient.post()
                    .url(env.gatewayUrl + "/v1/sts/StsService/GetToken")
                    .setJsonBody("{}")
                    .build()
                    .enqueue(STSResult::class.java, object : HttpCallback<STSResult> {
                        override fun onSucceed(stsResult: STSResult) {
                            LogUtils.debug("getSTSInfo success: $stsResult")
                            // Any message other than "success" counts as a failure. The cached
                            // token is left unchanged in that case.
                            if ("success" == stsResult.message) {
                                stsInfo = stsResult.stsInfo
                                callback.onSucceed(stsInfo)
                                // Resets only after the callback, so a call made from inside
                                // onSucceed sees the request as still in flight and waits.
                                finish().forEach { it.onSucceed(stsInfo) }
                            } else {
                                val waited = finish()
                                callback.onFailed("-1", "Get STS Info failed.")
                                waited.forEach { it.onFailed("-1", "Get STS Info failed.") }
                            }
                        }

                        override fun onFailure(errorCode: String, errorMsg: String) {
                            LogUtils.error("getSTSInfo errorCode: $errorCode ;errorMsg: $errorMsg")
                            val waited = finish()
                            callback.onFailed(errorCode, errorMsg)
                            waited.forEach { it.onFailed(errorCode, errorMsg) }
                        }
                    })
        }
    }

    /**
     * Ends the request in flight and hands back the callers that waited for it.
     */
    private fun finish(): List<StsCallback> = synchronized(waiting) {
        requesting.set(false)
        waiting.toList().also { waiting.clear() }
    }


}
