/*
 * Binds the toolbar's menu button to the drawer and records the tap and every drawer opening.
 */
package com.simple.stylish.quick.digit.calculator.widget

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R

/**
 * The toolbar's menu icon opens the drawer; both the tap and the drawer opening are recorded.
 */
class ToolbarDrawerBinder(toolbar: View, drawer: DrawerLayout) {
    init {
        toolbar.findViewById<View>(R.id.nav_menu).setOnClickListener {
            // Recorded before the drawer opens, so the tap event always comes first.
            UsageEvents.record("/APP/NAVIGATION_MENU_CLICK")
            drawer.openDrawer(GravityCompat.START)
        }
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                // Fires for every opening, including a swipe, so a menu tap produces both events.
                UsageEvents.record("/APP/DRAWER_SHOW")
            }
        })
    }
}
