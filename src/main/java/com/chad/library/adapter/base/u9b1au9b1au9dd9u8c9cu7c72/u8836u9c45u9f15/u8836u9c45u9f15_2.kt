/*
 * Adds a Boolean flag, true until set false, read and written through same-named overloads.
 */
package com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15

abstract class u8836u9c45u9f15_2 :u9b1au9b1au9dd9u8c9cu7c72_2() {
    private var 蠶鱅鼕 = true

    fun 蠶鱅鼕(): Boolean {
        return 蠶鱅鼕
    }

    fun 蠶鱅鼕(header: Boolean) {
        this.蠶鱅鼕 = header
    }


}
