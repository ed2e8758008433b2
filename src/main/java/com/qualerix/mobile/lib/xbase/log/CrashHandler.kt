/*
 * Catches every uncaught exception in the process once installed, shows a toast, and then either
 * reports the stack trace through LogReporter in release builds or writes device info plus the
 * trace to a timestamped file on external storage in debug builds. install() has to run first: it
 * saves the handler set before, and uncaughtException passes each exception on to that handler
 * after a one-second pause, so the crash still ends as it would have without this class.
 */
package com.qualerix.mobile.lib.xbase.log

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import com.qualerix.mobile.lib.LibInitializer
import com.qualerix.mobile.lib.base.thread.TaskExecutor
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder
import com.qualerix.mobile.lib.xbase.phone.PhoneInfoHolder
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private val deviceInfo = HashMap<String, String>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)
    /**
     * Stays null until install() runs; if no handler existed before, the exception is not passed
     * on.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    private val logDir: String
        get() {
            val sdCard = Environment.getExternalStorageDirectory()
            return sdCard.absolutePath + File.separator + "qualerix" + File.separator
        }

    companion object {
        val instance: CrashHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }
    }

    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        handleException(ex)
        // The pause gives the toast task and the report or file write time to run before the
        // previous handler usually ends the process.
        SystemClock.sleep(1000)
        defaultHandler?.uncaughtException(thread, ex)
    }

    private fun handleException(e: Throwable?) {
        if (e == null) {
            return
        }
        // A TaskExecutor thread has no Looper, so it prepares one to show the toast; Looper.loop()
        // then keeps that thread blocked.
        TaskExecutor.getInstance().execute {
            Looper.prepare()
            Toast.makeText(LibInitializer.getInstance().application, "开了一个小差 O(∩_∩)O~", Toast.LENGTH_LONG).show()
            Looper.loop()
        }
        e.printStackTrace()
        // Release builds report remotely, while debug builds only write a local file.
        if (!AppInfoHolder.appInfo.debug) {
            reportCrash(e)
        } else {
            collectDeviceInfo()
            try {
                saveCrashLog(e)
            } catch (writeError: Exception) {
                writeError.printStackTrace()
            }
        }
    }

    private fun collectDeviceInfo() {
        // The same two keys are overwritten on each crash, so the map never grows past two
        // entries.
        deviceInfo["AppInfo"] = AppInfoHolder.appInfo.toString()
        deviceInfo["PhoneInfo"] = PhoneInfoHolder.info.toString()
    }

    private fun reportCrash(e: Throwable) {
        LogReporter.instance.logCrash(content = getStackTraceString(e))
    }

    private fun saveCrashLog(e: Throwable) {
        val sb = StringBuffer()
        // Each entry starts with a blank line and a timestamp, so entries appended to one file
        // stay apart.
        sb.append("\r\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()) + "\n")
        for ((key, value) in deviceInfo) {
            sb.append("$key=$value\n")
        }
        sb.append(getStackTraceString(e))
        writeLogFile(sb.toString())
    }

    private fun getStackTraceString(e: Throwable): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        // printStackTrace already prints the cause chain, and this loop adds each cause's trace
        // again; an exception with two nested causes yields three trace blocks.
        var cause: Throwable? = e.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }

        printWriter.flush()
        printWriter.close()
        return stringWriter.toString()
    }

    /**
     * The file name has one-second resolution. Appending means crashes within the same second go
     * into one file, e.g. qualerix_crash_2020-01-01_10-00-00.log.
     */
    private fun writeLogFile(log: String): String {
        val timeStamp = dateFormat.format(Date())
        val fileName = "qualerix_crash_$timeStamp.log"
        val logDir = logDir
        val dir = File(logDir)
        // mkdirs() creates the whole qualerix folder path under external storage if it is missing.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The true flag opens the file for appending, and any write error is thrown up to
        // handleException, which catches it.
        val fos = FileOutputStream(logDir + fileName, true)
        fos.write(log.toByteArray())
        fos.flush()
        fos.close()
        return fileName
    }

}
