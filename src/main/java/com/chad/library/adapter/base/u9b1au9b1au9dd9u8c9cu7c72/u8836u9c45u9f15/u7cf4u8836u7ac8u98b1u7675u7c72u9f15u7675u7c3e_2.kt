/*
 * Declares one method that returns a u9b1au9b1au9dd9u8c9cu7c72_2, or null.
 */
package com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15

interface u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e_2 {

    fun 蠶鱅鼕(): u9b1au9b1au9dd9u8c9cu7c72_2?
}
