package com.ly.powersave.allpeople.util

import android.content.Context
import com.ly.powersave.allpeople.app.QMMyApplication

// Small values kept in the app's SharedPreferences "mmkv" (MMKV's native library does not load off a device).
object MmkvUtil {
    private fun sp() = QMMyApplication.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any) {
        val e = sp().edit()
        when (value) {
            is Int -> e.putInt(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Long -> e.putLong(key, value)
            else -> e.putString(key, value.toString())
        }
        e.apply()
    }

    fun getInt(key: String) = sp().getInt(key, 0)
    fun getBoolean(key: String) = sp().getBoolean(key, false)
    fun getString(key: String) = sp().getString(key, null)
    fun getLong(key: String) = sp().getLong(key, 0L)
}
