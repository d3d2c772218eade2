/*
 * Decimal rounding with ties going up.
 */
package com.ly.powersave.allpeople.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtil {
    /**
     * Goes through the double's decimal string, so 2.675 at scale 2 gives 2.68, where
     * BigDecimal(2.675) from the raw double would give 2.67.
     */
    @JvmStatic
    fun round(value: Double, scale: Int): Double =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
