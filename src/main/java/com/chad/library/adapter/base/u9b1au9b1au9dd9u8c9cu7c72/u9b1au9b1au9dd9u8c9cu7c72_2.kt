package com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72

interface u9b1au9b1au9dd9u8c9cu7c72_2:com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15_2 {

    // Header rows report -99 as item type, all other rows -100.
    override fun getItemType(): Int {
        return if (蠶鱅鼕()) -99 else -100
    }

    /**
     * Decides getItemType: true gives -99 and false gives -100.
     */
    fun 蠶鱅鼕(): Boolean

    companion object u8836u9c45u9f15_2
}
