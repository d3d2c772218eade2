// Stand-in for ImmersionBar: the served build lacks the hidden names the callers use.
package com.gyf.immersionbar

import android.app.Activity
import android.view.View

class ImmersionBar private constructor(private val activity: Activity) {
    private var darkFont = false

    // Dark status bar text (true) or light (false).
    fun 鬚鬚鷙貜籲(dark: Boolean) = apply { darkFont = dark }

    // Applies the status bar text shade; the layout is left as it is (screens pad below the bar themselves).
    @Suppress("DEPRECATION")
    fun 蠶鱅鼕() {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (darkFont) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = ImmersionBar(activity)
    }
}
