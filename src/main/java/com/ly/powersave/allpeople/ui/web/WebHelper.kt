package com.ly.powersave.allpeople.ui.web

import android.app.Activity
import android.content.Intent

object WebHelper {
    /** Opens the web screen on the server's page for [key], titled [title]. */
    fun showWeb1(activity: Activity, key: String, title: String) {
        activity.startActivity(Intent(activity, QMWebActivity::class.java).putExtra("key", key).putExtra("title", title))
    }
}
