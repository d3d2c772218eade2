// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview): Android-PickerView is not served.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

// Called with the chosen date when the picker is confirmed.
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date?, v: View?)
}
