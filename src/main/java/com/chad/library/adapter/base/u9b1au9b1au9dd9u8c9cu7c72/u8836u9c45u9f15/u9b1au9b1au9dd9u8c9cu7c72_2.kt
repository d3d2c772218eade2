/*
 * An abstract node whose single method returns a nullable list of child nodes of the same type.
 */
package com.chad.library.adapter.base.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15

abstract class u9b1au9b1au9dd9u8c9cu7c72_2 {

    abstract fun   鬚鬚鷙貜籲(): List<u9b1au9b1au9dd9u8c9cu7c72_2>?
}
