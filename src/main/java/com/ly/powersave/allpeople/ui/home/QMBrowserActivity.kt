/*
 * Opens the launch activity of one hard-coded browser package when one exists, then finishes
 * without showing any UI.
 */
package com.ly.powersave.allpeople.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class QMBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = packageManager.getLaunchIntentForPackage("com.heytap.browser")
        // The browser may not be installed on this device
        if (intent != null) {
            startActivity(intent)
        }
        finish()
    }
}
