/*
 * Binds the charging calendar grid: each cell shows its day number, and a day found in this
 * month's charging history gets the charged background with white text.
 */
package com.ly.powersave.allpeople.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.util.ChargingHistoryUtils

/** Calendar cells: -1 is a blank cell, any other item is a day; charged days are marked. */
class QMChargingHistoryAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_charging_history) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        // The history is read again for every bound cell. -1 is excluded first, so a blank cell
        // never matches a stored day. Uncharged cells clear the background with resource 0 and use
        // dark grey text.
        val charged = item != -1 && ChargingHistoryUtils.getHistorys().contains(item)
        holder.setText(R.id.tv_day, if (item == -1) "" else item.toString())
            .setBackgroundResource(R.id.tv_day, if (charged) R.drawable.tools_day_charged else 0)
            .setTextColor(R.id.tv_day, if (charged) Color.WHITE else 0xFF333333.toInt())
    }
}
