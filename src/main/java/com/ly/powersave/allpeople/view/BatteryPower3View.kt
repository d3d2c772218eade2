/*
 * Draws a battery icon scaled to the view's size: a rounded outline, a terminal nub on the right,
 * and a fill bar whose width follows the percent given to setProgress.
 */
package com.ly.powersave.allpeople.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A battery outline filled to the given percent (red at 20 % or less). */
class BatteryPower3View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setProgress(percent: Int) {
        // Out-of-range input is clamped, so 150 draws as 100 and -5 as 0; invalidate() schedules
        // the redraw.
        progress = percent.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The stroke is a twelfth of the height, and the last twelfth of the width holds the nub;
        // for w=120 and h=60 that gives s=5 and body=110, with the nub spanning x 110..120 and y
        // 20..40.
        val s = h / 12
        val body = w - w / 12
        paint.color = 0xFF333333.toInt()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = s
        // Insetting by half the stroke keeps the whole outline inside the view.
        canvas.drawRoundRect(s / 2, s / 2, body - s / 2, h - s / 2, s, s, paint)
        paint.style = Paint.Style.FILL
        canvas.drawRect(body, h / 3, w, h * 2 / 3, paint)
        paint.color = if (progress <= 20) 0xFFF85D53.toInt() else 0xFF00D2D8.toInt()
        // The bar sits 2s inside the body; with the numbers above and 50 %, it spans x 10 to
        // 10+90*50/100 = 55.
        canvas.drawRect(2 * s, 2 * s, 2 * s + (body - 4 * s) * progress / 100, h - 2 * s, paint)
    }
}
