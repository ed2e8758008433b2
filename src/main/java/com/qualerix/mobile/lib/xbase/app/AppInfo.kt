/*
 * Holds app build, key and vendor settings, with defaults for every field. AppInfoBuilder fills
 * them: each setter writes one field of a single AppInfo the builder owns and returns the builder
 * for chaining. build() returns that same instance rather than a copy, so builder calls made after
 * build() still change the object already handed out.
 */
package com.qualerix.mobile.lib.xbase.app

import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.entity.BaseBean

/**
 *
 *  App应用信息
 */
class AppInfo : BaseBean() {

    var debug = false
    var versionName: String = "1.0.0"
    var versionCode = 0
    /**
     * The getter never reads the backing field and always derives the value: versionName "2.1.0"
     * with versionCode 7 reads as "2.1.0-7", so any value assigned here is not what reads return.
     */
    var version: String="1.0.0-0"
        get() = "$versionName-$versionCode"
    var flavor = ""
    var buildType = ""
    var appId = ""
    var appKey = ""
    var appSecret = ""
    var appAccessKey = ""
    var vendorName: String = "示例"
    var vendorBlePrefix: String = "Example"
    var logProject: String = "mobile-alliance"
    var primaryColor: String = "#408CFF"
    var wakeUpWord: String = "示例"

    /**
     * Also logs the BaseBean string through LogUtils at debug level as a side effect. The returned
     * text covers only seven fields (debug, versionName, versionCode, flavor, buildType, appId,
     * appKey) and leaves out the rest, such as appSecret and the vendor settings.
     */
    override fun toString(): String {
        LogUtils.debug(super.toString())
        return "{debug=$debug, versionName='$versionName', versionCode=$versionCode, flavor='$flavor', buildType='$buildType', appId='$appId', appKey='$appKey'}"
    }

    class AppInfoBuilder {

        /**
         * Created once per builder, so every setter and build() act on this one object.
         */
        private val appInfo: AppInfo = AppInfo()

        fun debug(debug: Boolean): AppInfoBuilder {
            appInfo.debug = debug
            return this
        }

        fun appKey(appKey: String): AppInfoBuilder {
            appInfo.appKey = appKey
            return this
        }

        fun appSecret(appSecret: String): AppInfoBuilder {
            appInfo.appSecret = appSecret
            return this
        }

        fun appAccessKey(appAccessKey: String): AppInfoBuilder {
            appInfo.appAccessKey = appAccessKey
            return this
        }

        fun versionName(versionName: String): AppInfoBuilder {
            appInfo.versionName = versionName
            return this
        }

        fun versionCode(versionCode: Int): AppInfoBuilder {
            appInfo.versionCode = versionCode
            return this
        }

        fun flavor(flavor: String): AppInfoBuilder {
            appInfo.flavor = flavor
            return this
        }

        fun buildType(buildType: String): AppInfoBuilder {
            appInfo.buildType = buildType
            return this
        }

        fun appId(appId: String): AppInfoBuilder {
            appInfo.appId = appId
            return this
        }

        fun vendorName(vendorName: String): AppInfoBuilder {
            appInfo.vendorName = vendorName
            return this
        }

        fun vendorBlePrefix(vendorBlePrefix: String): AppInfoBuilder {
            appInfo.vendorBlePrefix = vendorBlePrefix
            return this
        }

        fun logProject(logProject: String): AppInfoBuilder {
            appInfo.logProject = logProject
            return this
        }

        fun primaryColor(primaryColor: String): AppInfoBuilder {
            appInfo.primaryColor = primaryColor
            return this
        }

        fun wakeUpWord(wakeUpWord: String): AppInfoBuilder {
            appInfo.wakeUpWord = wakeUpWord
            return this
        }

        /**
         * Returns the shared instance, so calling build() twice yields the same object.
         */
        fun build(): AppInfo {
            return appInfo
        }

    }
}
