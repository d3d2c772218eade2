/*
 * Two-button dialog: refuse and agree each call their listener method, if one is set, and then
 * close.
 */
package com.ly.powersave.allpeople.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.ly.powersave.allpeople.R

// Asks for the write-settings permission: refuse or agree.
class QMSettingPermissionDialog(context: Context) : Dialog(context) {
    interface OnClickListen {
        fun onClickRefuse()
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setOnClickListen(listen: OnClickListen) {
        this.listen = listen
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sj_dialog_setting_permission)
        // Back or outside taps close the dialog without calling either method, since Dialog is
        // cancelable by default.
        findViewById<View>(R.id.tv_refuse).setOnClickListener { listen?.onClickRefuse(); dismiss() }
        findViewById<View>(R.id.tv_agree).setOnClickListener { listen?.onClickAgree(); dismiss() }
    }
}
