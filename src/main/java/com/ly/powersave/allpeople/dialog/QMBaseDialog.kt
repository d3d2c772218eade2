/*
 * Template for dialogs: subclasses supply the layout, width fraction, setup and optional
 * animators, and the base runs them in a fixed order. onCreate inflates the layout, sizes the
 * window and then calls init(), so init can find views. onStart plays the enter animator on each
 * show. dismiss delays the real close until the exit animator ends.
 */
package com.ly.powersave.allpeople.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/**
 * Base dialog: shows getContentViewId() at setWidthScale() of the screen width, runs init(), and
 * plays the enter / exit animator set on the content view when one is given.
 */
abstract class QMBaseDialog(activity: Activity) : Dialog(activity) {

    abstract fun init()
    abstract fun getContentViewId(): Int
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?

    private val contentView: View? get() = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        // Example: a screen 1080 px wide with scale 0.8 gives an 864 px window; the height wraps
        // the content.
        val width = context.resources.displayMetrics.widthPixels * setWidthScale()
        window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        val anim = setEnterAnim() ?: return
        // Without a content view, the animator keeps whatever targets it already had.
        contentView?.let { anim.setTarget(it) }
        anim.start()
    }

    override fun dismiss() {
        val anim = setExitAnim()
        if (anim == null) {
            super.dismiss()
            return
        }
        contentView?.let { anim.setTarget(it) }
        anim.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                super@QMBaseDialog.dismiss()
            }
        })
        anim.start()
    }
}
