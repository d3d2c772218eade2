/*
 * Update prompt set up entirely in init: it fills in the version and body text. When mustUpdate is
 * true, it hides close, blocks back and outside cancel, and stays open after update is tapped, so
 * the user cannot get past it.
 */
package com.ly.powersave.allpeople.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ly.powersave.allpeople.R

// A newer version: its number and text; update opens downloadUrl; a must-update one can't be closed.
class QMNewVersionDialog(
    activity: Activity, versionId: String?, versionBody: String?, downloadUrl: String?, mustUpdate: Boolean?
) : Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sj_dialog_new_version)
        // A null mustUpdate counts as optional, the same as false.
        val must = mustUpdate == true
        setCancelable(!must)
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_body).text = versionBody
        findViewById<View>(R.id.tv_update).setOnClickListener {
            // Without a download address the tap opens nothing. ACTION_VIEW with no app able to
            // handle the address throws ActivityNotFoundException.
            if (downloadUrl != null) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!must) dismiss()
        }
        val close = findViewById<View>(R.id.tv_close)
        close.visibility = if (must) View.GONE else View.VISIBLE
        close.setOnClickListener { dismiss() }
    }
}
