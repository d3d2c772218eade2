package com.ly.powersave.allpeople.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.StatusBarUtil

class QMPhoneDetailActivity : QMBaseActivity() {
    override fun setLayoutId() = R.layout.sj_activity_home_page

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "手机详情"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {}
}
