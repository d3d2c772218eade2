/*
 * Singleton over the qm_ac_config preferences, reopened through the application Context on each
 * access. surplus is stored as the raw bits of the Double in a Long, because SharedPreferences has
 * no double type. This keeps the value exact across reads.
 */
package com.ly.powersave.allpeople.config

import android.content.Context
import com.ly.powersave.allpeople.app.QMMyApplication

class QMACConfig private constructor() {
    /**
     * A getter rather than a stored field, so the instance can be built in the companion before
     * the Context exists.
     */
    private val sp get() = QMMyApplication.getContext().getSharedPreferences("qm_ac_config", Context.MODE_PRIVATE)

    fun isCheckedSetting() = sp.getBoolean("checked_setting", false)

    fun setCheckedSetting(checked: Boolean) = sp.edit().putBoolean("checked_setting", checked).apply()

    // The deep-clean amount in GB; 3.5 before the first clean.
    var surplus: Double
        get() = Double.fromBits(sp.getLong("surplus", 3.5.toRawBits()))
        set(value) = sp.edit().putLong("surplus", value.toRawBits()).apply()

    companion object {
        private val instance = QMACConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
