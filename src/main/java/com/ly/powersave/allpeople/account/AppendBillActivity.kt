/*
 * Lets the user record a new bill or edit an existing one inside the month, day and bill tree kept
 * in BillCache under the key "billInfoList". The "isAppend" extra picks the mode: 1 starts an
 * empty form, while 2 preloads amount, date, remarks and category from extras and hides the
 * opposite 支出/收入 tab. The two category radio groups set billName and billType. A custom keypad
 * builds tv_amount as text, and pressing + or - first evaluates any operator already present. The
 * finish key evaluates a pending expression, then saves through addBillToHome, which adds the
 * tv_amount value to a month's totals, a day entry and that day's bill list; an edit either
 * adjusts totals in place or removes the bill and re-adds it under the new date.
 */
package com.ly.powersave.allpeople.account

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.ext.ToastUtil
import com.ly.powersave.allpeople.account.cache.BillCache
import com.ly.powersave.allpeople.account.bill.BillHomeBean
import com.ly.powersave.allpeople.account.bill.BillRecord
import com.ly.powersave.allpeople.account.bill.MonthBillBean
import com.ly.powersave.allpeople.account.bill.MonthBillBean.DailyBillDetail
import com.ly.powersave.allpeople.account.bill.MonthBillBean.DailyBillDetail.UserAccountBook
import com.ly.powersave.allpeople.account.view.KeyboardUtil
import com.ly.powersave.allpeople.account.view.MultiLineRadioGroup
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.ac_add_bill.*
import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AppendBillActivity : QMBaseActivity() {

    /**
     * Id of the UserAccountBook being edited, read from the "billId" extra (0 when absent).
     * Together with chooseMonth and dailyBillId it locates the bill inside the cached tree; it
     * also becomes the id of the BillRecord returned to the caller.
     */
    var billId: Long = 0
        private set
    /**
     * Always written in "yyyy-MM-dd" form: today's date, the "billDate" extra in edit mode, or the
     * picker result. The save code takes its first seven characters as the month key, and
     * addBillToHome splits it on "-" and parses it, so any other shape breaks both.
     */
    var selectedDate: String? = null
    /**
     * 1 adds a new bill and 2 edits an existing one. In mode 2 the tab listeners keep the form
     * contents, and the first keypad press replaces the preloaded amount instead of appending to
     * it.
     */
    var appendMode = 1
        private set
    /**
     * 2 goes with the 支出 group and the "支出" type name, 1 with the 收入 group and "收入". addBillToHome
     * uses it to choose which month and day totals grow and which type name the new bill gets.
     */
    var billType = 2

    // 修改模式下首次输入时清空原金额
    var freshInput = true
    /**
     * Category label stored on the bill. It comes from the "billName" extra or from the radio
     * listeners, which set "" for an unknown button id. addBillToHome applies !! to it, so it must
     * not be null when a new bill is saved.
     */
    var billName: String? = null
    /**
     * Id of the DailyBillDetail that held the edited bill, read from the "dailyBillId" extra. The
     * edit path matches it against daily.id inside the chooseMonth entry.
     */
    var dailyBillId: Long = 0
        private set
    /**
     * Resource id of the radio button last checked in either group, or -1 when nothing has been
     * checked yet. The tab handlers use it to uncheck that button when the user switches between
     * 支出 and 收入 in add mode.
     */
    var checkedRadioId = -1

    // 修改选中日期的 billDateId
    private var billDateId: Long = 0

    /**
     * Month the edited bill was filed under; it has to equal the BillHomeBean.date string for
     * the lookup to find it.
     */
    var chooseMonth: String? = null
        private set
    /**
     * Original date of the edited bill. The save code compares it with selectedDate: when they are
     * equal the bill is updated where it is, otherwise it is removed and added again under the new
     * date.
     */
    var billDate: String? = null
        private set
    /**
     * Measured once in initView. Half of it is the scroll offset used for categories in the middle
     * of the grid; for example, a height of 1920 px gives 960 px.
     */
    var screenHeight = 0
        private set


    override fun setLayoutId(): Int {
        return R.layout.ac_add_bill
    }


    /**
     * Sets up the screen in the 支出 state with the details panel hidden, fills the date with today,
     * and then, in edit mode, overrides all of this from the intent extras and checks the matching
     * category button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_title)
        // While the details panel is visible, the bottom area ll_bottom is hidden whenever the
        // soft keyboard shows and comes back when it hides, and the remarks cursor is shown only
        // while typing. When the panel is hidden the callback changes nothing.
        KeyboardUtil.setKeyboardListener(this, true, object : KeyboardUtil.OnKeyboardChangeListener {
            override fun onKeyboardChange(isShow: Boolean) {
                if (ll_append_bill_info.visibility == View.VISIBLE) {
                    if (isShow) {
                        ll_bottom.visibility = View.GONE
                        et_remarks.isCursorVisible = true
                    } else {
                        ll_bottom.visibility = View.VISIBLE
                        et_remarks.isCursorVisible = false
                    }
                }
            }
        })

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels

        //修改初始状态
        view_expend.visibility = View.VISIBLE
        view_income.visibility = View.INVISIBLE
        tv_expend.typeface = Typeface.DEFAULT_BOLD
        tv_income.typeface = Typeface.DEFAULT
        mrg_expend.visibility = View.VISIBLE
        mrg_income.visibility = View.GONE
        // The amount, date and remarks panel stays hidden until a category has been chosen; both
        // radio listeners make it visible, and the edit branch below shows it directly.
        ll_append_bill_info.visibility = View.GONE

        /**
         * 获取当前的年月日
         */
        val date = Calendar.getInstance()
        // The same pattern is used by the tab reset and by the date picker, so selectedDate keeps
        // one format everywhere.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        tv_time.text=(dateFormat.format(date.time))
        selectedDate = dateFormat.format(date.time)

        // Extras are read only here; in add mode only "isAppend", "billId" and "billDateId" are
        // taken, and the rest of the form keeps its defaults.
        appendMode = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0)
        // 修改选中日期的 billDateId
        billDateId = intent.getLongExtra("billDateId", 0)
        // Edit mode: every field is preloaded, and the category button matching billName is
        // checked so the form starts complete.
        if (appendMode == 2) {
            val monthExtra = intent.getStringExtra("chooseMonth")
            if (monthExtra != null) {
                chooseMonth = monthExtra
            }
            billName = intent.getStringExtra("billName")
            // The amount is shown exactly as received; freshInput makes the first keypad press
            // discard it rather than extend it.
            val billAmount = intent.getStringExtra("billAmount")
            tv_amount.text = billAmount
            // selectedDate takes the original date, so saving without touching the picker reaches
            // the branch that updates the bill where it is.
            billDate = intent.getStringExtra("billDate")
            selectedDate = billDate
            tv_time.text = selectedDate
            val remarks = intent.getStringExtra("remarks")
            et_remarks.setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0)
            // Any type name other than "支出", including a missing extra, is handled as 收入 with
            // billType 1.
            if (billTypeName == "支出") {
                billType = 2
                // The 收入 tab is hidden here, so an edited bill cannot change type; the save code
                // relies on this when it reads the old bill's type name to adjust totals.
                ll_income.visibility = View.GONE
                view_expend.visibility = View.GONE
                view_income.visibility = View.INVISIBLE
                tv_expend.typeface = Typeface.DEFAULT_BOLD
                tv_income.typeface = Typeface.DEFAULT
                mrg_expend.visibility = View.VISIBLE
                mrg_income.visibility = View.GONE
                // Starts as the 餐饮 button, so a billName that matches no label below, or is null,
                // still leaves one button checked.
                var buttonId = R.id.rb_cy
                // Labels placed lower in the grid also scroll the page so the checked button is in
                // view: some scroll fully down with scrollToBottom, others move by half the screen
                // height.
                when (billName) {
                    "亲友" -> {
                        buttonId = R.id.rb_qy
                        scrollToBottom()
                    }
                    "书籍" -> {
                        buttonId = R.id.rb_shuj
                        scrollToBottom()
                    }
                    "住房" -> buttonId = R.id.rb_zf
                    "交通" -> buttonId = R.id.rb_jt
                    "其他" -> {
                        buttonId = R.id.rb_expend_qt
                        scrollToBottom()
                    }
                    "办公" -> {
                        buttonId = R.id.rb_bg
                        scrollToBottom()
                    }
                    "医疗" -> {
                        buttonId = R.id.rb_yil
                        scrollToBottom()
                    }
                    "娱乐" -> buttonId = R.id.rb_yl
                    "学习" -> {
                        buttonId = R.id.rb_xx
                        scrollToBottom()
                    }
                    "孩子" -> buttonId = R.id.rb_hz
                    "居家" -> buttonId = R.id.rb_jj
                    "宠物" -> {
                        buttonId = R.id.rb_cw
                        scrollToBottom()
                    }
                    "快递" -> {
                        buttonId = R.id.rb_kd
                        scrollToBottom()
                    }
                    "捐赠" -> {
                        buttonId = R.id.rb_jz
                        scrollToBottom()
                    }
                    "数码" -> {
                        buttonId = R.id.rb_sm
                        // postDelayed runs the scroll 300 ms after initView returns; scrollBy is
                        // relative, so with a 1920 px screen the page moves down 960 px from where
                        // it stands.
                        findViewById<ScrollView>(R.id.scroll).postDelayed({ findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2) }, 300)
                    }
                    "日用" -> buttonId = R.id.rb_ry
                    "旅行" -> {
                        buttonId = R.id.rb_lx
                        findViewById<ScrollView>(R.id.scroll).postDelayed({ findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2) }, 300)
                    }
                    "服饰" -> buttonId = R.id.rb_fs
                    "水果" -> buttonId = R.id.rb_sg
                    "汽车" -> {
                        buttonId = R.id.rb_qc
                        scrollToBottom()
                    }
                    "烟酒" -> {
                        buttonId = R.id.rb_yj
                        findViewById<ScrollView>(R.id.scroll).postDelayed({ findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2) }, 300)
                    }
                    "社交" -> {
                        buttonId = R.id.rb_sj
                        findViewById<ScrollView>(R.id.scroll).postDelayed({ findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2) }, 300)
                    }
                    "礼物" -> {
                        buttonId = R.id.rb_lw
                        scrollToBottom()
                    }
                    "礼金" -> {
                        buttonId = R.id.rb_expend_lj
                        scrollToBottom()
                    }
                    "维修" -> {
                        buttonId = R.id.rb_wx
                        scrollToBottom()
                    }
                    "美容" -> buttonId = R.id.rb_mr
                    "蔬菜" -> buttonId = R.id.rb_sc
                    "购物" -> buttonId = R.id.rb_gw
                    "运动" -> buttonId = R.id.rb_yd
                    "通讯" -> buttonId = R.id.rb_tx
                    "长辈" -> buttonId = R.id.rb_zb
                    "零食" -> buttonId = R.id.rb_ls
                    "餐饮" -> buttonId = R.id.rb_cy
                }
                // The button is checked, the group is told the same id, and checkedRadioId records
                // it. The tab handlers read that id later to uncheck the button.
                val radioButton = findViewById<RadioButton>(buttonId)
                radioButton.isChecked = true
                checkedRadioId = buttonId
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setMCheckedId(buttonId)
            } else {
                // 收入 mirrors the block above: the 支出 tab and radio group are hidden, and the 收入
                // group is shown.
                billType = 1
                ll_expend.visibility = View.GONE
                view_expend.visibility = View.INVISIBLE
                view_income.visibility = View.GONE
                tv_expend.typeface = Typeface.DEFAULT
                tv_income.typeface = Typeface.DEFAULT_BOLD
                mrg_expend.visibility = View.GONE
                mrg_income.visibility = View.VISIBLE
                // 工资选项的资源 id
                var buttonId = R.id.rb_gz
                when (billName) {
                    "其他" -> buttonId = R.id.rb_income_qt
                    "兼职" -> buttonId = R.id.rb_jianz
                    "工资" -> buttonId = R.id.rb_gz
                    "理财" -> buttonId = R.id.rb_lc
                    "礼金" -> buttonId = R.id.rb_income_lj
                }
                // As in the 支出 branch, the button, the group's id and checkedRadioId are kept in
                // step.
                val radioButton = findViewById<RadioButton>(buttonId)
                radioButton.isChecked = true
                checkedRadioId = buttonId
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).setMCheckedId(buttonId)
            }
            // Shown at once because a category is already selected in edit mode.
            ll_append_bill_info.visibility = View.VISIBLE
        }
    }

    /**
     * Wires every click handler: the two tabs, the two category groups, the date field, the
     * keypad, the finish key and backspace.
     */
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        // Switching to 支出 logs an analytics event. In add mode it also resets the form, so data
        // entered under 收入 does not carry over. The tab styling below runs in both modes.
        ll_expend.setOnClickListener {
            MobclickAgent.onEvent(this@AppendBillActivity, "expend")
            // In add mode the category, remarks and amount are cleared, the date goes back to
            // today and the details panel is hidden until a new category is picked.
            if (appendMode != 2) {
                //改动选择支出后之前的点击数据
                billType = 2
                if (findViewById<MultiLineRadioGroup>(R.id.mrg_income).getMCheckedId() != -1) {
                    val radioButton = findViewById<RadioButton>(checkedRadioId)
                    radioButton.isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).setMCheckedId(-1)
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setMCheckedId(-1)
                }
                ll_append_bill_info.visibility = View.GONE
                // An empty label, not null, is left here; the radio listeners replace it before
                // the panel can be used again.
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val date = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                tv_time.text=(dateFormat.format(date.time))
                selectedDate = dateFormat.format(date.time)
            }

            view_expend.visibility = View.VISIBLE
            view_income.visibility = View.INVISIBLE
            tv_expend.typeface = Typeface.DEFAULT_BOLD
            tv_income.typeface = Typeface.DEFAULT
            mrg_expend.visibility = View.VISIBLE
            mrg_income.visibility = View.GONE
        }
        // Mirror of the 支出 tab for 收入: the reset runs only in add mode, and the styling always
        // runs.
        ll_income.setOnClickListener {
            MobclickAgent.onEvent(this@AppendBillActivity, "income")
            if (appendMode != 2) {
                //改动选择收入后之前的点击数据
                billType = 1
                // Unchecks the previously checked button and clears the stored id of both groups,
                // so neither group still reports a selection after the switch.
                if (checkedRadioId != -1) {
                    val radioButton = findViewById<RadioButton>(checkedRadioId)
                    radioButton.isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).setMCheckedId(-1)
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setMCheckedId(-1)
                }
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val date = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                tv_time.text=(dateFormat.format(date.time))
                selectedDate = dateFormat.format(date.time)

                ll_append_bill_info.visibility = View.GONE
            }

            view_expend.visibility = View.INVISIBLE
            view_income.visibility = View.VISIBLE
            tv_expend.typeface = Typeface.DEFAULT
            tv_income.typeface = Typeface.DEFAULT_BOLD
            mrg_expend.visibility = View.GONE
            mrg_income.visibility = View.VISIBLE
        }

        // Runs on every check in the 支出 group: it logs an event, records the id, forces billType
        // to 2, maps the id to its label and shows the details panel. An id not listed gives the
        // label "".
        mrg_expend.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillActivity, "expendType")
                checkedRadioId = checkedId
                billType = 2
                when (checkedId) {
                    // Bottom-row categories call scrollToBottom; middle-row ones use scrollTo,
                    // which is absolute, unlike the relative scrollBy used in initView.
                    R.id.rb_bg -> {
                        billName = "办公"
                        scrollToBottom()
                    }
                    R.id.rb_cw -> {
                        billName = "宠物"
                        scrollToBottom()
                    }
                    R.id.rb_cy -> billName = "餐饮"
                    R.id.rb_expend_lj -> {
                        billName = "礼金"
                        scrollToBottom()
                    }
                    R.id.rb_expend_qt -> {
                        billName = "其他"
                        scrollToBottom()
                    }
                    R.id.rb_fs -> billName = "服饰"
                    R.id.rb_gw -> billName = "购物"
                    R.id.rb_hz -> billName = "孩子"
                    R.id.rb_jj -> billName = "居家"
                    R.id.rb_jt -> billName = "交通"
                    R.id.rb_jz -> {
                        billName = "捐赠"
                        scrollToBottom()
                    }
                    R.id.rb_kd -> {
                        billName = "快递"
                        scrollToBottom()
                    }
                    R.id.rb_ls -> billName = "零食"
                    R.id.rb_lw -> {
                        billName = "礼物"
                        scrollToBottom()
                    }
                    R.id.rb_lx -> {
                        billName = "旅行"
                        // scrollTo moves to the absolute position half a screen down, for example
                        // y = 960 on a 1920 px screen, whatever the current scroll is.
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_mr -> billName = "美容"
                    R.id.rb_qc -> {
                        billName = "汽车"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_qy -> {
                        billName = "亲友"
                        scrollToBottom()
                    }
                    R.id.rb_ry -> billName = "日用"
                    R.id.rb_sc -> billName = "蔬菜"
                    R.id.rb_sg -> billName = "水果"
                    R.id.rb_shuj -> {
                        billName = "书籍"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_sj -> {
                        billName = "社交"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_sm -> {
                        billName = "数码"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_tx -> billName = "通讯"
                    R.id.rb_wx -> {
                        billName = "维修"
                        scrollToBottom()
                    }
                    R.id.rb_xx -> {
                        billName = "学习"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_yd -> billName = "运动"
                    R.id.rb_yil -> {
                        billName = "医疗"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_yj -> {
                        billName = "烟酒"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_yl -> billName = "娱乐"
                    R.id.rb_zb -> billName = "长辈"
                    R.id.rb_zf -> billName = "住房"
                    else -> billName = ""
                }
                ll_append_bill_info.visibility = View.VISIBLE
            }
        })
        // 收入 group listener: the same steps as the 支出 one, with billType forced to 1 and five
        // labels. It does not scroll.
        mrg_income.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillActivity, "incomeType")
                checkedRadioId = checkedId
                billType = 1
                when (checkedId) {
                    R.id.rb_gz -> billName = "工资"
                    R.id.rb_lc -> billName = "理财"
                    R.id.rb_income_lj -> billName = "礼金"
                    R.id.rb_income_qt -> billName = "其他"
                    R.id.rb_jianz -> billName = "兼职"
                    else -> billName = ""
                }
                ll_append_bill_info.visibility = View.VISIBLE
            }
        })

        //选择日期
        RxUtils.doubleClick(tv_time, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showDatePicker()
            }
        })

        // Each digit key follows one scheme. In edit mode the first press (freshInput still true)
        // clears the preloaded amount so the digit replaces it; after that, and always in add
        // mode, the digit goes through appendDigit, which enforces the length and decimal limits.
        tv_0.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("0")
                } else {
                    appendDigit("0")
                }
            } else {
                appendDigit("0")
            }
        }
        tv_1.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("1")
                } else {
                    appendDigit("1")
                }
            } else {
                appendDigit("1")
            }
        }
        tv_2.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("2")
                } else {
                    appendDigit("2")
                }
            } else {
                appendDigit("2")
            }
        }
        tv_3.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("3")
                } else {
                    appendDigit("3")
                }
            } else {
                appendDigit("3")
            }
        }
        tv_4.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("4")
                } else {
                    appendDigit("4")
                }
            } else {
                appendDigit("4")
            }
        }
        tv_5.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("5")
                } else {
                    appendDigit("5")
                }
            } else {
                appendDigit("5")
            }
        }
        tv_6.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("6")
                } else {
                    appendDigit("6")
                }
            } else {
                appendDigit("6")
            }
        }
        tv_7.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("7")
                } else {
                    appendDigit("7")
                }
            } else {
                appendDigit("7")
            }
        }
        tv_8.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("8")
                } else {
                    appendDigit("8")
                }
            } else {
                appendDigit("8")
            }
        }
        tv_9.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = ""
                    appendDigit("9")
                } else {
                    appendDigit("9")
                }
            } else {
                appendDigit("9")
            }
        }
        // In edit mode the first press resets the preloaded amount to "0", so appendDecimalPoint
        // turns it into "0."; afterwards it appends the point normally.
        tv_dot.setOnClickListener {
            if (appendMode == 2) {
                if (freshInput) {
                    freshInput = false
                    tv_amount.text = "0"
                    appendDecimalPoint()
                } else {
                    appendDecimalPoint()
                }
            } else {
                appendDecimalPoint()
            }
        }
        // Plus key. A trailing "-" is swapped for "+", and a trailing "+" is left alone. Otherwise
        // any operator already present is evaluated first, so "12+3" becomes "15.00" and then
        // "15.00+".
        tv_plus.setOnClickListener {
            val str = tv_amount.text.toString()
            val lastChar = str.substring(str.length - 1, str.length)
            if (lastChar == "-") {
                tv_amount.text = str.substring(0, str.length - 1) + "+"
            } else if (lastChar == "+") {

            } else {
                val firstChar = if (str.isNotEmpty()) {
                    str.substring(0, 1)
                } else {
                    ""
                }
                // A leading "-" is the sign of an earlier negative result, not an operator, so
                // only the rest is searched. "-3.00" has none, so it simply becomes "-3.00+".
                if (firstChar == "-") {
                    val unsigned = str.substring(1, str.length)
                    if (unsigned.contains("-") || unsigned.contains("+")) {
                        evaluateAmount()
                    }
                } else {
                    if (str.contains("-") || str.contains("+")) {
                        evaluateAmount()
                    }
                }
                val result = tv_amount.text.toString()
                tv_amount.text = "$result+"
            }
            // The "=" label makes the next finish press evaluate the expression instead of saving.
            tv_finish.text = "="
        }
        // Minus key, mirroring the plus key: a trailing "+" is swapped for "-", a trailing "-" is
        // kept, and otherwise a pending operator is evaluated before "-" is appended.
        tv_minus.setOnClickListener {
            val str = tv_amount.text.toString()
            val lastChar = str.substring(str.length - 1, str.length)
            if (lastChar == "-") {

            } else if (lastChar == "+") {
                tv_amount.text = str.substring(0, str.length - 1) + "-"

            } else {
                val firstChar = if (str.isNotEmpty()) {
                    str.substring(0, 1)
                } else {
                    ""
                }
                if (firstChar == "-") {
                    val unsigned = str.substring(1, str.length)
                    if (unsigned.contains("-") || unsigned.contains("+")) {
                        evaluateAmount()
                    }
                } else {
                    if (str.contains("-") || str.contains("+")) {
                        evaluateAmount()
                    }
                }
                val result = tv_amount.text.toString()
                tv_amount.text = "$result-"
            }
            tv_finish.text = "="
        }
        // The finish key has two states, chosen by its label: "=" evaluates the expression, and
        // "完成" validates and saves.
        tv_finish.setOnClickListener {
            // After evaluation the label returns to "完成", so saving takes a second press and the
            // user sees the computed amount first.
            if (tv_finish.text == "=") {
                evaluateAmount()
                tv_finish.text = "完成"
            } else {
                MobclickAgent.onEvent(this@AppendBillActivity, "appendBill")
                // Saving proceeds only when the text is none of the listed zero spellings and
                // contains no "-" anywhere, which also rejects a negative computed amount;
                // otherwise a toast asks for an amount above zero.
                if (tv_amount.text != "0" && tv_amount.text != "0.0" && tv_amount.text != "0.00"&& tv_amount.text != "0."&& !tv_amount.text.contains("-")) {
                    var homeBillBean: MonthBillBean? = null
                    // The whole month list is read from the cache. Both save paths change the
                    // beans in place and write the list back under the same key.
                    val billInfoList: MutableList<BillHomeBean>? = BillCache.getInstance().getDataList("billInfoList")
                    // selectedDate is always yyyy-MM-dd, so its first seven characters are the
                    // "yyyy-MM" month key compared with BillHomeBean.date.
                    val month = selectedDate!!.substring(0, 7)
                    // Add mode: the bill goes into every month entry whose date equals the month
                    // key; if there is none, a new entry is built and inserted.
                    if (appendMode == 1) {
                        // 新增账单
                        val list: MutableList<BillHomeBean> = if (billInfoList != null) {
                            // The cached list is changed in place and written back.
                            billInfoList
                        } else {
                            ArrayList()
                        }
                        for (monthBill in list) {
                            if (monthBill.date == month) {
                                homeBillBean = monthBill.jzHomeBillBean
                                addBillToHome(homeBillBean!!)
                            }
                        }
                        // Still null means no month entry matched, so a new BillHomeBean is
                        // created with a fresh MonthBillBean that already holds the bill.
                        if (homeBillBean == null) {
                            val newMonthBill = BillHomeBean()
                            newMonthBill.date = month
                            val newHomeBill = MonthBillBean()
                            addBillToHome(newHomeBill)
                            newMonthBill.jzHomeBillBean = newHomeBill
                            // The new month is inserted before the first entry for which
                            // isMonthBefore(month, item.date) is true, and appended when there is
                            // no such entry or the list is empty.
                            if (list.size > 0) {
                                var found = false
                                var index = 0
                                for (item in list) {
                                    if (isMonthBefore(month, item.date)) {
                                        found = true
                                        break
                                    }
                                    index++
                                }
                                if (found) {
                                    list.add(index, newMonthBill)
                                } else {
                                    list.add(newMonthBill)
                                }
                            } else {
                                list.add(newMonthBill)
                            }
                        }
                        // The updated list replaces the cached one, and the screen closes without
                        // a result in add mode.
                        BillCache.getInstance().setDataList("billInfoList", list)
                        finish()
                    } else {
                        // 修改账单
                        if (billInfoList != null) {
                            // The list is read again; billInfoList only served to check that a
                            // cached list exists.
                            val monthList: MutableList<BillHomeBean>? = BillCache.getInstance().getDataList("billInfoList")
                            if (monthList != null) {
                                // removed means the bill was taken out of its old day because its
                                // date changed and still has to be re-added. handled stops all
                                // matching once the target bill has been processed.
                                var removed = false
                                var handled = false
                                for (monthBill in monthList) {
                                    // The old bill is looked up under chooseMonth, the month it
                                    // was filed in, not under the month of the newly picked date.
                                    if (chooseMonth.equals(monthBill.date) && !handled) {
                                        val monthHomeBean = monthBill.jzHomeBillBean!!
                                        val dailyList = monthHomeBean.dailyBillDetailList!!
                                        for (daily in dailyList) {
                                            if (daily.id == dailyBillId && !handled) {
                                                val bills = daily.userAccountBooks!!
                                                for (bill in bills) {
                                                    // Skips every bill until the one whose id equals
                                                    // billId.
                                                    if (bill.id != billId || handled) {
                                                        continue
                                                    }
                                                    // Same date: the day and month totals are corrected
                                                    // by new minus old. For example, a day income of 100
                                                    // with the old bill at 30 and a new amount of 50
                                                    // gives 100 - 30 + 50 = 120.
                                                    if (billDate.equals(selectedDate)) {
                                                        // 日期未变，按新金额更新
                                                        val amount = BigDecimal(tv_amount.text.toString()).toString()
                                                        // The branch follows the type stored on the old
                                                        // bill. Because edit mode hides the other tab and
                                                        // radio group, billType still names the same type.
                                                        if (bill.billTypeName == "收入") {
                                                            daily.incomeAmount = BigDecimal(daily.incomeAmount)
                                                                .subtract(BigDecimal(bill.billAmount))
                                                                .add(BigDecimal(amount)).toString()
                                                            monthHomeBean.totalIncomeAmount = BigDecimal(monthHomeBean.totalIncomeAmount)
                                                                .subtract(BigDecimal(bill.billAmount))
                                                                .add(BigDecimal(amount)).toString()
                                                        } else {
                                                            daily.expenditureAmount = BigDecimal(daily.expenditureAmount)
                                                                .subtract(BigDecimal(bill.billAmount))
                                                                .add(BigDecimal(amount)).toString()
                                                            monthHomeBean.totalExpenditureAmount = BigDecimal(monthHomeBean.totalExpenditureAmount)
                                                                .subtract(BigDecimal(bill.billAmount))
                                                                .add(BigDecimal(amount)).toString()
                                                        }
                                                        // Fields are updated in place; the bill keeps its id
                                                        // and dailyBillId, and its position in the list does
                                                        // not change.
                                                        bill.billAmount = BigDecimal(tv_amount.text.toString()).toString()
                                                        bill.billDate = selectedDate!!
                                                        bill.billName = billName.toString()
                                                        bill.setBillType(billType)
                                                        bill.remarks = et_remarks.text.toString()
                                                    } else {
                                                        // 日期已变，先从原日期中移除
                                                        if (bill.billTypeName == "收入") {
                                                            daily.incomeAmount = BigDecimal(daily.incomeAmount)
                                                                .subtract(BigDecimal(bill.billAmount)).toString()
                                                            monthHomeBean.totalIncomeAmount = BigDecimal(monthHomeBean.totalIncomeAmount)
                                                                .subtract(BigDecimal(bill.billAmount)).toString()
                                                        } else {
                                                            daily.expenditureAmount = BigDecimal(daily.expenditureAmount)
                                                                .subtract(BigDecimal(bill.billAmount)).toString()
                                                            monthHomeBean.totalExpenditureAmount = BigDecimal(monthHomeBean.totalExpenditureAmount)
                                                                .subtract(BigDecimal(bill.billAmount)).toString()
                                                        }
                                                        // The break right after the removal keeps the loop
                                                        // from moving on over the changed list.
                                                        bills.remove(bill)
                                                        if (bills.size == 0) {
                                                            // A day left with no bills is dropped. The insertion
                                                            // code in addBillToHome reads the first bill of
                                                            // every day, so empty days must not remain.
                                                            dailyList.remove(daily)
                                                        }
                                                        removed = true
                                                    }
                                                    handled = true
                                                    break
                                                }
                                                // homeBillBean is still null on the edit path at
                                                // this point, so after a removal this leaves the day
                                                // loop at once, before it continues over the
                                                // shortened day list.
                                                if (removed && homeBillBean == null) {
                                                    handled = true
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                // The bill is re-added as a new entry under the month of the new
                                // date, which may differ from chooseMonth, creating that month's
                                // entry if needed. addBillToHome gives it a fresh id within its
                                // new day.
                                if (removed) {
                                    // 按新日期重新添加
                                    for (monthBill in monthList) {
                                        if (monthBill.date == month) {
                                            homeBillBean = monthBill.jzHomeBillBean
                                            addBillToHome(homeBillBean!!)
                                        }
                                    }
                                    // Same insertion rule as in add mode: before the first month
                                    // for which isMonthBefore is true, otherwise at the end.
                                    if (homeBillBean == null) {
                                        val newMonthBill = BillHomeBean()
                                        newMonthBill.date = month
                                        val newHomeBill = MonthBillBean()
                                        addBillToHome(newHomeBill)
                                        newMonthBill.jzHomeBillBean = newHomeBill
                                        if (monthList.size > 0) {
                                            var index = 0
                                            var found = false
                                            for (item in monthList) {
                                                if (isMonthBefore(month, item.date)) {
                                                    found = true
                                                    break
                                                }
                                                index++
                                            }
                                            if (found) {
                                                monthList.add(index, newMonthBill)
                                            } else {
                                                monthList.add(newMonthBill)
                                            }
                                        } else {
                                            monthList.add(newMonthBill)
                                        }
                                    }
                                }
                                // 移除已没有账单的月份
                                for (monthBill in monthList) {
                                    if (monthBill.jzHomeBillBean!!.dailyBillDetailList == null) {
                                        continue
                                    }
                                    val details = monthBill.jzHomeBillBean!!.dailyBillDetailList!!
                                    if (details.size <= 0) {
                                        monthList.remove(monthBill)
                                        break
                                    }
                                }
                                // The edited tree replaces the cached one before the result is
                                // built.
                                BillCache.getInstance().setDataList("billInfoList", monthList)
                                // The caller receives the edited values as a BillRecord under
                                // "singleBillBean", with result code 100. The amount is parsed
                                // into a BigDecimal here, while the cached bill keeps it as a
                                // string.
                                val record = BillRecord()
                                record.billAmount = BigDecimal(tv_amount.text.toString())
                                record.billDate = selectedDate
                                record.billName = billName
                                record.billType = billType
                                record.remarks = et_remarks.text.toString()
                                record.id = billId
                                ToastUtil.show("修改成功")
                                // The extra is put on the activity's own starting intent, and that
                                // intent is returned with setResult.
                                intent.putExtra("singleBillBean", record)
                                setResult(100, intent)
                                finish()
                            }
                        }
                    }
                } else {
                    ToastUtil.show("输入金额必须大于0~")
                }
            }
        }
        // Backspace never leaves the field empty; it falls back to "0". The finish key shows "完成"
        // again once the text left has no operator.
        rl_clear.setOnClickListener {
            val str = tv_amount.text.toString()
            // A lone "0" stays "0"; any other text loses its last character, and removing the last
            // one also leaves "0".
            if (str.length == 1 && str == "0") {
                tv_amount.text = "0"
            } else {
                val shortened = str.substring(0, str.length - 1)
                if (shortened.isEmpty()) {
                    tv_amount.text = "0"
                } else {
                    tv_amount.text = shortened
                }
            }

            if (!tv_amount.text.contains("+") && !tv_amount.text.contains("-")) {
                tv_finish.text = "完成"
            }
            // Long expressions switch to a smaller font: above 19 characters the size is 15,
            // otherwise 18, the same rule appendDigit applies.
            if (tv_amount.text.length > 19) tv_amount.textSize = 15.0f else tv_amount.textSize = 18.0f
        }
    }


    /**
     * Appends "." to the last operand only if that operand has none yet; an empty operand after an
     * operator gets "0.". Examples: "0" gives "0.", "12" gives "12.", "12+" gives "12+0.", "12+3"
     * gives "12+3.", while "12.5" and "1.2+3.4" stay unchanged.
     */
    fun appendDecimalPoint() {
        val str = tv_amount.text.toString()
        if (str == "0") {
            tv_amount.text = "0."
        } else if (str.contains(".")) {
            if (str.contains("+")) {
                // The last piece of the split is the operand being typed, so a leading sign does
                // not matter: "-3.00+" splits into "-3.00" and "", and the result is "-3.00+0.".
                val strs = str.split("+")
                if (!strs[strs.size - 1].contains(".")) {
                    if (strs[strs.size - 1] == "") {
                        tv_amount.text = "${str}0."
                    } else {
                        tv_amount.text = "$str."
                    }
                }
            } else if (str.contains("-")) {
                // With a leading sign and a trailing "-", "-3.00-" splits into "", "3.00" and "",
                // so the last piece is empty and the result is "-3.00-0.".
                val strs = str.split("-")
                if (!strs[strs.size - 1].contains(".")) {
                    if (strs[strs.size - 1] == "") {
                        tv_amount.text = "${str}0."
                    } else {
                        tv_amount.text = "$str."
                    }
                }
            }
        } else if (str.contains("+")) {
            val strs = str.split("+")
            if (!strs[strs.size - 1].contains(".")) {
                if (strs[strs.size - 1] == "") {
                    tv_amount.text = "${str}0."
                } else {
                    tv_amount.text = "$str."
                }
            }
        } else if (str.contains("-")) {
            val strs = str.split("-")
            if (!strs[strs.size - 1].contains(".")) {
                if (strs[strs.size - 1] == "") {
                    tv_amount.text = "${str}0."
                } else {
                    tv_amount.text = "$str."
                }
            }
        } else {
            tv_amount.text = "$str."
        }
    }

    /**
     * Returns null when the text cannot be parsed with the pattern, and falls back to a full
     * timestamp pattern when no pattern is given. addBillToHome applies !! to the result, so an
     * unparseable selectedDate fails there.
     */
    private fun parseDate(str: String?, pattern: String?): Date? {
        val format: DateFormat = SimpleDateFormat(pattern ?: "yyyy-MM-dd HH:mm:ss.SSS")
        var date: Date? = null
        try {
            date = format.parse(str)
        } catch (e: ParseException) {
            // 无法解析时返回 null
        }
        return date
    }

    /**
     * 把当前输入的账单加到所在月份的账单中
     */
    fun addBillToHome(bean: MonthBillBean) {
        // The month total grows by the amount in tv_amount. Both that text and the stored total
        // must be plain decimals that BigDecimal can parse.
        if (billType == 1) {
            bean.totalIncomeAmount = BigDecimal(bean.totalIncomeAmount).add(BigDecimal(tv_amount.text.toString())).toString()
        } else {
            bean.totalExpenditureAmount = BigDecimal(bean.totalExpenditureAmount).add(BigDecimal(tv_amount.text.toString())).toString()
        }
        // The day key is the month part, "月", the day part and "日", leading zeros kept. Day
        // entries are matched by this text, so it must be built the same way every time.
        val dateParts = selectedDate!!.split("-")
        val dayText = dateParts[1] + "月" + dateParts[2] + "日"
        val date = parseDate(selectedDate, "yyyy-MM-dd")
        // The weekday label is only stored on a day entry created below.
        val week = getWeekOfDate(date!!)
        // A month without a day list gets a new list, which is attached to the bean once a bill
        // has been added.
        var dailyList = bean.dailyBillDetailList
        if (bean.dailyBillDetailList == null) {
            dailyList = ArrayList()
        }
        dailyList!!
        var found = false
        // An existing day with the same key gets its matching total increased and the new bill
        // appended to its list.
        for (daily in dailyList) {
            if (dayText == daily.billDate) {
                if (billType == 1) {
                    daily.incomeAmount = BigDecimal(daily.incomeAmount).add(BigDecimal(tv_amount.text.toString())).toString()
                } else {
                    daily.expenditureAmount = BigDecimal(daily.expenditureAmount).add(BigDecimal(tv_amount.text.toString())).toString()
                }
                val bills = if (daily.userAccountBooks == null) {
                    ArrayList()
                } else {
                    daily.userAccountBooks
                }
                val bill = UserAccountBook()
                bill.remarks = et_remarks.text.toString()
                bill.setBillType(billType)
                bill.billName = billName!!
                bills!!
                // Bill ids are per day: the highest id + 1, so an id freed by a delete is not
                // given twice. A day holding bills 1 and 3 gives the new bill id 4.
                bill.id = (bills.maxOfOrNull { it.id } ?: 0L) + 1L
                bill.dailyBillId = daily.id
                if (billType == 1) {
                    bill.billTypeName = "收入"
                } else {
                    bill.billTypeName = "支出"
                }
                bill.billDate = selectedDate!!
                bill.billAmount = tv_amount.text.toString()
                bills.add(bill)
                daily.userAccountBooks = bills
                bean.dailyBillDetailList = dailyList
                found = true
            }
        }
        // No day matched: a new DailyBillDetail is built with the amount as its first total, the
        // day key and the weekday label.
        if (!found) {
            val daily = DailyBillDetail()
            if (billType == 1) {
                daily.incomeAmount = BigDecimal(daily.incomeAmount).add(BigDecimal(tv_amount.text.toString())).toString()
            } else {
                daily.expenditureAmount = BigDecimal(daily.expenditureAmount).add(BigDecimal(tv_amount.text.toString())).toString()
            }
            daily.billDate = dayText
            daily.weekFlag = week
            // Day ids are per month in the same way: days 1 and 3 give the new day id 4.
            daily.id = (dailyList.maxOfOrNull { it.id } ?: 0L) + 1L
            val bills = if (daily.userAccountBooks == null) {
                ArrayList()
            } else {
                daily.userAccountBooks
            }
            val bill = UserAccountBook()
            bill.remarks = et_remarks.text.toString()
            bill.setBillType(billType)
            bill.billName = billName!!
            if (billType == 1) {
                bill.billTypeName = "收入"
            } else {
                bill.billTypeName = "支出"
            }
            bill.billDate = selectedDate!!
            bills!!
            // The new day's bill list is always empty here, so the first bill gets id 1.
            bill.id = bills.size + 1L
            bill.dailyBillId = daily.id
            bill.billAmount = tv_amount.text.toString()
            bills.add(bill)
            daily.userAccountBooks = bills
            // The walk moves past each day for which isDateBefore(selectedDate, that day's first
            // bill date) is true and inserts before the first day where it is false; if there is
            // no such day, index equals the size and the day is appended. Every existing day must
            // hold at least one bill.
            if (dailyList.size > 0) {
                var index = 0
                var inserted = false
                for (item in dailyList) {
                    val itemBills = item.userAccountBooks!!
                    if (isDateBefore(selectedDate!!, itemBills[0].billDate)) {
                        index++
                        continue
                    }
                    dailyList.add(index, daily)
                    inserted = true
                    break
                }
                if (!inserted) {
                    dailyList.add(index, daily)
                }
            } else {
                dailyList.add(daily)
            }
            bean.dailyBillDetailList = dailyList
        }
    }

    /**
     * True only when the first parsed value is strictly before the second, so equal strings give
     * false. A string the pattern cannot parse throws ParseException to the caller.
     */
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        val format = SimpleDateFormat("yyyy-mm-dd")
        return format.parse(nowDate).before(format.parse(compareDate))
    }

    /**
     * Same strict comparison as isDateBefore, with a shorter pattern; it decides where a new month
     * entry is inserted.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val format = SimpleDateFormat("yyyy-mm")
        return format.parse(nowDate).before(format.parse(compareDate))
    }

    /**
     * Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes a list
     * that starts with 星期日. For example, DAY_OF_WEEK 4 gives index 3, which is "星期三".
     */
    fun getWeekOfDate(date: Date): String {
        val weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar = Calendar.getInstance()
        calendar.time = date
        var index = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (index < 0) {
            index = 0
        }
        return weekDays[index]
    }

    /**
     * Opens a year, month and day picker, preset to today. On confirm it writes the choice to both
     * tv_time and selectedDate in "yyyy-MM-dd" form, which the save code and addBillToHome depend
     * on.
     */
    private fun showDatePicker() {
        val startDate = Calendar.getInstance()
        // The picker spans from the start of 1900 to the start of 2100.
        startDate.set(1900, Calendar.JANUARY, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, Calendar.JANUARY, 1)
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val format = SimpleDateFormat("yyyy-MM-dd")
                tv_time.text = format.format(date)
                selectedDate = format.format(date)
                MobclickAgent.onEvent(this@AppendBillActivity, "appendBillDate")
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false)).setCancelText("取消")
            .setSubmitText("确定").龘鱅籲糴貜鱅(20).竈爩(20)
            .setTitleText("选择日期").糴蠶竈颱癵籲鼕癵簾(false)
            .鬚鬚鷙貜籲(false).貜齇蠶癵鼕蠶籲龘(resources.getColor(R.color.color_ffffff))
            .籲蠶鱅矡(resources.getColor(R.color.color333333))
            .蠶鱅鼕(resources.getColor(R.color.color333333))
            .鬚鬚鷙貜籲(resources.getColor(R.color.color333333))
            .糴蠶竈颱癵籲鼕癵簾(resources.getColor(R.color.color_ffffff))
            .setDate(Calendar.getInstance()).setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "", "", "").貜齇蠶癵鼕蠶籲龘(false).蠶鱅鼕(false)
            .build().show()
    }

    /**
     * 处理数字输入
     */
    fun appendDigit(number: String){
        // A lone "0" counts as empty, so the first digit replaces it: "0" followed by 5 gives "5",
        // not "05".
        var str = tv_amount.text.toString()
        if (str == "0") {
            str = ""
        }
        // A leading "-" is the sign of an evaluated negative result, so the operator and decimal
        // checks below apply only to the text after it, and the sign is put back in front.
        val firstChar = if (str.isNotEmpty()) {
            str.substring(0, 1)
        } else {
            ""
        }
        if (firstChar == "-") {
            val unsigned = str.substring(1, str.length)
            if (unsigned.contains("+")) {
                val strs = unsigned.split("+")
                // A second operand that already has a point takes digits only while it has fewer
                // than two decimals: "-3+1.2" followed by 5 gives "-3+1.25", and later digits are
                // ignored.
                if (strs[1].contains(".")) {
                    if (strs[1].split(".")[1].length < 2) {
                        tv_amount.text = "-$unsigned$number"
                    }
                } else {
                    val operand2 = strs[1]
                    val operand2First = if (operand2.isNotEmpty()) {
                        operand2.substring(0, 1)
                    } else {
                        ""
                    }
                    // A second operand without a point that starts with "0" is exactly "0", so a
                    // non-zero digit replaces it ("5+0" followed by 7 gives "5+7") and another 0
                    // is ignored.
                    if (operand2First == "0") {
                        if (number != "0" && strs[1].length < 8) tv_amount.text = "-${unsigned.substring(0, unsigned.length - 1)}$number"
                    } else {
                        // Integer operands are accepted while shorter than eight characters, so
                        // they grow to at most eight digits: "1234567" accepts one more digit and
                        // then stops.
                        if (strs[1].length < 8) tv_amount.text = "-$unsigned$number"
                    }
                }
            } else if (unsigned.contains("-")) {
                val strs = unsigned.split("-")
                if (strs[1].contains(".")) {
                    if (strs[1].split(".")[1].length < 2) {
                        tv_amount.text = "-$unsigned$number"
                    }
                } else {
                    val operand2 = strs[1]
                    val operand2First = if (operand2.isNotEmpty()) {
                        operand2.substring(0, 1)
                    } else {
                        ""
                    }
                    if (operand2First == "0") {
                        if (number != "0" && strs[1].length < 8) tv_amount.text = "-${unsigned.substring(0, unsigned.length - 1)}$number"
                    } else {
                        if (strs[1].length < 8) tv_amount.text = "-$unsigned$number"
                    }
                }
            } else if (unsigned.contains(".")) {
                // A signed single number with a point also stops at two decimals.
                if (unsigned.split(".")[1].length < 2) {
                    tv_amount.text = "-$unsigned$number"
                }
            } else {
                if (unsigned.length < 8) {
                    tv_amount.text = "-$unsigned$number"
                }
            }
        } else {
            // Unsigned text follows the same rules as the signed branch above: two decimals at
            // most, a leading zero is replaced, and integer parts stop at eight digits.
            if (str.contains(".")) {
                if (str.contains("+")) {
                    val strs = str.split("+")
                    if (strs[1].contains(".")) {
                        if (strs[1].split(".")[1].length < 2) {
                            tv_amount.text = "$str$number"
                        }
                    } else {
                        val operand2 = strs[1]
                        val operand2First = if (operand2.isNotEmpty()) {
                            operand2.substring(0, 1)
                        } else {
                            ""
                        }
                        if (operand2First == "0") {
                            if (number != "0" && strs[1].length < 8) tv_amount.text =
                                "${str.substring(0, str.length - 1)}$number"
                        } else {
                            if (strs[1].length < 8) tv_amount.text = "$str$number"
                        }
                    }

                } else if (str.contains("-")) {
                    val strs = str.split("-")
                    if (strs[1].contains(".")) {
                        if (strs[1].split(".")[1].length < 2) {
                            tv_amount.text = "$str$number"
                        }
                    } else {
                        val operand2 = strs[1]
                        val operand2First = if (operand2.isNotEmpty()) {
                            operand2.substring(0, 1)
                        } else {
                            ""
                        }
                        if (operand2First == "0") {
                            if (number != "0" && strs[1].length < 8) tv_amount.text =
                                "${str.substring(0, str.length - 1)}$number"
                        } else {
                            if (strs[1].length < 8) tv_amount.text = "$str$number"
                        }
                    }
                } else if (str.split(".")[1].length < 2) {
                    tv_amount.text = "$str$number"
                }

            } else {
                if (str.contains("+")) {
                    val strs = str.split("+")
                    val operand2 = strs[1]
                    val operand2First = if (operand2.isNotEmpty()) {
                        operand2.substring(0, 1)
                    } else {
                        ""
                    }
                    if (operand2First == "0") {
                        if (number != "0" && strs[1].length < 8) tv_amount.text =
                            "${str.substring(0, str.length - 1)}$number"
                    } else {
                        if (strs[1].length < 8) tv_amount.text = "$str$number"
                    }
                } else if (str.contains("-")) {
                    val strs = str.split("-")
                    val operand2 = strs[1]
                    val operand2First = if (operand2.isNotEmpty()) {
                        operand2.substring(0, 1)
                    } else {
                        ""
                    }
                    if (operand2First == "0") {
                        if (number != "0" && strs[1].length < 8) tv_amount.text =
                            "${str.substring(0, str.length - 1)}$number"
                    } else {
                        if (strs[1].length < 8) tv_amount.text = "$str$number"
                    }
                } else {
                    // A single integer stops at eight digits.
                    if (str.length < 8) {
                        tv_amount.text = "$str$number"
                    }
                }
            }
        }
        // Same font rule as backspace: more than 19 characters switch the amount to size 15,
        // otherwise 18.
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) findViewById<TextView>(R.id.tv_amount).textSize = 15.0f else findViewById<TextView>(R.id.tv_amount).textSize = 18.0f

    }

    /**
     * Computes one binary expression: the text is split on its operator, an empty operand counts
     * as zero and a leading "-" is put back on the first operand. The result is written as text
     * with exactly two decimals, so "12+3" becomes "15.00" and "-3.00-2" becomes "-5.00".
     */
    fun evaluateAmount() {
        var result: Double = 0.0
        val str = tv_amount.text.toString()
        val firstChar = if (str.isNotEmpty()) {
            str.substring(0, 1)
        } else {
            ""
        }
        if (firstChar == "-") {
            val unsigned = str.substring(1, str.length)
            // The text holds a single operator, so only one of the two checks below matches. For
            // example, "-3+5" gives -3 + 5 = 2, shown as "2.00".
            if (unsigned.contains("+")) {
                val strs = unsigned.split("+")
                // An empty first operand after the sign, as in "-+5", counts as zero.
                val value1 = if (strs[0] == "") {
                    BigDecimal("-0.0")
                } else {
                    BigDecimal("-" + strs[0])
                }
                val value2 = if (strs[1] == "") {
                    BigDecimal("0.0")
                } else {
                    BigDecimal(strs[1])
                }
                result = value1.add(value2).toDouble()
            }
            if (unsigned.contains("-")) {
                val strs = unsigned.split("-")
                val value1 = if (strs[0] == "") {
                    BigDecimal("-0.0")
                } else {
                    BigDecimal("-" + strs[0])
                }
                val value2 = if (strs[1] == "") {
                    BigDecimal(0.0)
                } else {
                    BigDecimal(strs[1])
                }
                result = value1.subtract(value2).toDouble()
            }
        } else {
            // Unsigned text: "12-20" splits into 12 and 20 and gives -8, shown as "-8.00"; the
            // finish key refuses to save such a result.
            if (str.contains("+")) {
                val strs = str.split("+")
                val value1 = if (strs[0] == "") {
                    BigDecimal("0.0")
                } else {
                    BigDecimal(strs[0])
                }
                val value2 = if (strs[1] == "") {
                    BigDecimal("0.0")
                } else {
                    BigDecimal(strs[1])
                }
                result = value1.add(value2).toDouble()
            }
            if (str.contains("-")) {
                val strs = str.split("-")
                val value1 = if (strs[0] == "") {
                    BigDecimal("0.0")
                } else {
                    BigDecimal(strs[0])
                }
                val value2 = if (strs[1] == "") {
                    BigDecimal(0.0)
                } else {
                    BigDecimal(strs[1])
                }
                result = value1.subtract(value2).toDouble()
            }
        }
        // The result passes through a double before rounding. "0.1+0.2" yields the double 0.3,
        // whose exact binary value is slightly below 0.3, and setScale(2, HALF_UP) turns it back
        // into "0.30".
        val value = BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_amount.text = value.toString()
    }

    /**
     * fullScroll is posted to the ScrollView's queue, so it runs after the current click or setup
     * code has returned rather than during it.
     */
    fun scrollToBottom() {
        findViewById<ScrollView>(R.id.scroll).post { findViewById<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_DOWN) }
    }
}
