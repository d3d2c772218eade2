/*
 * Animates a text view from one decimal number to another, rewriting the text on each animator
 * update with a fixed number of decimals plus a postfix. setNumberString stops any running count
 * before it builds and starts a new ValueAnimator; the end callback writes the exact target value
 * and then calls the end listener. Detaching from the window stops the count.
 */
package com.ly.powersave.allpeople.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** Counts its text from one number to another, keeping the decimals the numbers have. */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnEndListener {
        fun onEndListener()
    }

    /**
     * Read when setNumberString builds the animator, so setDuration must come before it.
     */
    private var animDuration = 2000L
    private var postfix = ""
    private var endListener: OnEndListener? = null
    private var animator: ValueAnimator? = null

    fun setDuration(ms: Long) {
        animDuration = ms
    }

    fun setPostfixString(text: String) {
        postfix = text
    }

    fun setOnEndLisenter(listener: OnEndListener) {
        endListener = listener
    }

    /** Starts the count; postfix and end listener set right after this call still apply. */
    fun setNumberString(from: String, to: String) {
        val start = BigDecimal(from)
        val end = BigDecimal(to)
        // Both ends share one scale: "1.50" to "3" shows two decimals throughout, and a negative
        // scale such as that of "1E+3" becomes 0.
        val scale = maxOf(start.scale(), end.scale(), 0)
        stop()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDuration
            addUpdateListener {
                // The fraction goes through its string form, so a fraction of 0.5 adds exactly
                // half; from 1.50 to 3 it gives 2.250, shown as "2.25".
                val value = start + (end - start) * BigDecimal(it.animatedFraction.toString())
                text = value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = end.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
                    endListener?.onEndListener()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private fun stop() {
        // Listeners are removed first, because cancel() also reports an end, and that would write
        // the old target and call the end listener.
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
