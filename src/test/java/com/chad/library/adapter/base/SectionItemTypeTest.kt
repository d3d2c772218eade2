package com.chad.library.adapter.base

import com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72_2
import org.junit.Assert.assertEquals
import org.junit.Test

/** The hidden-named section entity gives header rows item type -99 and the others -100. */
class SectionItemTypeTest {
    @Test
    fun headerRowsAreMinus99AndOthersMinus100() {
        fun row(header: Boolean) = object : u9b1au9b1au9dd9u8c9cu7c72_2 {
            override fun 蠶鱅鼕() = header
        }
        assertEquals(-99, row(true).getItemType())
        assertEquals(-100, row(false).getItemType())
    }
}
