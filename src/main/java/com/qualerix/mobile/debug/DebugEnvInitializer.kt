/*
 * At startup, restores the app environment saved by the debug page into EnvProvider and then
 * creates the floating debug entry, so the environment is already set before that entry exists.
 */
package com.qualerix.mobile.debug

import android.content.Context
import com.qualerix.mobile.debug.activity.DebugIndexActivity
import com.qualerix.mobile.debug.floating.DebugFloating
import com.qualerix.mobile.debug.helper.EnvStoreHelper
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.config.EnvProvider

object DebugEnvInitializer {

    /**
     * 入口。
     */
    fun initialize(context: Context) {
        applyCachedEnv()
        DebugFloating.getOrCreate(context)
    }

    /**
     * 初始化缓存环境。
     */
    private fun applyCachedEnv() {
        LogUtils.debug("------ init AllEnv ------")
        // Only "pre" and "dev" are honored as stored; a missing key yields the default "release",
        // and any other stored string, e.g. "test", also falls back to "release".
        when (EnvStoreHelper.instance.loadString(DebugIndexActivity.APP_ENV_CACHE_KEY, "release")) {
            "pre" -> EnvProvider.getAppEnv().setEnv("pre")
            "dev" -> EnvProvider.getAppEnv().setEnv("dev")
            else -> EnvProvider.getAppEnv().setEnv("release")
        }
    }
}
