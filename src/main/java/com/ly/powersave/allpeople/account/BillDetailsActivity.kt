/*
 * Shows one bill record that arrives through Intent extras, and lets the user edit it in another
 * screen or delete it from the cached bill list. initView reads the extras into the mutable
 * fields. refreshViews then writes those fields into the views and picks a category icon and
 * colour through updateTypeStyle. initData wires the buttons: edit sends every field to
 * AppendBillActivity under request code 100, and onActivityResult copies the returned BillRecord
 * back into the fields and refreshes. Delete walks the cached "billInfoList" down to the matching
 * month, day and record, subtracts the amount from the day and month totals, removes the record,
 * writes the list back and closes the screen.
 */
package com.ly.powersave.allpeople.account

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.account.bill.BillHomeBean
import com.ly.powersave.allpeople.account.bill.BillRecord
import com.ly.powersave.allpeople.account.cache.BillCache
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.ext.ToastUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.ac_bill_details.*
import java.math.BigDecimal
import org.jetbrains.anko.u7ac8u7229_2

class BillDetailsActivity : QMBaseActivity() {

    /**
     * "收入" marks an income bill; the delete path treats any other value as expenditure, while
     * updateTypeStyle tests for exactly "支出".
     */
    var billTypeName: String = ""
    var billName: String? = null
    /**
     * Kept as decimal text; the delete path parses it with BigDecimal, so it must hold a plain
     * number.
     */
    var billAmount: String = ""
    var billDate: String? = null
    var remarks: String? = null
    /**
     * Id of the single record inside a day's userAccountBooks; it defaults to 0 when the extra is
     * absent.
     */
    var billId:Long = 0L
    /**
     * Id of the day entry in dailyBillDetailList that holds the record.
     */
    var dailyBillId:Long = 0L
    /**
     * Compared with BillHomeBean.date to find the month entry when deleting.
     */
    var chooseMonth: String = ""

    override fun setLayoutId(): Int = R.layout.ac_bill_details

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // billTypeName and billAmount are required extras; the !! throws NullPointerException if
        // the caller omits either one.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        // Unlike the other optional extras, chooseMonth falls back to an empty string instead of
        // staying null.
        chooseMonth = intent.getStringExtra("chooseMonth")?:""

