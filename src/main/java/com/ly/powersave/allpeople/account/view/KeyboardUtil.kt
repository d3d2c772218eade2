package com.ly.powersave.allpeople.account.view

import android.app.Activity
import android.graphics.Rect

/**
 * Reports the soft keyboard appearing and going: the visible frame of the window's root view
 * shrinking by more than a quarter of its height means the keyboard is up.
 */
object KeyboardUtil {

    interface OnKeyboardChangeListener {
        fun onKeyboardChange(isShow: Boolean)
    }

    @JvmStatic
    fun setKeyboardListener(activity: Activity, listen: Boolean, listener: OnKeyboardChangeListener) {
        if (!listen) return
        val root = activity.window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val height = root.rootView.height
            val isShow = height > 0 && height - r.bottom > height / 4
            if (isShow != shown) {
                shown = isShow
                listener.onKeyboardChange(isShow)
            }
        }
    }
}
