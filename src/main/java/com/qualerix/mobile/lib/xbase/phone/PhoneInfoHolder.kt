/*
 * Keeps one shared PhoneInfo, built the first time the companion object is accessed.
 */
package com.qualerix.mobile.lib.xbase.phone

class PhoneInfoHolder {

    companion object {
        val info: PhoneInfo = PhoneInfo()
    }
}