        refreshViews()
    }

    /**
     * Runs once at start and again after an edit result, so it must read only the fields. billName
     * must be non-null by then, because the !! call into updateTypeStyle throws otherwise.
     */
    fun refreshViews() {
        tv_type_name.text = billTypeName
        tv_bill_name.text = billName
        tv_amount.text = billAmount
        tv_time.text = billDate
        tv_remarks.text = remarks
        updateTypeStyle(billName!!, billTypeName)
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        // The edit handler is registered through RxUtils.doubleClick. It sends isAppend 2 and
        // every current field so the editor can prefill. Request code 100 is the value that
        // onActivityResult checks.
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsActivity, "editBill")
                val intent = Intent(this@BillDetailsActivity, AppendBillActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                startActivityForResult(intent, 100)
            }
        })

        // Deletion touches the cache only when the dialog's delete callback fires; just showing
        // the dialog changes nothing.
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val deleteBillDialog = DeleteBillDialog(this@BillDetailsActivity)
                deleteBillDialog.setDeleteClickListener(object : DeleteBillDialog.OnDeleteClickListener {
                    override fun delete() {
                        MobclickAgent.onEvent(this@BillDetailsActivity, "deleteBill")
                        // When nothing is cached under "billInfoList", the let block is skipped
                        // entirely: no write-back, no toast, and the screen stays open.
                        val billInfoList = BillCache.getCache().get<List<BillHomeBean>>("billInfoList")
                        billInfoList?.let { it ->
                            var isDelete = false
                            for (billHomeBean in billInfoList) {
                                if (chooseMonth == billHomeBean.date) {
                                    if (isDelete) continue
                                    // These !! calls require the matched month to carry
                                    // jzHomeBillBean and dailyBillDetailList; a null throws
                                    // NullPointerException.
                                    val homeBillBean = billHomeBean.jzHomeBillBean!!
                                    val dailyBillDetailList = homeBillBean.dailyBillDetailList!!
                                    for (dailyBill in dailyBillDetailList) {
                                        if (dailyBill.id == dailyBillId) {
                                            if (isDelete) continue
                                            val userAccountBooks = dailyBill.userAccountBooks!!
                                            for (userAccountBook in userAccountBooks) {
                                                if (userAccountBook.id == billId) {
                                                    if (isDelete) continue
                                                    if (billTypeName == "收入") {
                                                        //日收入、当月总收入减去该笔金额
                                                        // Amounts are kept as strings and parsed as
                                                        // BigDecimal, so non-numeric text throws
                                                        // NumberFormatException. Example: "150.50" minus
                                                        // "20.5" stores "130.00", keeping the larger scale.
                                                        dailyBill.incomeAmount = BigDecimal(dailyBill.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        // The day figure and the month total are reduced
                                                        // together so they stay consistent. Example: a day
                                                        // income of "300" and a month total of "1000" minus
                                                        // "50" become "250" and "950".
                                                        homeBillBean.totalIncomeAmount = BigDecimal(homeBillBean.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                    } else {
                                                        //日支出、当月总支出减去该笔金额
                                                        dailyBill.expenditureAmount = BigDecimal(dailyBill.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        homeBillBean.totalExpenditureAmount = BigDecimal(homeBillBean.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                    }
                                                    //删除账单记录
                                                    userAccountBooks.remove(userAccountBook)
                                                    isDelete = true
                                                    // Leaves the record loop right after the list was
                                                    // modified.
                                                    break
                                                }
                                            }
                                            //当日账单没数据删除实体
                                            if (userAccountBooks.size == 0) {
                                                // If the removed record was the day's last one, the
                                                // day entry itself is dropped, and the break leaves
                                                // the day loop straight after that removal.
                                                dailyBillDetailList.remove(dailyBill)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            //账单明细写回缓存
                            BillCache.getCache().put("billInfoList", billInfoList)
                            ToastUtil.show("删除成功")
                            // Closes right after the write, so this screen never shows the removed
                            // record again.
                            finish()
                        }
                    }
                })
                deleteBillDialog.show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts to any return from request 100 that carries data, whatever the resultCode.
        if (requestCode == 100 && data != null) {
            // The "singleBillBean" extra must be present and be a BillRecord, or the cast throws.
            val singleBillBean = data.getSerializableExtra("singleBillBean") as BillRecord
            // billType 1 maps to "收入"; every other value maps to "支出", the two names
            // updateTypeStyle and the delete path compare against.
            billTypeName = if (singleBillBean.billType == 1) {
                "收入"
            } else {
                "支出"
            }
            billId = singleBillBean.id
            billName = singleBillBean.billName
            billAmount = singleBillBean.billAmount.toString()
            billDate = singleBillBean.billDate
            remarks = singleBillBean.remarks

            refreshViews()
        }
    }

    //根据账单名称设置类型图标和标题栏背景色
    fun updateTypeStyle(billName: String, billTypeName: String) {
        // These defaults stay in effect for any billName not listed below.
        var bgColor = R.color.color_2DBBE4
        var icon = R.mipmap.icon_expend_qt_selected
        when (billName) {
            "服饰" -> {
                icon = R.mipmap.icon_fs_selected
                bgColor = R.color.color_00D2D8
            }
            "孩子" -> {
                icon = R.mipmap.icon_hz_selected
                bgColor = R.color.color_2DBBE4
            }
            "交通" -> {
                icon = R.mipmap.icon_jt_selected
                bgColor = R.color.color_00D2D8
            }
            "娱乐" -> {
                icon = R.mipmap.icon_yl_selected
                bgColor = R.color.color_5A89E9
            }
            "学习" -> {
                icon = R.mipmap.icon_xx_selected
                bgColor = R.color.color_FD9036
            }
            "餐饮" -> {
                icon = R.mipmap.icon_cy_selected
                bgColor = R.color.color_FFA81E
            }
            "水果" -> {
                icon = R.mipmap.icon_sg_selected
                bgColor = R.color.color_FD9036
            }
            "日用" -> {
                icon = R.mipmap.icon_ry_selected
                bgColor = R.color.color_5A89E9
            }
            "购物" -> {
                icon = R.mipmap.icon_gw_selected
                bgColor = R.color.color_F75C90
            }
            "运动" -> {
                icon = R.mipmap.icon_yd_selected
                bgColor = R.color.color_2DBBE4
            }
            "医疗" -> {
                icon = R.mipmap.icon_yil_selected
                bgColor = R.color.color_2DBBE4
            }
            "零食" -> {
                icon = R.mipmap.icon_ls_selected
                bgColor = R.color.color_BD69DC
            }
            "美容" -> {
                icon = R.mipmap.icon_mr_selected
                bgColor = R.color.color_FFA81E
            }
            "书籍" -> {
                icon = R.mipmap.icon_shuj_selected
                bgColor = R.color.color_F85D53
            }
            "工资" -> {
                icon = R.mipmap.icon_gz_selected
                bgColor = R.color.color_FFA81E
            }
            "兼职" -> {
                icon = R.mipmap.icon_jianz_selected
                bgColor = R.color.color_5A89E9
            }
            "理财" -> {
                icon = R.mipmap.icon_lc_selected
                bgColor = R.color.color_F75C90
            }
            "其他" -> {
                // "其他" exists as both an expense and an income category, so billTypeName picks the
                // variant; only the exact text "支出" selects the expense icon.
                if (billTypeName == "支出") {
                    icon = R.mipmap.icon_expend_qt_selected
                    bgColor = R.color.color_5A89E9
                } else {
                    icon = R.mipmap.icon_income_qt_selected
                    bgColor = R.color.color_F85D53
                }
            }
            "住房" -> {
                icon = R.mipmap.icon_zf_selected
                bgColor = R.color.color_FD9036
            }
            "通讯" -> {
                icon = R.mipmap.icon_tx_selected
                bgColor = R.color.color_F75C90
            }
            "居家" -> {
                icon = R.mipmap.icon_jj_selected
                bgColor = R.color.color_BD69DC
            }
            "长辈" -> {
                icon = R.mipmap.icon_zb_selected
                bgColor = R.color.color_F85D53
            }
            "亲友" -> {
                icon = R.mipmap.icon_qy_selected
                bgColor = R.color.color_BD69DC
            }
            "快递" -> {
                icon = R.mipmap.icon_kd_selected
                bgColor = R.color.color_FFA81E
            }
            "礼金" -> {
                // "礼金" is split the same way as "其他": "支出" gives the expense icon and colour, and
                // anything else gives the income pair.
                if (billTypeName == "支出") {
                    icon = R.mipmap.icon_expend_ljselected
                    bgColor = R.color.color_FFA81E
                } else {
                    icon = R.mipmap.icon_income_lj_selected
                    bgColor = R.color.color_00D2D8
                }
            }
            "社交" -> {
                icon = R.mipmap.icon_sj_selected
                bgColor = R.color.color_F75C90
            }
            "宠物" -> {
                icon = R.mipmap.icon_cw_selected
                bgColor = R.color.color_00D2D8
            }
            "数码" -> {
                icon = R.mipmap.icon_sm_selected
                bgColor = R.color.color_5A89E9
            }
            "捐赠" -> {
                icon = R.mipmap.icon_jz_selected
                bgColor = R.color.color_F85D53
            }
            "烟酒" -> {
                icon = R.mipmap.icon_yj_selected
                bgColor = R.color.color_FFA81E
            }
            "蔬菜" -> {
                icon = R.mipmap.icon_sc_selected
                bgColor = R.color.color_F85D53
            }
            "旅行" -> {
                icon = R.mipmap.icon_lx_selected
                bgColor = R.color.color_00D2D8
            }
            "维修" -> {
                icon = R.mipmap.icon_wx_selected
                bgColor = R.color.color_2DBBE4
            }
            "礼物" -> {
                icon = R.mipmap.icon_lw_selected
                bgColor = R.color.color_5A89E9
            }
            "汽车" -> {
                icon = R.mipmap.icon_qc_selected
                bgColor = R.color.color_BD69DC
            }
            "办公" -> {
                icon = R.mipmap.icon_bg_selected
                bgColor = R.color.color_F75C90
            }
        }
        // icon is a drawable resource id, which Glide loads into iv_type.
        Glide.with(this).load(icon).into(iv_type)
        // bgColor is passed as a colour resource id, not a resolved colour value, together with
        // rl_title.
        u7ac8u7229_2.蠶鱅鼕(rl_title, bgColor)
    }

}
