package com.ly.powersave.allpeople.ui.home

import android.os.Bundle
import android.widget.ImageView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.StatusBarUtil

/** 电池健康 */
class QMBatteryHealthyActivity : QMBaseActivity() {
    override fun setLayoutId() = R.layout.sj_activity_battery_healthy

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
