/*
 * Shows a battery-life screen that is only a path elsewhere. The back icon closes it, and the
 * button wired through RxUtils.doubleClick opens QMBatteryHealthyActivity. Nothing is loaded, so
 * initData stays empty.
 */
package com.ly.powersave.allpeople.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.util.StatusBarUtil

/**
 * 电池寿命
 */
class QMBatteryLifeWarnActivity : QMBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.sj_activity_battery_life_warn
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        RxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_jiance),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity(Intent(this@QMBatteryLifeWarnActivity, QMBatteryHealthyActivity::class.java))
                    // Finishing right after the start keeps this warning screen off the back
                    // stack, so returning from the health screen does not land here again.
                    finish()
                }
            })
    }

    override fun initData() {
    }
}
