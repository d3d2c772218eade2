/*
 * Serializable holder pairing a date string with a MonthBillBean, which may be null.
 */
package com.ly.powersave.allpeople.account.bill

import java.io.Serializable

class BillHomeBean : Serializable {
    var date: String = ""
    var jzHomeBillBean: MonthBillBean? = null

}
