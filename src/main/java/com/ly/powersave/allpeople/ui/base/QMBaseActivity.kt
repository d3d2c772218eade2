/*
 * Base screen that runs a fixed start-up order and registers itself with ActivityUtil from
 * onCreate until onDestroy, so popAllActivity can finish it.
 */
package com.ly.powersave.allpeople.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ly.powersave.allpeople.util.ActivityUtil

abstract class QMBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so subclasses can call findViewById there; initData
        // runs last.
        setContentView(setLayoutId())
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onDestroy() {
        ActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
