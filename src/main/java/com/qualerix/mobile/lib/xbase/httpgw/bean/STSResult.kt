/*
 * Holds the reply to an STS token request: an optional StsInfoBean with the temporary credential
 * fields plus a message. The nested bean decides whether those credentials can still be used.
 */
package com.qualerix.mobile.lib.xbase.httpgw.bean

import android.text.TextUtils
import com.qualerix.mobile.lib.entity.BaseBean
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * @des 获取STS token bean
 */
class STSResult : BaseBean() {


    var stsInfo: StsInfoBean? = null
     var message: String? = null
    class StsInfoBean : BaseBean() {
        var accessKeyId: String? = null
        var  accessKeySecret: String? = null
        var  expiration: String? = null
        var  token: String? = null


        /**
         * Returns false if any of the four fields is empty. Otherwise it parses expiration as a
         * GMT timestamp and requires at least RESERVED_TIME milliseconds to remain before it. For
         * example, an expiry 10 minutes ahead gives 600000 >= 300000, which is true, while 4
         * minutes ahead gives 240000, which is false.
         */
        fun isValid(): Boolean {
                if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) ||
                        TextUtils.isEmpty(token) || TextUtils.isEmpty(expiration)) {
                    return false
                }
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA)// 时间格式规约，与出参匹配
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")             // 出参时间为GMT时区
                val date = dateFormat.parse(expiration)
                return (date.time - System.currentTimeMillis()) >= RESERVED_TIME


        }

        override fun toString(): String {
            return "StsInfoBean(accessKeyId=$accessKeyId, accessKeySecret=$accessKeySecret, expiration=$expiration, token=$token)"
        }
    }

    override fun toString(): String {
        return "STSResult(stsInfo=$stsInfo, message=$message)"
    }

    companion object{
        /**
         * The unit is milliseconds, because isValid compares it with the difference of two
         * epoch-millisecond values.
         */
        const val RESERVED_TIME = 300_000 // 保留5分钟,确保调用的时候，token能有效
        const val MESSAGE_SUCCESS = "success"
    }
}
