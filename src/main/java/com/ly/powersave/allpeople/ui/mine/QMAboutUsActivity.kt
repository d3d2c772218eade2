/*
 * About screen: a title bar, a back arrow, and the installed version name prefixed with V.
 */
package com.ly.powersave.allpeople.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.AppUtils
import com.ly.powersave.allpeople.util.StatusBarUtil

class QMAboutUsActivity : QMBaseActivity() {
    override fun setLayoutId() = R.layout.qm_activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_title_bar))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // AppUtils returns an empty string when the package has no version name, so the label then
        // reads just V.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

    override fun initData() {
    }
}
