/*
 * Requires implementers to supply an integer item type through getItemType.
 */
package com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72

interface u8836u9c45u9f15_2{
    fun getItemType(): Int
}
