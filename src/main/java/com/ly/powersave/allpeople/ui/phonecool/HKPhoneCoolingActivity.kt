/*
 * A screen that only passes its title to QMTitlePageActivity.
 */
package com.ly.powersave.allpeople.ui.phonecool

import com.ly.powersave.allpeople.ui.base.QMTitlePageActivity

class HKPhoneCoolingActivity : QMTitlePageActivity("手机降温")
