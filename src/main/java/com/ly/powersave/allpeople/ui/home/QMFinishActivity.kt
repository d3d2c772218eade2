/*
 * Result screen with a back arrow whose only content is the finished-task text, chosen from the
 * intent extra.
 */
package com.ly.powersave.allpeople.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.StatusBarUtil

/** Says which task finished: from_statu 1 deep clean, 3 battery optimisation. */
class QMFinishActivity : QMBaseActivity() {
    override fun setLayoutId() = R.layout.sj_activity_finish

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Example: from_statu 3 shows the battery optimisation text. A missing extra reads as 0
        // and, like 2, shows the plain done text.
        findViewById<TextView>(R.id.tv_finish).text = when (intent.getIntExtra("from_statu", 0)) {
            1 -> "深度清理完成"
            3 -> "电池优化完成"
            else -> "完成"
        }
    }

    override fun initData() {
    }
}
