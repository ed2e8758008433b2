/*
 * Runnable that shows the given AlertDialog builder when run.
 */
package com.qualerix.mobile.debug.activity

import android.support.v7.app.AlertDialog

internal class ShowDialogRunnable(val builder: AlertDialog.Builder) : Runnable {
    override fun run() {
        builder.show()
    }
}
