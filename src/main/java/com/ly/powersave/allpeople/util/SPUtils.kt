/*
 * Reads and writes long values in the app's private "sp" preferences file, fetched through the
 * application context on every call.
 */
package com.ly.powersave.allpeople.util

import android.content.Context
import com.ly.powersave.allpeople.app.QMMyApplication

object SPUtils {
    private fun sp() = QMMyApplication.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance() = this

    /**
     * Gives 0 when the key was never stored.
     */
    fun getLong(key: String): Long = sp().getLong(key, 0L)

    fun put(key: String, value: Long) = sp().edit().putLong(key, value).apply()
}
