package com.ly.powersave.allpeople.ui.home

import com.ly.powersave.allpeople.ui.base.QMTitlePageActivity

/**
 * Title-and-back screen on the shared layout, titled phone details.
 */
class QMPhoneDetailActivity : QMTitlePageActivity("手机详情")
