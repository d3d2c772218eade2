/*
 * Hosts both tab fragments in one container, creates them once, and toggles their visibility from
 * the bottom RadioGroup.
 */
package com.ly.powersave.allpeople.ui.main

import android.os.Bundle
import android.widget.RadioGroup
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.account.AccountFragment
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.ui.home.QMHomeFragmentNew

/**
 * The launcher screen: the home tab and the bookkeeping tab, switched by show/hide.
 */
class MainActivity : QMBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val home = QMHomeFragmentNew()
        val account = AccountFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_main, home)
            .add(R.id.fl_main, account)
            .hide(account)
            .commitNow()
        findViewById<RadioGroup>(R.id.rg_tab).setOnCheckedChangeListener { _, checkedId ->
            val homeChecked = checkedId == R.id.rb_home
            // Both fragments stay attached, so switching tabs keeps their state. Any checked id
            // other than rb_home shows the account tab.
            supportFragmentManager.beginTransaction()
                .hide(if (homeChecked) account else home)
                .show(if (homeChecked) home else account)
                .commit()
        }
    }

    override fun initData() {
    }
}
