package com.ly.powersave.allpeople.ui.home

import com.ly.powersave.allpeople.ui.base.QMTitlePageActivity

/** 电池健康 */
class QMBatteryHealthyActivity : QMTitlePageActivity("电池健康")
