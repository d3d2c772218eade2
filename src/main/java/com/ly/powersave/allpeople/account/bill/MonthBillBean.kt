/*
 * Serializable model of a month of bills. It holds income and expenditure totals, labels for the
 * previous and next month, and a list of daily details. Each daily detail carries its own totals
 * and a list of UserAccountBook entries. All amounts are strings defaulting to "0", so callers
 * must parse them before doing arithmetic.
 */
package com.ly.powersave.allpeople.account.bill

import java.io.Serializable

class MonthBillBean : Serializable {
    var totalIncomeAmount = "0"
    var totalExpenditureAmount = "0"
    var lastMonth: String = ""
        private set
    var nextMonth: String = ""
        private set
    /**
     * Null rather than empty until it is filled, so callers must null-check before iterating.
     */
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    class DailyBillDetail : Serializable {
        var id: Long = 0
        var billDate: String = ""
        var expenditureAmount = "0"
        var incomeAmount = "0"
        var weekFlag: String = ""
        private val appSource: String = ""
        private val updateTime: String = ""
        private val createTime: String = ""
        private var userId = 0
        /**
         * Also null until filled. BillItemEntity item rows each wrap one entry from this list.
         */
        var userAccountBooks: MutableList<UserAccountBook>? = null

        class UserAccountBook : Serializable {
            var dailyBillId: Long = 0
            var id: Long = 0
            var remarks: String = ""
            var billDate: String = ""
            var billName: String = ""
            var billTypeName: String = ""
            var billAmount: String = "0"
            private var billType = 0
            private val createTime: String = ""
            private val updateTime: String = ""
            private val appSource: String = ""
            private var userId = 0

            fun setBillType(billType: Int) {
                this.billType = billType
            }
        }
    }
}
