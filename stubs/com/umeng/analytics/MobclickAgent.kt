// Stand-in for Umeng analytics' MobclickAgent: Umeng is not served; analytics is not rebuilt, so events are dropped.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String?) {
    }
}
