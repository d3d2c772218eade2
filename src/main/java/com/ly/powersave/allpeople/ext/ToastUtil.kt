/*
 * Thin helpers: a short toast through ToastUtils, and a click binding that runs a no-argument
 * block.
 */
package com.ly.powersave.allpeople.ext

import android.view.View
import com.ly.powersave.allpeople.util.ToastUtils

object ToastUtil {
    fun show(text: String?) = ToastUtils.showShort(text)

    fun bindCheck(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
