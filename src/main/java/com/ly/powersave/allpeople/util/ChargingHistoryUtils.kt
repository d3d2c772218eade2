package com.ly.powersave.allpeople.util

import android.content.Context
import com.ly.powersave.allpeople.app.QMMyApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Days ("yyyy-MM-dd") on which a charger was connected; only this month's are kept. */
object ChargingHistoryUtils {
    private const val KEY = "charging_history"

    private fun sp() = QMMyApplication.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE)

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** This month's charged days as day-of-month numbers, ascending. */
    @JvmStatic
    fun getHistorys(): List<Int> {
        val month = today().substring(0, 8)
        return sp().getStringSet(KEY, emptySet())!!.filter { it.startsWith(month) }
            .map { it.substring(8).toInt() }.sorted()
    }

    @JvmStatic
    fun record() {
        val day = today()
        val days = sp().getStringSet(KEY, emptySet())!!.filter { it.startsWith(day.substring(0, 8)) }.toMutableSet()
        if (days.add(day)) sp().edit().putStringSet(KEY, days).apply()
    }
}
