/*
 * Reads the installed version name through PackageManager, returning an empty string when it is
 * null.
 */
package com.ly.powersave.allpeople.util

import com.ly.powersave.allpeople.app.QMMyApplication

object AppUtils {
    fun getAppVersionName(): String {
        val c = QMMyApplication.getContext()
        return c.packageManager.getPackageInfo(c.packageName, 0).versionName ?: ""
    }
}
