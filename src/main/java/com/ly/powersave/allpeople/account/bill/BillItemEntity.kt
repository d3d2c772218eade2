/*
 * A row for a sectioned list. It is either a header built from a DailyBillDetail or an item built
 * from one UserAccountBook.
 */
package com.ly.powersave.allpeople.account.bill

import com.chad.library.adapter.base.entity.SectionEntity

class BillItemEntity : SectionEntity {
    private var expanded = false
    var userAccountBook: MonthBillBean.DailyBillDetail.UserAccountBook? = null
        private set
    var dailyBillDetail: MonthBillBean.DailyBillDetail? = null
        private set

    constructor(expanded: Boolean, dailyBillDetail: MonthBillBean.DailyBillDetail) {
        setExpanded(expanded)
        this.dailyBillDetail = dailyBillDetail
    }

    constructor(userAccountBook: MonthBillBean.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }

    // 是否是首部
    override val isHeader: Boolean
        get() = expanded

    /**
     * isHeader returns this flag directly. A row from the first constructor is a header only when
     * given true, and a row from the second constructor is never a header.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
