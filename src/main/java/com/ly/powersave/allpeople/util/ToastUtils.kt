/*
 * Shows short or long toasts through the application context, so callers need no activity at hand.
 */
package com.ly.powersave.allpeople.util

import android.widget.Toast
import com.ly.powersave.allpeople.app.QMMyApplication

object ToastUtils {
    fun showShort(text: CharSequence?) = Toast.makeText(QMMyApplication.getContext(), text, Toast.LENGTH_SHORT).show()
    fun showLong(text: CharSequence?) = Toast.makeText(QMMyApplication.getContext(), text, Toast.LENGTH_LONG).show()
}
