/*
 * Runs a timed battery optimisation animation, then hands off to QMFinishActivity with from_statu
 * 3. If the last run was under five minutes ago, initView opens that screen at once. Otherwise it
 * plays a first Lottie animation while tv_per counts from 0 to 100% over 3000 ms. When the count
 * ends, its listener hides the texts, switches to a second animation and starts cdTimer. cdTimer's
 * onFinish opens the finish screen three seconds later. initData records the run time that the
 * five-minute check reads.
 */
package com.ly.powersave.allpeople.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.bean.QMMessageWrap
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.SPUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.ly.powersave.allpeople.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date
import org.greenrobot.eventbus.EventBus

class QMBatteryOptActivity : QMBaseActivity() {
    /**
     * Fires once, 3000 ms after it starts; the 1000 ms ticks do nothing. Only the counter's end
     * listener starts it, and onDestroy cancels it so it cannot open the finish screen for a
     * destroyed activity.
     */
    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            if (isFinishing) return
            // Assigning intent here replaces the activity's own intent through setIntent before
            // the next screen starts.
            intent = Intent(this@QMBatteryOptActivity, QMFinishActivity::class.java)
            intent.putExtra("from_statu", 3)
            startActivity(intent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    override fun setLayoutId(): Int {
        return R.layout.sj_activity_battery_opt
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }


    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "yjsdw_battery")
        // 5 * 60 * 1000 is 300000 ms, so a battery_time stored 200000 ms ago skips the whole
        // animation.
        if (Date().time - SPUtils.getInstance().getLong("battery_time") < 5 * 60 * 1000) {
            intent = Intent(this@QMBatteryOptActivity, QMFinishActivity::class.java)
            intent.putExtra("from_statu", 3)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_battery))
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdsm.json")
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
            findViewById<NumberAnimTextView>(R.id.tv_per).setDuration(3000)
            findViewById<NumberAnimTextView>(R.id.tv_per).setNumberString("0", "100")
            findViewById<NumberAnimTextView>(R.id.tv_per).setPostfixString("%")
            findViewById<NumberAnimTextView>(R.id.tv_per).setOnEndLisenter(object :
                NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) return
                    cdTimer.start()
                    findViewById<NumberAnimTextView>(R.id.tv_per).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_battery_text2).visibility = View.INVISIBLE
                    findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdql.json")
                    findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
                }
            })
        }
    }

    /**
     * Consuming KEYCODE_BACK here, together with the empty onBackPressed, keeps the user on this
     * screen until the flow finishes it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
    }

    override fun initData() {
        // Stores the run time for the five-minute check and posts a notifi message on the default
        // EventBus.
        SPUtils.getInstance().put("battery_time", Date().time)
        EventBus.getDefault().post(QMMessageWrap.getInstance("notifi") )
    }

    override fun onDestroy() {
        super.onDestroy()
        cdTimer.cancel()
    }

}
