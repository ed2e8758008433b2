/*
 * Wraps a private SharedPreferences file named qualerix_env for saving and loading string
 * settings. A single instance is built lazily on the first access to instance through the holder
 * object, and at that point it reads the application from LibInitializer.
 */
package com.qualerix.mobile.debug.helper

import android.content.Context
import android.content.SharedPreferences
import com.qualerix.mobile.lib.LibInitializer
import com.qualerix.mobile.lib.base.util.LogUtils

/**
 * @file EnvStoreHelper
 */
class EnvStoreHelper private constructor () {

    private val prefsName = "qualerix_env"

    private val mPreferences: SharedPreferences

    /**
     * Requires LibInitializer to hold an application before the first instance access.
     */
    init {
        mPreferences = LibInitializer.getInstance().application
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    fun saveString(key: String, value: String): Boolean {
        val editor = mPreferences.edit()
        editor.putString(key, value)
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit()
    }

    fun loadString(key: String, defValue: String): String {
        LogUtils.debug("key: $key")
        // Returns defValue when the key is absent.
        return mPreferences.getString(key, defValue)!!
    }

    companion object {

        val instance by lazy {
            InstanceHolder.envStore
        }
    }

    //instance decleration
    private object InstanceHolder {
        val envStore = EnvStoreHelper()

    }
}
