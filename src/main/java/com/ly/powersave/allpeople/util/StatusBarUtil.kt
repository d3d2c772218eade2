package com.ly.powersave.allpeople.util

import android.app.Activity
import android.content.Context
import android.view.View

object StatusBarUtil {
    // Pads the view below the status bar (and grows a fixed height by as much).
    fun setPaddingSmart(context: Context, view: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val h = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += h
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
    }

    // Dark status-bar icons on a light background when dark is true.
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val v = activity.window.decorView
        val f = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        v.systemUiVisibility = if (dark) v.systemUiVisibility or f else v.systemUiVisibility and f.inv()
    }
}
