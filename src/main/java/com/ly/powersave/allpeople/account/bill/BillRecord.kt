/*
 * Serializable record of one bill: id, date, type code, name, remarks and a BigDecimal amount.
 * Every public field except id may be null.
 */
package com.ly.powersave.allpeople.account.bill

import java.io.Serializable
import java.math.BigDecimal

class BillRecord : Serializable {
    var id: Long = 0
    var billDate: String? = ""
    var billType: Int? = null
    var billName: String? = ""
    private var billTypeName: String? = ""
    var remarks: String? = ""
    var billAmount: BigDecimal? = null
}
