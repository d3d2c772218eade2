/*
 * Binds BillItemEntity rows into a sectioned list, where the base adapter sends header rows to
 * convertHeader and all other rows to convert. Header rows show the date, the weekday and any
 * nonzero income and expense from dailyBillDetail. Detail rows show the name, an optional remark,
 * a signed amount and an icon chosen from the bill name, all read from userAccountBook.
 */
package com.ly.powersave.allpeople.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.account.bill.BillItemEntity
import java.math.BigDecimal

/**
 * The header layout is passed before the details layout, and data is handed to the base adapter as
 * its backing list.
 */
class  AccountMonthBillAapter( data: MutableList<BillItemEntity>): BaseSectionQuickAdapter<BillItemEntity, BaseViewHolder>(R.layout.item_rv_home_bill_hea, R.layout.item_rv_home_bill_details,data) {
    init {
        // Registers ll_bill_details so that taps on it are reported to an item child click
        // listener set on this adapter.
        addChildClickViewIds(R.id.ll_bill_details)
    }


    override fun convertHeader(helper: BaseViewHolder, item: BillItemEntity) {
        val d = item.dailyBillDetail

        helper.getView<TextView>(R.id.tv_date)?.text = d?.billDate
        helper.getView<TextView>(R.id.tv_week)?.text = d?.weekFlag
        val tvInCome = helper.getView<TextView>(R.id.tv_month_income)
        // Zero is detected by comparing the amount's string form with three spellings, so 0, 0.0
        // and 0.00 hide the label while 12.50 shows 收入：12.50.
        if (d?.incomeAmount.toString() != "0.00" && d?.incomeAmount.toString() != "0" && d?.incomeAmount.toString() != "0.0") {
            tvInCome.visibility = View.VISIBLE
            tvInCome.text = "收入：${d?.incomeAmount}"
        } else{
            // Visibility is set in both branches because holders are reused, and a view left
            // visible by an earlier row would otherwise stay shown.
            tvInCome.visibility = View.GONE
        }
        val tvOutCome = helper.getView<TextView>(R.id.tv_month_expend)
        // Expenditure follows the same zero rule and label pattern as income.
        if (d?.expenditureAmount.toString() != "0.00"&&  d?.expenditureAmount.toString() != "0" && d?.expenditureAmount.toString() != "0.0") {
            tvOutCome.visibility = View.VISIBLE
            tvOutCome.text = "支出：${d?.expenditureAmount}"
        }else{
            tvOutCome.visibility = View.GONE
        }

    }
    override fun convert(holder: BaseViewHolder, item: BillItemEntity) {
        val u = item.userAccountBook
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.text =     u?.billName
        val tvRemark = holder.getView<TextView>(R.id.tv_remark)
        // A remark counts only when it is non-null and not the empty string; otherwise the view is
        // removed from the layout.
        if (u?.remarks != null && u.remarks != "") {
            tvRemark.visibility = View.VISIBLE
            tvRemark.text = u.remarks
        } else{
            tvRemark.visibility = View.GONE
        }
        val  tvPrice = holder.getView<TextView>(R.id.tv_bill_amount)
        // u!! throws if userAccountBook is null. Rows whose billTypeName is 支出 get a leading
        // minus, so an expense of 12.5 shows -12.5 and an income of 12.5 shows 12.5.
        tvPrice.text = if (u!!.billTypeName == "支出") "-"+BigDecimal(u.billAmount).toString() else BigDecimal(u.billAmount).toString()
        val  ivIcon = holder.getView<ImageView>(R.id.iv_icon)

        // This is the default icon for any bill name not matched below.
        var drawable = R.mipmap.icon_income_qt_selected
        // Matching on billName is exact. Only 其他 and 礼金 also check billTypeName, to pick either an
        // expense icon or an income icon.
        when (u.billName) {
            "亲友" -> drawable = R.mipmap.icon_qy_selected
            "书籍" -> drawable = R.mipmap.icon_shuj_selected
            "住房" -> drawable = R.mipmap.icon_zf_selected
            "交通" -> drawable = R.mipmap.icon_jt_selected
            "其他" -> {
                if (u.billTypeName == "支出") {
                    drawable = R.mipmap.icon_expend_qt_selected
                }
                else {
                    drawable = R.mipmap.icon_income_qt_selected
                }
            }

            "办公" -> drawable = R.mipmap.icon_bg_selected
            "兼职" -> drawable = R.mipmap.icon_jianz_selected
            "医疗" -> drawable = R.mipmap.icon_yil_selected
            "娱乐" -> drawable = R.mipmap.icon_yl_selected
            "学习" -> drawable = R.mipmap.icon_xx_selected
            "孩子" -> drawable = R.mipmap.icon_hz_selected
            "居家" -> drawable = R.mipmap.icon_jj_selected
            "宠物" -> drawable = R.mipmap.icon_cw_selected
            "工资" -> drawable = R.mipmap.icon_gz_selected
            "彩票" -> drawable = R.mipmap.icon_cp_selected
            "快递" ->drawable = R.mipmap.icon_kd_selected
            "捐赠" -> drawable = R.mipmap.icon_jz_selected
            "数码" -> drawable = R.mipmap.icon_sm_selected
            "日用" -> drawable = R.mipmap.icon_ry_selected
            "旅行" -> drawable = R.mipmap.icon_lx_selected
            "服饰" -> drawable = R.mipmap.icon_fs_selected
            "水果" -> drawable = R.mipmap.icon_sg_selected
            "汽车" -> drawable = R.mipmap.icon_qc_selected
            "烟酒" -> drawable = R.mipmap.icon_yj_selected
            "理财" -> drawable = R.mipmap.icon_lc_selected
            "社交" -> drawable = R.mipmap.icon_sj_selected
            "礼物" -> drawable = R.mipmap.icon_lw_selected
            "礼金" -> drawable = if (u.billTypeName == "支出") R.mipmap.icon_expend_ljselected else R.mipmap.icon_income_lj_selected
            "维修" -> drawable = R.mipmap.icon_wx_selected
            "美容" -> drawable = R.mipmap.icon_mr_selected
            "蔬菜" -> drawable = R.mipmap.icon_sc_selected
            "购物" -> drawable = R.mipmap.icon_gw_selected
            "运动" -> drawable = R.mipmap.icon_yd_selected
            "通讯" -> drawable = R.mipmap.icon_tx_selected
            "长辈" -> drawable = R.mipmap.icon_zb_selected
            "零食" -> drawable = R.mipmap.icon_ls_selected
            "餐饮" -> drawable = R.mipmap.icon_cy_selected
        }
        // The resource id is loaded through Glide using the adapter's context.
        Glide.with(context).load(drawable)
            .into(ivIcon)
    }
}
