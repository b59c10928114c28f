/*
 * Collects device and display properties into semicolon-separated "key=value" strings. There are
 * two lists of named reader lambdas: one needs no Context, and the other reads screen size,
 * density, device name and language from a Context. Each list is mapped through its formatter
 * class and joined. Both lists are public mutable ArrayLists, so entries added before a call show
 * up in its output, in list order.
 */
package com.dorbero.invest.ui.authorization.login

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.util.Locale

object SysInfo {

    /**
     * Written in place of the value when a reader throws an Error, as in "SDK=error".
     */
    val errorValue = "error"
    /**
     * These readers ignore their argument and read only static Build fields.
     */
    val deviceParams = arrayListOf<Pair<String, (Context?) -> String>>(
        "DEVICE_MODEL" to { _: Context? -> Build.MODEL },
        "DEVICE_DISPLAY" to { _: Context? -> Build.DISPLAY },
        "DEVICE_DEVICE" to { _: Context? -> Build.DEVICE },
        "DEVICE_BRAND" to { _: Context? -> Build.BRAND },
        "DEVICE_VERSION" to { _: Context? -> Build.VERSION.BASE_OS },
        "DEVICE_BOARD" to { _: Context? -> Build.BOARD },
        "DEVICE_MANUFACTURER" to { _: Context? -> Build.MANUFACTURER },
        "SDK" to { _: Context? -> Build.VERSION.SDK_INT.toString() },
        "OS" to { _: Context? -> Build.VERSION.RELEASE },
    )

    /**
     * With a null context, SCREEN_WIDTH and SCREEN_HEIGHT come out as "0" and SCREEN_DPI as
     * "null".
     */
    val activityParams = arrayListOf<Pair<String, (Context?) -> String>>(
        "SCREEN_WIDTH" to { context: Context? ->
            val wm = context?.let { ContextCompat.getSystemService(it, WindowManager::class.java) }
            val display = wm?.defaultDisplay
            // The Point starts at 0,0 and stays there when no WindowManager or display was found,
            // so the reader returns "0" and does not fail.
            val size = Point()
            display?.getSize(size)
            size.x.toString()
        },
        "COMPUTER-NAME" to { context: Context? -> Settings.Secure.getString(context?.contentResolver, "device_name") ?: (Build.MODEL + Build.PRODUCT) },
        "SCREEN_HEIGHT" to { context: Context? ->
            val wm = context?.let { ContextCompat.getSystemService(it, WindowManager::class.java) }
            val display = wm?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            size.y.toString()
        },
        "SCREEN_DPI" to { context: Context? ->
            val metrics = context?.resources?.displayMetrics
            // A null at any step makes densityDpi null, and Kotlin's nullable toString turns that
            // into the text "null".
            metrics?.densityDpi.toString()
        },
        "SYSTEM_LANGUAGE" to { _: Context? -> Locale.getDefault().language },
    )

    /**
     * The context readers' "key=value" entries, joined by ";".
     */
    fun getDeviceInfo(context: Context): String = activityParams.joinToString(";", transform = DeviceInfoEntry(context))

    /**
     * The device readers' "key=value" entries, joined by ";".
     */
    fun getSystemInfo(): String = deviceParams.joinToString(";", transform = SystemInfoEntry())

    // Formats a parameter read without a context as "key=value", or "key=error" if reading it fails.
    internal class SystemInfoEntry : Function1<Pair<String, (Context?) -> String>, String> {
        private val item = ""
        override fun invoke(param: Pair<String, (Context?) -> String>): String {
            return try {
                // Null is passed because the device readers never use their context.
                val value = param.second(null)
                item + param.first + "=" + value
            } catch (e: Error) {
                item + param.first + "=" + errorValue
            }
        }
    }

    // Formats a parameter read with the given context as "key=value", or "key=error" if reading it fails.
    internal class DeviceInfoEntry(val context: Context) : Function1<Pair<String, (Context?) -> String>, String> {
        private val item = ""
        override fun invoke(param: Pair<String, (Context?) -> String>): String {
            return try {
                // The stored context is given to every reader, so each call of getDeviceInfo reads
                // live values.
                val value = param.second(context)
                item + param.first + "=" + value
            } catch (e: Error) {
                item + param.first + "=" + errorValue
            }
        }
    }
}
