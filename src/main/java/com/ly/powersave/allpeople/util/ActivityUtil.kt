/*
 * Singleton list that QMBaseActivity fills in onCreate and empties in onDestroy; popAllActivity
 * finishes every screen still listed.
 */
package com.ly.powersave.allpeople.util

import android.app.Activity

/**
 * Every open screen, so that they can all be closed at once.
 */
class ActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // Iterates over a copy because a finish can lead to onDestroy removing entries. Clearing
        // afterwards drops entries whose onDestroy has not run yet.
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
