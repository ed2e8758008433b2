/*
 * Dialog button handler that finishes every activity tracked by RKActivityManager, then kills this
 * process, with System.exit as a further termination step.
 */
package com.qualerix.mobile.debug.activity

import android.content.DialogInterface
import android.os.Process
import com.qualerix.mobile.appbase.mvp.RKActivityManager

internal object ExitAppClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //杀掉APP
        RKActivityManager.getInstance().finishAll()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }
}
