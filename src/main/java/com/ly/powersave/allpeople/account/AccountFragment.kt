/*
 * Shows one month of bills from a local cache, lets the user delete entries, and moves between
 * months. Every view update goes through refreshBillList, which looks up the "billInfoList" cache
 * entry whose date equals chooseMonth and passes it to showData. showData flattens that month into
 * billItems, the same list the adapter was built with. The swipe-delete handler edits the cached
 * amounts and lists, writes the cache back, and then rebuilds the view. Pull-down, pull-up, the
 * month picker and returning from the add or detail screens change chooseMonth or the
 * isRefresh/isLoadMore flags before they call refreshBillList.
 */
package com.ly.powersave.allpeople.account

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.account.bill.BillHomeBean
import com.ly.powersave.allpeople.account.bill.BillItemEntity
import com.ly.powersave.allpeople.account.bill.MonthBillBean
import com.ly.powersave.allpeople.account.cache.BillCache
import com.ly.powersave.allpeople.ui.base.QMBaseFragment
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1_2
import com.scwang.smartrefresh.layout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u9b1au9b1au9dd9u8c9cu7c72_2
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.fragment_account.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AccountFragment : QMBaseFragment() {
    /**
     * Built in initView around billItems, so initData, which adds a click listener through it,
     * must run after initView.
     */
    private var monthBillAdapter: AccountMonthBillAapter? = null
    /**
     * Read only by showData: when true, the rebuilt list slides in from above. Each entry point
     * sets both flags before it calls refreshBillList.
     */
    var isRefresh = false
    /**
     * Read only by showData: when true, the rebuilt list slides in from below. It is only set by
     * the pull-up handler.
     */
    var isLoadMore = false
    /**
     * A "yyyy-MM" string that is compared with BillHomeBean.date to pick the cached month to show.
     * It also feeds the year/month labels and the month picker.
     */
    var chooseMonth = ""
    /**
     * Flat rows for the adapter: one header entity per day, followed by one entity per bill of
     * that day. Adapter positions index straight into this list.
     */
    val billItems = mutableListOf<BillItemEntity>()
    /**
     * Set in initView to the month before the current month, then replaced in showData by the
     * bean's value, or by "" when that value is null or empty.
     */
    private var lastMonth = ""
    private var nextMonth = ""

    companion object {
        /**
         * Shared by the add-bill and bill-detail launches, so a return from either one rebuilds
         * the list.
         */
        private const val REQ_APPEND_BILL = 100
    }

    /**
     * Puts the current month into chooseMonth and the labels, sets up the swipe-to-delete menu and
     * its handler, attaches the adapter, and then draws the first list.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)
        val c = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM")//即将进行字符串转换的日期格式
        chooseMonth = simpleDateFormat.format(c.time)
        // The pattern always yields "yyyy-MM", so index 0 holds the year and index 1 holds the
        // two-digit month.
        val strV = chooseMonth.split("-")
        tv_year.text = strV[0]
        tv_month.text = strV[1]
        var cs = Calendar.getInstance()
        cs.add(Calendar.MONTH, -1) //得到前一个月
        lastMonth = simpleDateFormat.format(cs.time)
        cs = Calendar.getInstance()
        cs.add(Calendar.MONTH, 1) //得到后一个月
        nextMonth = simpleDateFormat.format(cs.time)
        Log.d("hahah", "$lastMonth....$nextMonth")

        val mBillLayoutManager = LinearLayoutManager(activity)
        mBillLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_month_bill.layoutManager = mBillLayoutManager
        rv_month_bill.setSwipeMenuCreator { _, rightMenu, _ ->
            MobclickAgent.onEvent(activity, "deleteBill")
            // Adds one full-height, 67dp-wide delete action to the right side of each swiped row.
            val deleteItem = SwipeMenuItem(activity)
                .setBackgroundColor(resources.getColor(R.color.color_FE6A69))
                .setText("删除") // 标题。
                .setTextColor(resources.getColor(R.color.color_ffffff))
                .setWidth(dp2px(67f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu!!.addMenuItem(deleteItem)
        }
        // 菜单点击监听。
        rv_month_bill.setOnItemMenuClickListener { menuBridge, position -> // 任何操作必须先关闭菜单。
            menuBridge.closeMenu()
            MobclickAgent.onEvent(activity, "deleteBill")
            // The position maps onto billItems because showData fills the adapter from this same
            // list. A header row has dailyBillDetail set, and a bill row has userAccountBook set.
            val billItemEntity = billItems[position]
            if (billItemEntity.dailyBillDetail != null) {
                val billId = billItemEntity.dailyBillDetail!!.id
                // If the cache has no bill list, the deletion does nothing and the view is not
                // rebuilt.
                val billList = BillCache.getInstance().get<List<BillHomeBean>>("billInfoList")
                billList?.let { billInfoList ->
                    var isUpData = false
                    for (bill in billInfoList) {
                        // isUpData stops any further matching once one entry has been removed,
                        // even though the outer loop goes on over the remaining months.
                        if (chooseMonth.equals(bill.date) && !isUpData) {
                            val jzHomeBillBean = bill.jzHomeBillBean!!
                            val dailyBillDetailList: MutableList<MonthBillBean.DailyBillDetail> =
                                jzHomeBillBean.dailyBillDetailList!!
                            val totalIncomeAmount = jzHomeBillBean.totalIncomeAmount
                            val totalExpenditureAmount =
                                jzHomeBillBean.totalExpenditureAmount
                            for (dailyBill in dailyBillDetailList) {
                                if (dailyBill.id == billId && !isUpData) {
                                    val detailIncomeAmount = dailyBill.incomeAmount
                                    val detailExpenditureAmount = dailyBill.expenditureAmount
                                    //取消当前日期下账单的金额
                                    val incomeAmount =
                                        BigDecimal(totalIncomeAmount).subtract(BigDecimal(detailIncomeAmount))
                                            .toString()
                                    jzHomeBillBean.totalIncomeAmount = incomeAmount
                                    val expenditureAmount =
                                        BigDecimal(totalExpenditureAmount).subtract(BigDecimal(
                                            detailExpenditureAmount))
                                            .toString()
                                    jzHomeBillBean.totalExpenditureAmount = expenditureAmount
                                    //更新数组
                                    dailyBillDetailList.remove(dailyBill)
                                    isUpData = true
                                    // Leaving the for-each right after the remove keeps the
                                    // iterator from going on over a list that was changed during
                                    // iteration.
                                    break
                                }
                            }
                        }
                    }
                    // The edited objects are the ones taken from the cache, so they are written
                    // back under the same key before the view is rebuilt from it.
                    BillCache.getInstance().put("billInfoList", billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshBillList()
                }
            } else {
                // For a single bill row, dailyBillId finds the day that owns the bill and id finds
                // the bill itself.
                val billId = billItemEntity.userAccountBook!!.id
                val dailyBillId = billItemEntity.userAccountBook!!.dailyBillId
                val billAmount = billItemEntity.userAccountBook!!.billAmount
                val billTypeName = billItemEntity.userAccountBook!!.billTypeName
                val billList = BillCache.getInstance().get<List<BillHomeBean>>("billInfoList")
                billList?.let { billInfoList ->
                    var isUpData = false
                    for (bill in billInfoList) {
                        if (chooseMonth.equals(bill.date) && !isUpData) {
                            val jzHomeBillBean = bill.jzHomeBillBean!!
                            val dailyBillDetailList: MutableList<MonthBillBean.DailyBillDetail> =
                                jzHomeBillBean.dailyBillDetailList!!
                            for (dailyBill in dailyBillDetailList) {
                                if (dailyBill.id == dailyBillId && !isUpData) {
                                    //修改当前账单下的账单列表
                                    val userAccountBooks = dailyBill.userAccountBooks!!
                                    for (userAccountBook in userAccountBooks) {
                                        if (userAccountBook.id == billId && !isUpData) {
                                            //取消当前账单项下的指定账单
                                            //取消当前日期下账单项的金额
                                            if (billTypeName == "收入") {
                                                dailyBill.incomeAmount =
                                                    BigDecimal(dailyBill.incomeAmount).subtract(BigDecimal(billAmount))
                                                        .toString()
                                                //取消当前日期下账单的金额
                                                jzHomeBillBean.totalIncomeAmount =
                                                    BigDecimal(jzHomeBillBean.totalIncomeAmount).subtract(BigDecimal(
                                                        billAmount))
                                                        .toString()
                                            } else {
                                                dailyBill.expenditureAmount =
                                                    BigDecimal(dailyBill.expenditureAmount).subtract(BigDecimal(billAmount))
                                                        .toString()
                                                //取消当前日期下账单的金额
                                                jzHomeBillBean.totalExpenditureAmount =
                                                    BigDecimal(jzHomeBillBean.totalExpenditureAmount).subtract(BigDecimal(
                                                        billAmount))
                                                        .toString()
                                            }

                                            //更新数组
                                            userAccountBooks.remove(userAccountBook)
                                            isUpData = true
                                            break
                                        }
                                    }
                                    //若当前日期下的账单项没有子账单，则删除该账单项目
                                    if (userAccountBooks.size == 0) {
                                        dailyBillDetailList.remove(dailyBill)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    //更新本地缓存账单信息
                    BillCache.getInstance().put("billInfoList",billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshBillList()
                }
            }
        }
        // The adapter keeps a reference to billItems, so showData's clear-and-refill followed by
        // notifyDataSetChanged is enough to update it.
        monthBillAdapter = AccountMonthBillAapter(billItems)
        rv_month_bill.adapter = monthBillAdapter

        refreshBillList()
    }

    /**
     * Looks up chooseMonth in the cache and shows it. If there is no cache or no matching month,
     * it zeroes the totals and shows the empty view. Both refresh-layout calls run on every path.
     */
    fun refreshBillList() {
        val billList = BillCache.getInstance().get<List<BillHomeBean>>("billInfoList")
        var isBillList = false
        if (billList != null) {
            // The loop does not stop at the first match, so if several cached entries have this
            // date, each one is shown in turn and the last one stays.
            for (bill in billList) {
                if (bill.date == chooseMonth) {
                    showData(bill.jzHomeBillBean!!)
                    isBillList = true
                }
            }
        } else {
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        if (!isBillList) {
            rv_month_bill.removeAllViews()
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        refresh.糴蠶竈颱癵籲鼕癵簾()
        refresh.鬚鬚鷙貜籲()
    }

    /**
     * Returns true only when nowDate's month is strictly earlier than compareDate's month. Equal
     * months, and strings that cannot be parsed as "yyyy-MM", give false, and a parse failure is
     * printed.
     */
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM")
        try {
            val dt1: Date = dateFormat.parse(nowDate)
            val dt2: Date = dateFormat.parse(compareDate)
            return if (dt1.before(dt2)) {
                true
            } else {
                false
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return false
    }

    /**
     * Wires the pull-down and pull-up gestures to step through the months in the cache, plus the
     * row click, the add button and the month picker.
     */
    override fun initData() {
        //下拉刷新
        refresh.蠶鱅鼕(object : u7c72u8836u9c45u77e1_2 {
            // Pull-down moves to a later cached month. It takes the first entry in list order that
            // is later than chooseMonth, so with entries [earlier, later-far, later-near] it picks
            // later-far.
            override fun 鬚鬚鷙貜籲(refreshLayout: RefreshLayout) {
                isRefresh = true
                isLoadMore = false
                val billList = BillCache.getInstance().get<List<BillHomeBean>>("billInfoList")
                var isMonth = false
                var backDate = ""
                if (billList != null) {
                    for (bill in billList) {
                        if (!isMonth && !chooseMonth.equals(bill.date)) {
                            if ((isDateBefore(chooseMonth,bill.date))) {
                                backDate = bill.date
                                isMonth = true
                            }
                        }
                    }
                    // backDate stays empty when no cached month is later, and then only the two
                    // refresh-layout calls run.
                    if (backDate.isNotEmpty()) {
                        chooseMonth = backDate
                        val strV = chooseMonth.split("-")
                        tv_year.text = strV[0]
                        tv_month.text = strV[1]
                        refreshBillList()
                    } else {
                        refresh.糴蠶竈颱癵籲鼕癵簾()
                        refresh.鬚鬚鷙貜籲()
                    }
                } else {
                    tv_income.text = "0"
                    tv_expend.text = "0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE
                    refresh.糴蠶竈颱癵籲鼕癵簾()
                    refresh.鬚鬚鷙貜籲()
                }
            }

            override fun 蠶鱅鼕(refreshLayout: RefreshLayout) {
            }
        })
        refresh.貜齇蠶癵鼕蠶籲龘(false)
        //上拉刷新
        refresh.蠶鱅鼕(u9b1au9b1au9dd9u8c9cu7c72_2 {
            // Pull-up moves to an earlier cached month. Every earlier entry overwrites backDate,
            // so the last earlier entry in list order is the one chosen.
            isRefresh = false
            isLoadMore = true
            val billList = BillCache.getInstance().get<List<BillHomeBean>>("billInfoList")
            // backDate starts as chooseMonth, so when no earlier month exists, chooseMonth is set
            // to itself and the same month is shown again.
            var backDate = chooseMonth
            billList?.let {
                for (bill in billList) {
                    if (!chooseMonth.equals(bill.date)) {
                        if ((isDateBefore(bill.date, chooseMonth))) {
                            backDate = bill.date
                        }
                    }
                }
                if (backDate.isNotEmpty()) {
                    chooseMonth = backDate
                    val strV = chooseMonth.split("-")
                    tv_year.text = strV[0]
                    tv_month.text = strV[1]
                    refreshBillList()
                } else {
                    refresh.糴蠶竈颱癵籲鼕癵簾()
                    refresh.鬚鬚鷙貜籲()
                }
            } ?: kotlin.run {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                refresh.糴蠶竈颱癵籲鼕癵簾()
                refresh.鬚鬚鷙貜籲()
            }

        })
        monthBillAdapter!!.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    aapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    // Only taps on the ll_bill_details view are handled. Header rows have no
                    // userAccountBook, so they open nothing.
                    when (view.id) {
                        R.id.ll_bill_details -> {
                            //账单详情
                            val billItemEntity = billItems[position]
                            if (billItemEntity.userAccountBook != null) {
                                val userAccountBook = billItemEntity.userAccountBook!!
                                val intent = Intent(context, BillDetailsActivity::class.java)
                                intent.putExtra("billId", userAccountBook.id)
                                intent.putExtra("dailyBillId", userAccountBook.dailyBillId)
                                intent.putExtra("billTypeName", userAccountBook.billTypeName)
                                intent.putExtra("billName", userAccountBook.billName)
                                intent.putExtra("billAmount", userAccountBook.billAmount)
                                intent.putExtra("billDate", userAccountBook.billDate)
                                intent.putExtra("remarks", userAccountBook.remarks)
                                // Passes the bill's fields plus the month being shown to the
                                // detail screen. That screen's result comes back through
                                // onActivityResult with REQ_APPEND_BILL.
                                intent.putExtra("chooseMonth", chooseMonth)
                                startActivityForResult(intent, REQ_APPEND_BILL)
                            }
                        }
                    }
                }
            })

        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(activity, AppendBillActivity::class.java),
                    REQ_APPEND_BILL)
            }
        })
        // Opens a picker that starts on the shown month and allows years from 1900 to 2100. The
        // picked date becomes the new chooseMonth and the list is rebuilt without animation.
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                val strings = chooseMonth.split("-")
                val selectedDate = Calendar.getInstance()
                val startDate = Calendar.getInstance()
                startDate[1900, Calendar.JANUARY] = 1
                val endDate = Calendar.getInstance()
                endDate[2100, Calendar.JANUARY] = 1
                // Calendar months are zero-based, so the "MM" part is reduced by one; for example
                // "05" becomes index 4.
                selectedDate[strings[0].toInt(), strings[1].toInt() - 1] = 1
                val pvTime = TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM")//即将进行字符串转换的日期格式
                        // The picked date is reformatted to "yyyy-MM", so only its year and month
                        // matter for the cache lookup.
                        chooseMonth = simpleDateFormat.format(date)
                        val strV = chooseMonth.split("-")
                        tv_year.text = strV[0]
                        tv_month.text = strV[1]
                        isRefresh = false
                        isLoadMore = false
                        refreshBillList()
                    })
                    .蠶鱅鼕(booleanArrayOf(true, true, false, false, false, false))
                    .鬚鬚鷙貜籲("取消")
                    .蠶鱅鼕("确定")
                    .龘鱅籲糴貜鱅(20)
                    .竈爩(20)
                    .糴蠶竈颱癵籲鼕癵簾("选择月份")
                    .糴蠶竈颱癵籲鼕癵簾(false)
                    .鬚鬚鷙貜籲(false)
                    .貜齇蠶癵鼕蠶籲龘(resources.getColor(R.color.color_ffffff))
                    .籲蠶鱅矡(resources.getColor(R.color.color333333))
                    .蠶鱅鼕(resources.getColor(R.color.color333333))
                    .鬚鬚鷙貜籲(resources.getColor(R.color.color333333))
                    .糴蠶竈颱癵籲鼕癵簾(resources.getColor(R.color.color_ffffff))
                    .蠶鱅鼕(selectedDate)
                    .蠶鱅鼕(startDate, endDate)
                    .蠶鱅鼕("年", "月", "", "", "", "")
                    .貜齇蠶癵鼕蠶籲龘(false)
                    .蠶鱅鼕(false)
                    .蠶鱅鼕()
                pvTime.糴蠶竈颱癵籲鼕癵簾()
            }
        })
    }

    /**
     * Any return carrying REQ_APPEND_BILL, whatever its resultCode, rebuilds the current month
     * from the cache because the other screen may have changed it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_APPEND_BILL -> {
                isRefresh = false
                isLoadMore = false
                refreshBillList()
            }
            else -> {
            }
        }
    }

    /**
     * Fills the totals and the rows from one month's bean, then plays a slide-in animation when
     * isRefresh or isLoadMore is set.
     */
    fun showData(data: MonthBillBean) {
        billItems.clear()
        rv_month_bill.removeAllViews()
        var incomeAmountCurr = data.totalIncomeAmount
        // Zero totals stored as "0.0" or "0.00" are displayed as "0". Other strings are displayed
        // unchanged.
        if (incomeAmountCurr.equals("0.0") || incomeAmountCurr.equals("0.00")) {
            incomeAmountCurr = "0"
        }
        tv_income.text = incomeAmountCurr
        // The text size follows the raw string length. For example, "12345678.90" has 11
        // characters and gets 16sp, "123456.78" has 9 and gets 19sp, and "88.50" gets 25sp.
        if (data.totalIncomeAmount.length > 10) {
            tv_income.textSize = 16F
        } else if (data.totalIncomeAmount.length > 8) {
            tv_income.textSize = 19F
        } else {
            tv_income.textSize = 25F
        }
        var expenditureAmountCurr = data.totalExpenditureAmount
        if (expenditureAmountCurr.equals("0.0") || expenditureAmountCurr.equals("0.00")) {
            expenditureAmountCurr = "0"
        }
        tv_expend.text = expenditureAmountCurr
        if (data.totalExpenditureAmount.length > 10) {
            tv_expend.textSize = 16F
        } else if (data.totalExpenditureAmount.length > 8) {
            tv_expend.textSize = 19F
        } else {
            tv_expend.textSize = 25F
        }

        // Replaces the months computed in initView with the bean's values, using "" when a value
        // is null or empty.
        lastMonth = if (data.lastMonth.isNullOrEmpty()) "" else data.lastMonth
        nextMonth = if (data.nextMonth.isNullOrEmpty()) "" else data.nextMonth
        // Each day adds a header entity first, then one entity per bill in that day's order, and
        // this ordering is what the click and delete handlers rely on.
        val beans: List<MonthBillBean.DailyBillDetail> = data.dailyBillDetailList!!
        if (beans.isNotEmpty()) {
            for (bean in beans) {
                billItems.add(BillItemEntity(true, bean))
                val userAccountBooks = bean.userAccountBooks
                if (!userAccountBooks.isNullOrEmpty()) {
                    for (userAccountBook in userAccountBooks) {
                        billItems.add(BillItemEntity(userAccountBook))
                    }
                }
            }
        }
        // The list and the empty view are shown one at a time, depending on whether any rows were
        // produced.
        if (billItems.size > 0) {
            rv_month_bill.visibility = View.VISIBLE
            ll_month_no_bill.visibility = View.GONE
        } else {
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
        }
        monthBillAdapter!!.notifyDataSetChanged()
        rv_month_bill.measure(0, 0)
        val listHeight: Int = rv_month_bill.measuredHeight
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val listScreenWidth = dm.widthPixels //手机屏幕宽度
        var listScreenHeight = dm.heightPixels //手机屏幕高度
        // Pull-down result: the list slides down from 1000px above into place over 400ms. The
        // calls made with false or 0 before it are repeated with true or 100 once it ends.
        if (isRefresh) {
            //下拉刷新
            refresh.糴蠶竈颱癵籲鼕癵簾(false)
            refresh.鬚鬚鷙貜籲(false)
            refresh.貜齇蠶癵鼕蠶籲龘(0F)
            refresh.籲蠶鱅矡(0F)
            val anim: Animation = TranslateAnimation(0.0f,
                0.0f,
                -1000.0f,
                0.0f)
            anim.duration = 400
            anim.isFillEnabled = true
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    refresh.糴蠶竈颱癵籲鼕癵簾(true)
                    refresh.鬚鬚鷙貜籲(true)
                    refresh.貜齇蠶癵鼕蠶籲龘(100F)
                    refresh.籲蠶鱅矡(100F)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            rv_month_bill.animation = anim
            anim.startNow()
            rv_month_bill.scrollToPosition(0)
        }
        // Pull-up result: the list slides up from the screen height minus 300px. For example, a
        // 2000px screen starts it 1700px below its place. The two calls made with false are made
        // again with true when it ends.
        if (isLoadMore) {
            //上拉加载
            refresh.糴蠶竈颱癵籲鼕癵簾(false)
            refresh.鬚鬚鷙貜籲(false)

            listScreenHeight -= 300
            val anim: Animation = TranslateAnimation(0f,
                0f,
                listScreenHeight.toFloat(),
                0f)
            anim.duration = 400
            anim.isFillEnabled = true
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    refresh.鬚鬚鷙貜籲(true)
                    refresh.糴蠶竈颱癵籲鼕癵簾(true)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            rv_month_bill.animation = anim
            anim.startNow()
            rv_month_bill.scrollToPosition(0)
        }
    }

    /**
     * Converts dp to pixels with the system display density and rounds half up. For example, 67dp
     * at density 2.0 gives 67*2+0.5 = 134.5, which truncates to 134.
     */
    fun dp2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_account
    }

}
