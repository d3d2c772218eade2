/*
 * Login flag in the qm_user_config preferences, false until setLogin(true). Writes use apply, so
 * they reach disk asynchronously.
 */
package com.ly.powersave.allpeople.config

import android.content.Context
import com.ly.powersave.allpeople.app.QMMyApplication

object QMUserConfig {
    private val sp get() = QMMyApplication.getContext().getSharedPreferences("qm_user_config", Context.MODE_PRIVATE)

    fun isLogin() = sp.getBoolean("login", false)

    fun setLogin(login: Boolean) = sp.edit().putBoolean("login", login).apply()
}
