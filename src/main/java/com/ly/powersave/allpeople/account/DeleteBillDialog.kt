/*
 * Confirmation dialog for deleting a bill. It shows the dialog_delete_bill layout, asks for a 0.8
 * width scale, and returns null for both enter and exit animations. init() wires the two buttons.
 * Cancel only dismisses the dialog. Delete first calls the registered OnDeleteClickListener and
 * then dismisses, so the caller must set the listener before the user taps delete.
 */
package com.ly.powersave.allpeople.account

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.dialog.QMBaseDialog

class DeleteBillDialog : QMBaseDialog {
    private val activity: Activity
    fun setDeleteClickListener(deleteClickListener: OnDeleteClickListener) {
        this.deleteClickListener = deleteClickListener
    }

    fun getDeleteClickListener(): OnDeleteClickListener? {
        return deleteClickListener
    }

    private var deleteClickListener: OnDeleteClickListener? = null

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // If no listener was set, tapping delete just closes the dialog and nothing is
                // deleted.
                if (deleteClickListener != null) {
                    deleteClickListener!!.delete()
                }
                dismiss()
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_bill
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    interface OnDeleteClickListener {
        fun delete()
    }
}
