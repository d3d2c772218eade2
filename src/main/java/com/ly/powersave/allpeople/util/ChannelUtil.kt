/*
 * Build channel from the application's manifest meta-data; a non-string value such as a number is
 * converted with toString.
 */
package com.ly.powersave.allpeople.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    // The manifest's UMENG_CHANNEL meta-data, else "default".
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.get("UMENG_CHANNEL")?.toString() ?: "default"
}
