/*
 * Step dialog for unregistering the account, built on QMBaseDialog at 80% width with no animators.
 * mode picks the message text.
 */
package com.ly.powersave.allpeople.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ly.powersave.allpeople.R

/**
 * Unregister confirmation: mode 0 is the first step, mode 1 the second. Agree notifies the
 * listener and closes; cancel only closes.
 */
class QMUnRegistAccountDialog(activity: Activity, private val mode: Int) : QMBaseDialog(activity) {
    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun init() {
        // Any mode other than 0 shows the step 2 text; for example, 1 and 5 both do.
        findViewById<TextView>(R.id.tv_content).setText(if (mode == 0) R.string.mine_unregist_step1 else R.string.mine_unregist_step2)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The listener runs first, then dismiss. With no listener set, the tap only closes the
            // dialog.
            listen?.onClickAgree()
            dismiss()
        }
    }

    override fun getContentViewId() = R.layout.dialog_unregist_account

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnClickListen {
        fun onClickAgree()
    }
}
