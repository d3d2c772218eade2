/*
 * Click throttling: each wrapped view keeps its own last accepted time, and the two public
 * variants differ only in the gap, 500 ms and 300 ms.
 */
package com.ly.powersave.allpeople.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    // A tap within `gap` ms of the last accepted one is dropped.
    private fun click(view: View, gap: Long, e: OnEvent) {
        // Starting at -gap lets the first tap through even when uptimeMillis is small: for any now
        // >= 0, now - (-500) >= 500.
        var last = -gap
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (now - last >= gap) {
                last = now
                e.onEventClick()
            }
        }
    }

    fun doubleClick(view: View, e: OnEvent) = click(view, 500, e)
    fun doubleClick2(view: View, e: OnEvent) = click(view, 300, e)
}
