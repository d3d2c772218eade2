/*
 * Fragment base that builds its view model from initVM and starts observing before initView and
 * initData run, since it does both before calling super.onViewCreated.
 */
package com.ly.powersave.allpeople.ui.base

import android.os.Bundle
import android.view.View
import com.ly.powersave.allpeople.vm.base.BaseViewModel

abstract class SJBaseVMFragment<VM : BaseViewModel> : QMBaseFragment() {

    lateinit var mViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null from initVM throws NullPointerException here.
        mViewModel = initVM()!!
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun initVM(): VM?

    abstract fun startObserve()
}
