/*
 * Sets the status bar color, translucency and icon shade on an Android window, with each call
 * guarded by API level. setStatusBarColorAndIcons derives the icon shade from the color and then
 * calls setStatusBarColor and setDarkStatus. setStatusBarTranslucentNoShadow replaces the whole
 * systemUiVisibility value, so call setDarkStatus after it or the dark-icon flag is lost.
 */
package com.simple.stylish.quick.digit.calculator.utils

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorInt
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        // Without this flag the window does not draw the bar background, and statusBarColor has no
        // visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setStatusBarTranslucent(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarTranslucentNoShadow(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setDarkStatus(window: Window, isDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView?.apply {
                var vis = systemUiVisibility
                // When isDark is true the light-status-bar bit is set, which gives dark icons;
                // when false only that bit is cleared and the other flags are kept.
                vis = if (isDark) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    else vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                systemUiVisibility = vis
            }

        }
    }

    fun setStatusBarColorAndIcons(activity: Activity, @ColorInt color: Int) {
        // Colors above this signed threshold count as light and get dark status bar icons
        val isDark = color > 0xFFDDDDDD.toInt()
        // Below API 23 a light color is skipped entirely and the bar is left unchanged, because
        // the icon shade cannot be switched there.
        if (!isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setStatusBarColor(activity, color)
            setDarkStatus(activity.window, isDark)
        }
    }
}
