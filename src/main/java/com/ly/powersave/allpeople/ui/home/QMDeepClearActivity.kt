/*
 * Plays a deep clean countdown from a shrinking storage figure to 0 GB, then opens
 * QMFinishActivity with from_statu 1. If deepscan_time, which initData stores, is under five
 * minutes old, initView starts the finish screen and finishes at once. The isFinishing check then
 * keeps the rest of the setup from running. The back key is consumed, so the countdown cannot be
 * left early.
 */
package com.ly.powersave.allpeople.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.gyf.immersionbar.ImmersionBar
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.config.QMACConfig
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.ArithUtil
import com.ly.powersave.allpeople.util.SPUtils
import com.ly.powersave.allpeople.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date
import java.util.Random

/**
 *深度清理
 */
class QMDeepClearActivity : QMBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.sj_activity_deep_clear
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {

        MobclickAgent.onEvent(this, "yjsdw_deepclear")

        if (Date().time - SPUtils.getInstance()
                .getLong("deepscan_time") < 5 * 60 * 1000
        ) {
            val intent = Intent(this@QMDeepClearActivity, QMFinishActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }
        findViewById<NumberAnimTextView>(R.id.natv).setDuration(3000)
        if (!isFinishing) {
            var surplus = QMACConfig.getInstance().surplus
            // nextInt(4) + 1 is 1 to 4, so 0.1 to 0.4 is taken off and the result rounded to one
            // decimal. For example, 12.5 minus 0.3 gives 12.2. The value is written back to
            // QMACConfig, so later reads of surplus see the reduced figure.
            surplus = ArithUtil.round(surplus - 0.1 * (Random().nextInt(4) + 1), 1)
            QMACConfig.getInstance().surplus = surplus

            findViewById<NumberAnimTextView>(R.id.natv).setNumberString(
                QMACConfig.getInstance().surplus.toString(),
                "0"
            );
            findViewById<NumberAnimTextView>(R.id.natv).setPostfixString("GB")
            findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object :
                NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    // Skips the hand-off when the activity is already finishing. The assignment
                    // below replaces this activity's own intent through setIntent.
                    if (isFinishing) return
                    intent = Intent(this@QMDeepClearActivity, QMFinishActivity::class.java)
                    intent.putExtra("from_statu", 1)
                    startActivity(intent)
                    finish()
                }
            })
        }
    }


    override fun initData() {
        SPUtils.getInstance().put("deepscan_time", Date().time)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }


}
