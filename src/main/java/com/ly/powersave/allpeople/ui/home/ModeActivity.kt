/*
 * Title-and-back screen on the shared layout, titled power-saving mode.
 */
package com.ly.powersave.allpeople.ui.home

import com.ly.powersave.allpeople.ui.base.QMTitlePageActivity

class ModeActivity : QMTitlePageActivity("省电模式")
