/*
 * Web page screen: titled from the title extra, loading page/<key> under the type-2 server
 * address.
 */
package com.ly.powersave.allpeople.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.apix.QMRetrofitClient
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.StatusBarUtil

class QMWebActivity : QMBaseActivity() {
    override fun setLayoutId() = R.layout.qm_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_title_bar))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Plain string concatenation, base + "page/" + key, so the base's trailing slash decides
        // the path. A missing key extra becomes the text null.
        findViewById<WebView>(R.id.web_view).loadUrl(QMRetrofitClient.baseUrl(2) + "page/" + intent.getStringExtra("key"))
    }
}
