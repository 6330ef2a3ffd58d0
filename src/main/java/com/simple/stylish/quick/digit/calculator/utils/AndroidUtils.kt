/*
 * Small Android helpers: dp-to-pixel conversion from the display density, a flag read from
 * SharedPrefs, and collapsing the status bar through reflection.
 */
package com.simple.stylish.quick.digit.calculator.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.app.config.prefs.SharedPrefs

object AndroidUtils {
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3.3dp at
        // density 1.5 is 4.95, becomes 5.45 and returns 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dip2pxFloat(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // No rounding here, so 10dp at density 2.0 gives 20.0.
        return (dpValue * scale)
    }

    val isPrivateAlbumOpen: Boolean
        get() {
            var isOpen = false
            val code =
                SharedPrefs.getInstance().getString("sp_album_code", "")
            // Any non-empty stored code counts as open, and a missing key gives the default, so
            // the result is false.
            if (!TextUtils.isEmpty(code)) {
                isOpen = true
            }
            return isOpen
        }

    fun collapseStatusBar(context: Context) {
        val service = context.getSystemService("statusbar")
        try {
            if (service != null) {
                val statusBarManager = Class.forName("android.app.StatusBarManager")
                // On API 16 and below the method is named collapse, and on later levels
                // collapsePanels; a missing method or a failed invoke lands in the catch and is
                // only printed.
                val collapse = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    statusBarManager.getMethod("collapse")
                } else {
                    statusBarManager.getMethod("collapsePanels")
                }
                if (collapse != null) {
                    collapse.isAccessible = true
                }
                collapse?.invoke(service)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }
}
