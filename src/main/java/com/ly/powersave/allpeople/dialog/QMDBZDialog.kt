/*
 * Title-less dialog with one go button: tapping it notifies the listener, if one is set, and then
 * closes.
 */
package com.ly.powersave.allpeople.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.ly.powersave.allpeople.R

// Sends the user to the app's settings page to grant a permission.
class QMDBZDialog(activity: Activity, type: Int) : Dialog(activity) {
    interface OnBZClickLisenter {
        fun onBzClick()
    }

    /**
     * Null until the setter is called. The click handler reads it at tap time, so setting it after
     * construction still takes effect.
     */
    private var lisenter: OnBZClickLisenter? = null

    fun setOnBZClickLisenter(lisenter: OnBZClickLisenter) {
        this.lisenter = lisenter
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sj_dialog_dbz)
        findViewById<View>(R.id.tv_go).setOnClickListener { lisenter?.onBzClick(); dismiss() }
    }
}
