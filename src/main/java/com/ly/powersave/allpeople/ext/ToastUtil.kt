package com.ly.powersave.allpeople.ext

import android.view.View
import android.widget.Toast
import com.ly.powersave.allpeople.app.QMMyApplication

object ToastUtil {
    fun show(text: String?) = Toast.makeText(QMMyApplication.getContext(), text, Toast.LENGTH_SHORT).show()

    fun bindCheck(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
