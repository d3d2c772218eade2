package com.ly.powersave.allpeople.util

object AppSizeUtils {
    // True only when the server version is newer, compared part by part ("1.10" > "1.9"); missing parts count as 0.
    fun isUpdata(installed: String, server: String): Boolean {
        val a = installed.split(".")
        val b = server.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return y > x
        }
        return false
    }
}
