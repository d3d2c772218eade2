// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): not served, and a caller uses a hidden name.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import kotlin.math.min

// A dialog with year, month and (where the type asks) day wheels, kept within the range and starting at
// the given date; the submit button calls onTimeSelect with the chosen day, the cancel button just closes.
class TimePickerView(private val b: TimePickerBuilder) {
    private val lo = b.startDate?.let { day(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) } ?: day(1900, 0, 1)
    private val hi = b.endDate?.let { day(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) } ?: day(2100, 11, 31)

    fun 糴蠶竈颱癵籲鼕癵簾() = show()

    fun show() {
        val ctx = b.context ?: return
        val dialog = Dialog(ctx)
        val wheels = List(3) { NumberPicker(ctx).apply { descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS } }
        fun chosen() = fit(wheels[0].value, if (b.types[1]) wheels[1].value - 1 else 0, if (b.types[2]) wheels[2].value else 1)
        fun sync(c: Calendar) {
            val y = c[Calendar.YEAR]
            val m = c[Calendar.MONTH]
            wheels[0].range(lo[Calendar.YEAR], hi[Calendar.YEAR], y)
            wheels[1].range(if (y == lo[Calendar.YEAR]) lo[Calendar.MONTH] + 1 else 1, if (y == hi[Calendar.YEAR]) hi[Calendar.MONTH] + 1 else 12, m + 1)
            val atLo = y == lo[Calendar.YEAR] && m == lo[Calendar.MONTH]
            val atHi = y == hi[Calendar.YEAR] && m == hi[Calendar.MONTH]
            wheels[2].range(if (atLo) lo[Calendar.DAY_OF_MONTH] else 1,
                if (atHi) hi[Calendar.DAY_OF_MONTH] else c.getActualMaximum(Calendar.DAY_OF_MONTH), c[Calendar.DAY_OF_MONTH])
        }
        val start = b.initDate ?: Calendar.getInstance()
        sync(fit(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH]))
        val row = LinearLayout(ctx).apply { gravity = Gravity.CENTER }
        // Only the year, month and day flags are read; a true hour, minute or second flag adds no
        // wheel here, unlike Android-PickerView, which shows a wheel for each of the six flags.
        for (i in 0..2) if (b.types[i]) {
            wheels[i].wrapSelectorWheel = b.cyclic
            wheels[i].setOnValueChangedListener { _, _, _ -> sync(chosen()) }
            row.addView(wheels[i])
            if (b.labels[i].isNotEmpty()) row.addView(TextView(ctx).apply { text = b.labels[i]; setTextColor(b.titleColor) })
        }
        fun button(label: String, color: Int, onClick: (View) -> Unit) = TextView(ctx).apply {
            text = label
            setTextColor(color)
            textSize = b.buttonTextSp.toFloat()
            setPadding(40, 30, 40, 30)
            setOnClickListener { onClick(it) }
        }
        val bar = LinearLayout(ctx).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(b.titleBgColor)
            addView(button(b.cancelLabel, b.cancelColor) { dialog.dismiss() })
            addView(TextView(ctx).apply {
                text = b.title
                textSize = b.titleTextSp.toFloat()
                setTextColor(b.titleColor)
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button(b.submitLabel, b.submitColor) {
                b.listener.onTimeSelect(chosen().time, it)
                dialog.dismiss()
            })
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(b.bgColor)
            addView(bar)
            addView(row)
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(b.outsideCancelable)
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

    // The day y-m-d (m from 0), the day cut to the month's length, the whole kept within the range.
    private fun fit(y: Int, m: Int, d: Int): Calendar {
        val c = day(y, m, 1)
        c[Calendar.DAY_OF_MONTH] = min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH))
        return (if (c.before(lo)) lo else if (c.after(hi)) hi else c).clone() as Calendar
    }

    private fun day(y: Int, m: Int, d: Int) = Calendar.getInstance().apply { clear(); set(y, m, d) }

    private fun NumberPicker.range(from: Int, to: Int, v: Int) {
        minValue = 0
        maxValue = to
        minValue = from
        value = v
    }
}
