/*
 * Subclasses pass only a title. All of them share sj_activity_home_page, pad its top bar through
 * StatusBarUtil and finish on the back arrow.
 */
package com.ly.powersave.allpeople.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.util.StatusBarUtil

/** The shortest screen: its title and a back arrow, on one shared layout. */
abstract class QMTitlePageActivity(private val title: String) : QMBaseActivity() {
    override fun setLayoutId() = R.layout.sj_activity_home_page

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {}
}
