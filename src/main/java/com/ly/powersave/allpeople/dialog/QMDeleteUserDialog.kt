/*
 * Confirmation dialog built on QMBaseDialog at 80% of screen width. It has no animators, so
 * dismiss closes it at once.
 */
package com.ly.powersave.allpeople.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ly.powersave.allpeople.R

/** Revoke-agreement confirmation. Sure notifies the listener and closes; cancel only closes. */
class QMDeleteUserDialog(activity: Activity) : QMBaseDialog(activity) {
    private var listen: OnClickListen? = null

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing. With no
            // listener set, the tap only closes the dialog.
            listen?.onClickSure()
            dismiss()
        }
    }

    override fun getContentViewId() = R.layout.dialog_delete_user

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnClickListen {
        fun onClickSure()
    }
}
