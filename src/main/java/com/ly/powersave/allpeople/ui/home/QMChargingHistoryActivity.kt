/*
 * Shows the battery percent, an estimated charge or usage time, and a calendar grid of the current
 * month for charging history. Two LiveData streams from QMBatteryViewModel drive the top part.
 * Change events update percent and the battery view. Connect events recompute the time text from
 * whatever percent was last seen. The grid is built once in initView as day numbers padded with -1
 * blanks, laid out seven per row.
 */
package com.ly.powersave.allpeople.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.adapter.QMChargingHistoryAdapter
import com.ly.powersave.allpeople.bean.QMBatteryChangeEvent
import com.ly.powersave.allpeople.bean.QMBatteryConnectEvent
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.ChargingHistoryUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.ly.powersave.allpeople.view.BatteryPower3View
import com.ly.powersave.allpeople.vm.QMBatteryViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * 充电历史
 */
class QMChargingHistoryActivity : QMBaseActivity() {
    private var isConnected = false
    /**
     * -1 means there is no reading yet, so the first change event always differs from it and
     * updates the views.
     */
    private var percent = -1;
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_charging_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        val viewModel = ViewModelProviders.of(this).get(QMBatteryViewModel::class.java)
        viewModel.changeLiveData.observe(this, object : Observer<QMBatteryChangeEvent> {
            override fun onChanged(t: QMBatteryChangeEvent) {
                if (percent != t.percent) {
                    percent = t.percent
                    findViewById<TextView>(R.id.tv_percent).setText(percent.toString() + "%")
                    findViewById<BatteryPower3View>(R.id.battery3).setProgress(percent)
                }
            }

        })


        viewModel.connectLiveData.observe(this, object : Observer<QMBatteryConnectEvent> {
            override fun onChanged(t: QMBatteryConnectEvent) {
                isConnected = t.isConnected
                if (isConnected) {
                    if (percent == 100) {
                        findViewById<TextView>(R.id.tv_time).setText("已充满")
                    } else {
                        // Assumes 10 minutes for each missing percent. At 40%, (100 - 40) * 10 /
                        // 60 = 10.0 hours, shown as 10小时0分钟.
                        findViewById<TextView>(R.id.tv_time).setText(
                            "预计需要${getTime((100 - percent) * 10f / 60)}充满"
                        )
                    }

                } else {
                    if (percent == 100) {
                        findViewById<TextView>(R.id.tv_time).setText("已充满")
                    } else {
                        // Uses the same 10-minute rate on the remaining charge. At 40%, 400 / 60 ≈
                        // 6.67 hours, shown as 6小时40分钟.
                        findViewById<TextView>(R.id.tv_time).setText(
                            "预计可用${getTime(percent * 10f / 60)}"
                        )
                    }
                }
            }

        })


        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        // Seven columns give one column per weekday, matching the Sunday-first DAY_OF_WEEK offset
        // below.
        findViewById<RecyclerView>(R.id.recycle_view).setLayoutManager(
            GridLayoutManager(
                this,
                7
            )
        )

        val adapter = QMChargingHistoryAdapter()
        findViewById<RecyclerView>(R.id.recycle_view).setAdapter(adapter)
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val month = calendar[Calendar.MONTH]
        // Calendar.MONTH is zero-based, hence the + 1. The day count is the size of the stored
        // charging history list.
        findViewById<TextView>(R.id.tv_month).setText((month + 1).toString() + "月健康充电${ChargingHistoryUtils.getHistorys().size}天")
        // Taken from the current month. Moving to the 1st below stays within that month, so the
        // blanks and the day numbers describe the same month.
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK of the 1st runs from 1 (Sunday) to 7 (Saturday). The loop below adds
        // firstDayOfWeek - 1 blank cells (-1) before day 1. For example, a month starting on Wednesday
        // (4) gets 3 blanks.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val list: MutableList<Int> = ArrayList<Int>()
        for (i in 0..firstDayOfWeek - 1) {
            if (i > 0) list.add(-1)
        }
        for (i in 1..daysInMonth) {
            list.add(i)
        }
        // A 31-day month starting on Wednesday yields 3 blanks plus 31 days, so 34 cells over five
        // rows.
        adapter.setNewInstance(list)
    }

    /**
     * Splits fractional hours into whole hours and minutes by truncation, so 6.67 gives 6 and 40.
     * toInt truncates toward zero and abs drops any sign, so -0.17 hours shows as 0小时10分钟.
     */
    private fun getTime(f: Float): String {
        val h = f.toInt()
        val m = ((f - h) * 60).toInt()
        return abs(h).toString() + "小时" + abs(m).toString() + "分钟"
    }

    override fun initData() {
    }
}
