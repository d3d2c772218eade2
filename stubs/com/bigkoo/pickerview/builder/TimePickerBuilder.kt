// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview): not served, and the callers also use hidden names.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

// Collects the picker's options; the hidden setters are the same options as the plain ones in the same places.
class TimePickerBuilder(val context: Context?, val listener: OnTimeSelectListener) {
    var types = booleanArrayOf(true, true, true, false, false, false) // year, month, day, hour, minute, second
    var cancelLabel = "取消"
    var submitLabel = "确定"
    var title = ""
    var initDate: Calendar? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var labels = arrayOf("", "", "", "", "", "")
    var buttonTextSp = 17
    var titleTextSp = 18
    var titleBgColor = Color.WHITE
    var titleColor = Color.BLACK
    var submitColor = Color.BLUE
    var cancelColor = Color.BLUE
    var bgColor = Color.WHITE
    var outsideCancelable = true
    var cyclic = false

    fun setType(type: BooleanArray): TimePickerBuilder = apply { types = type }
    fun setCancelText(text: String): TimePickerBuilder = apply { cancelLabel = text }
    fun setSubmitText(text: String): TimePickerBuilder = apply { submitLabel = text }
    fun setTitleText(text: String): TimePickerBuilder = apply { title = text }
    fun setDate(date: Calendar): TimePickerBuilder = apply { initDate = date }
    fun setRangDate(start: Calendar, end: Calendar): TimePickerBuilder = apply { startDate = start; endDate = end }
    fun setLabel(y: String, m: String, d: String, h: String, min: String, s: String): TimePickerBuilder =
        apply { labels = arrayOf(y, m, d, h, min, s) }
    fun build() = TimePickerView(this)

    fun 蠶鱅鼕(type: BooleanArray) = setType(type)
    fun 鬚鬚鷙貜籲(text: String) = setCancelText(text)
    fun 蠶鱅鼕(text: String) = setSubmitText(text)
    fun 糴蠶竈颱癵籲鼕癵簾(text: String) = setTitleText(text)
    fun 蠶鱅鼕(date: Calendar) = setDate(date)
    fun 蠶鱅鼕(start: Calendar, end: Calendar) = setRangDate(start, end)
    fun 蠶鱅鼕(y: String, m: String, d: String, h: String, min: String, s: String) = setLabel(y, m, d, h, min, s)
    fun 蠶鱅鼕() = build()
    fun 龘鱅籲糴貜鱅(sp: Int) = apply { buttonTextSp = sp } // button text size
    fun 竈爩(sp: Int) = apply { titleTextSp = sp } // title text size
    fun 糴蠶竈颱癵籲鼕癵簾(cancelable: Boolean) = apply { outsideCancelable = cancelable } // a tap outside cancels
    fun 鬚鬚鷙貜籲(wrap: Boolean) = apply { cyclic = wrap } // wheels wrap around
    fun 貜齇蠶癵鼕蠶籲龘(color: Int) = apply { titleBgColor = color }
    fun 籲蠶鱅矡(color: Int) = apply { titleColor = color }
    fun 蠶鱅鼕(color: Int) = apply { submitColor = color }
    fun 鬚鬚鷙貜籲(color: Int) = apply { cancelColor = color }
    fun 糴蠶竈颱癵籲鼕癵簾(color: Int) = apply { bgColor = color }

    // Labels only at the centre line / shown as a dialog: the stand-in always puts each label beside its
    // wheel and always shows a dialog, so both are accepted and ignored.
    @Suppress("UNUSED_PARAMETER")
    fun 貜齇蠶癵鼕蠶籲龘(centerLabel: Boolean) = this
    @Suppress("UNUSED_PARAMETER")
    fun 蠶鱅鼕(dialog: Boolean) = this
}
