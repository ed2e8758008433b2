/*
 * Snapshots basic device information: the IMEI from SystemUtils and the platform Build fields,
 * each read once into a read-only property when the object is constructed.
 */
package com.qualerix.mobile.lib.xbase.phone

import android.os.Build
import com.qualerix.mobile.lib.base.util.SystemUtils
import com.qualerix.mobile.lib.entity.BaseBean

/**
 * des:手机基本信息实体bean
 */

class PhoneInfo : BaseBean() {
    /**
     * Evaluated eagerly in the constructor, so every new PhoneInfo calls SystemUtils.getIMEI once
     * at creation time.
     */
    val imei: String = SystemUtils.getIMEI()
    val sdkInt = Build.VERSION.SDK_INT
    val release: String = Build.VERSION.RELEASE
    val model: String = Build.MODEL
    val brand: String = Build.BRAND
    val board: String = Build.BOARD
    val product: String = Build.PRODUCT
    val bootLoader: String = Build.BOOTLOADER
    val device: String = Build.DEVICE
    val buildDisplay: String = Build.DISPLAY
    val fingerprint: String = Build.FINGERPRINT
    val hardware: String = Build.HARDWARE
    val buildId: String = Build.ID
    val buildHost: String = Build.HOST
    val manufacturer: String = Build.MANUFACTURER
    val cpu_abi: String = Build.CPU_ABI
    val cpu_abi2: String = Build.CPU_ABI2

}
