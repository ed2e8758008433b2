/*
 * Uploads log records to Alibaba Cloud Log Service through one shared LogReporter. Each public
 * method picks a log store and calls send, which packs account, app and phone details, the type,
 * the content and a timestamp into one log group. send then asks initClient for a client, which
 * reuses the existing LOGClient or first fetches STS credentials and builds one. A failed upload
 * clears the client, so the next send repeats that setup.
 */
package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.SLSLog
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.model.Log
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.qualerix.mobile.lib.LibInitializer
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder
import com.qualerix.mobile.lib.xbase.httpgw.STSHelper
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult
import com.qualerix.mobile.lib.xbase.httpgw.callback.StsCallback
import com.qualerix.mobile.lib.xbase.phone.PhoneInfoHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * [LogReporter] The log reporter here.
 * Send logs to alicloud.
 * 阿里云sls服务, 用于接收客户端上报的日志
 */
class LogReporter private constructor() {

    companion object {

        /**
         * Created on first access; creating it runs init, which starts the credential request.
         */
        val instance: LogReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogReporter()
        }
    }

    private val endpoint: String = "https://cn-hangzhou.log.aliyuncs.com"
    /**
     * Null until STS credentials arrive, and set back to null after a failed upload.
     */
    private var logClient: LOGClient? = null

    /**
     * Log store names; every store is written under the project named by
     * AppInfoHolder.appInfo.logProject.
     */
    private val appStore: String = "app"
    private val deviceStore = "device"
    private val crashStore = "crash"
    private val crashBetaStore = "crash_beta"
    private val featuresStore = "features"
    private val networkStore = "network"

    /**
     * Starts building the client early with a no-op callback, so the first send may find it ready.
     */
    init {
        initClient {}
    }

    /**
     * Calls onReady with true once logClient is usable, or false if credentials could not be
     * obtained; an existing client is reused without a new request.
     */
    private fun initClient(onReady: (Boolean) -> Unit) {
        if (logClient != null) {
            onReady.invoke(true)
            return
        }

        STSHelper.instance
                .requestStsInfo(object : StsCallback {
                    override fun onSucceed(stsInfoBean: STSResult.StsInfoBean?) {
                        // A null result counts as failure, and logClient stays null, so a later
                        // send asks again.
                        if (stsInfoBean == null) {
                            onReady.invoke(false)
                        } else {
                            val stsCredential = StsTokenCredentialProvider(stsInfoBean.accessKeyId, stsInfoBean.accessKeySecret, stsInfoBean.token)
                            val tempCfg = ClientConfiguration()
                            // Timeouts of 15 s, at most 5 posts at a time, 2 retries.
                            tempCfg.setConnectionTimeout(15000)
                            tempCfg.setSocketTimeout(15000)
                            tempCfg.setMaxConcurrentRequest(5)
                            tempCfg.setMaxErrorRetry(2)
                            tempCfg.setCachable(true)
                            // Setting caching on and allowing mobile data or Wi-Fi are passed to
                            // the SDK as set here.
                            tempCfg.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI)

                            // The SDK's own logging is switched on only when appInfo.debug is
                            // true.
                            if (AppInfoHolder.appInfo.debug) {
                                SLSLog.enableLog()
                            }
                            // The client is reused until an upload fails; the next send then
                            // requests fresh STS credentials and builds a new client.
                            logClient = LOGClient(LibInitializer.getInstance().getApplication(), endpoint, stsCredential, tempCfg)
                            onReady.invoke(true)
                        }
                    }

                    // Both messages are ignored; the caller only learns false.
                    override fun onFailed(s: String?, s1: String?) {
                        onReady.invoke(false)
                    }
                })
    }

    /**
     * Universal logging method
     */
    fun log(topic: LogTopic, type: String, content: String) {
        // General logs go to the "app" store.
        send(appStore, topic, type, content)
    }

    /**
     * The method of reporting crash logs
     */
    fun logCrash(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        // A "beta" flavor sends crashes to crash_beta and any other flavor sends them to crash;
        // the defaults let callers pass only content.
        val store = (when (AppInfoHolder.appInfo.flavor) {
            "beta" -> crashBetaStore
            else -> crashStore
        })
        send(store, topic, type, content)
    }

    /**
     * The method of reporting network logs
     */
    fun logNetwork(topic: LogTopic, type: String, content: String) {
        send(networkStore, topic, type, content)
    }

    /**
     * The method of reporting device logs
     */
    fun logDevice(topic: LogTopic, type: String, content: String) {
        send(deviceStore, topic, type, content)
    }

    /**
     * The method of reporting features logs
     */
    fun logFeatures(topic: LogTopic, type: String, content: String) {
        send(featuresStore, topic, type, content)
    }

    /**
     * Upload logs to aliyun
     */
    private fun send(logStore: String, topic: LogTopic, type: String, content: String) {
        // The topic's value becomes the group topic, and the second argument is a fixed "Android".
        val logGroup = LogGroup(topic.value, "Android")
        val logContents = Log()

        // All fields are read when send is called, not when the upload later runs.
        val account = RKAccountCenter.getInstance().getCachedUser()
        logContents.PutContent("Account Info", account?.toInfo())
        logContents.PutContent("App Info", AppInfoHolder.appInfo.toString())
        logContents.PutContent("Phone Info", PhoneInfoHolder.info.toString())
        logContents.PutContent("Type", type)
        logContents.PutContent("Content", content)
        // The pattern is numeric and uses the device's default time zone; each call builds its own
        // formatter.
        logContents.PutContent("Current Time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))

        logGroup.PutLog(logContents)

        // With a ready client this runs at once; otherwise it runs after the STS result. If the
        // client cannot be built, this log is dropped and only an error is written.
        initClient({
            if (it) {
                try {
                    val request = PostLogRequest(AppInfoHolder.appInfo.logProject, logStore, logGroup)
                    logClient?.asyncPostLog(request, object : CompletedCallback<PostLogRequest, PostLogResult> {
                        override fun onSuccess(request: PostLogRequest, result: PostLogResult) {
                            LogUtils.debug("uploadLog - onSuccess")
                        }

                        override fun onFailure(request: PostLogRequest, exception: LogException) {
                            LogUtils.debug("uploadLog - onFailure")
                            // The failed log is not sent again; only later calls get a fresh
                            // client.
                            logClient = null
                        }
                    })
                } catch (e: LogException) {
                    // Catches only exceptions thrown while the request is built or queued; upload
                    // errors arrive in onFailure.
                    e.printStackTrace()
                }
            } else {
                LogUtils.error("The log client is invalid.")
            }
        })
    }
}
