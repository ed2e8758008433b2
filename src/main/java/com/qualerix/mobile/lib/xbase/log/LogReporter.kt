package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.a.a.e
import com.aliyun.sls.android.sdk.b_2
import com.aliyun.sls.android.sdk.e_2
import com.aliyun.sls.android.sdk.g
import com.aliyun.sls.android.sdk.j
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

    /**
     * One shared reporter per process; the lazy block is synchronized so concurrent first calls
     * build only one.
     */
    companion object {

        val instance: LogReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogReporter()
        }
    }

    private val endpoint: String = "https://cn-hangzhou.log.aliyuncs.com"
    private var logClient: e_2? = null

    private val appStore: String = "app"
    private val deviceStore = "device"
    private val crashStore = "crash"
    private val crashBetaStore = "crash_beta"
    private val featuresStore = "features"
    private val networkStore = "network"

    /**
     * Starts fetching credentials at construction; each send retries initClient anyway, so a
     * failure here is not final.
     */
    init {
        initClient {}
    }

    /**
     * Calls onReady(true) at once when a client exists; otherwise requests STS credentials and
     * reports false on failure or a null result.
     */
    private fun initClient(onReady: (Boolean) -> Unit) {
        if (logClient != null) {
            onReady.invoke(true)
            return
        }

        // Concurrent calls before the client exists can each request credentials, and the last
        // success wins the logClient assignment.
        STSHelper.getInstanceLazy()
                .requestStsInfo(object : StsCallback {
                    override fun onSucceed(stsInfoBean: STSResult.StsInfoBean?) {
                        if (stsInfoBean == null) {
                            onReady.invoke(false)
                        } else {
                            val stsCredential = e(stsInfoBean.accessKeyId, stsInfoBean.accessKeySecret, stsInfoBean.token)
                            val tempCfg = b_2()
                            // Timeout-style values of 15000 and counts of 5 and 2, as passed to
                            // the SDK config setters.
                            tempCfg.c(15000)
                            tempCfg.b(15000)
                            tempCfg.a(5)
                            tempCfg.d(2)
                            tempCfg.a(true)
                            tempCfg.a(b_2.a_2.WWAN_OR_WIFI)

                            if (AppInfoHolder.getAppInfo().debug) {
                                j.a()
                            }
                            // The client is built once and reused; later sends keep these STS
                            // credentials and do not refresh them.
                            logClient = e_2(LibInitializer.getInstance().getApplication(), endpoint, stsCredential, tempCfg)
                            onReady.invoke(true)
                        }
                    }

                    override fun onFailed(s: String?, s1: String?) {
                        onReady.invoke(false)
                    }
                })
    }

    /**
     * Universal logging method
     */
    fun log(topic: LogTopic, type: String, content: String) {
        send(appStore, topic, type, content)
    }

    /**
     * The method of reporting crash logs
     */
    fun logCrash(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        // Only the flavor "beta" routes to crash_beta; every other flavor goes to crash.
        val store = (when (AppInfoHolder.getAppInfo().flavor) {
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
        // The log group is built before the client is ready, so the timestamp records when send
        // was called, not when the upload happened.
        val logGroup = com.aliyun.sls.android.sdk.b.b(topic.value, "Android")
        val logContents = com.aliyun.sls.android.sdk.b.a_2()

        val account = RKAccountCenter.getInstance().getCachedUser()
        // A missing cached user gives a null account value.
        logContents.a("Account Info", account?.toInfo())
        logContents.a("App Info", AppInfoHolder.getAppInfo().toString())
        logContents.a("Phone Info", PhoneInfoHolder.getInfo().toString())
        logContents.a("Type", type)
        logContents.a("Content", content)
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        logContents.a("Current Time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))

        logGroup.a(logContents)

        // Upload runs only once the client is ready; a log whose client setup fails is dropped
        // after an error line, not queued.
        initClient({
            if (it) {
                try {
                    val request = com.aliyun.sls.android.sdk.c.b(AppInfoHolder.getAppInfo().logProject, logStore, logGroup)
                    // The upload result is only written to the debug log; failed uploads are not
                    // retried.
                    logClient?.a(request, object : com.aliyun.sls.android.sdk.a.b.a_2<com.aliyun.sls.android.sdk.c.b, com.aliyun.sls.android.sdk.d.b> {
                        override fun a(request: com.aliyun.sls.android.sdk.c.b, result: com.aliyun.sls.android.sdk.d.b) {
                            LogUtils.debug("uploadLog - onSuccess")
                        }

                        override fun a(request: com.aliyun.sls.android.sdk.c.b, exception: g) {
                            LogUtils.debug("uploadLog - onFailure")
                        }
                    })
                } catch (e: g) {
                    e.printStackTrace()
                }
            } else {
                LogUtils.error("The log client is invalid.")
            }
        })
    }
}
