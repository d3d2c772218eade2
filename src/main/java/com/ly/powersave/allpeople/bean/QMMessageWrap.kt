/*
 * Wraps a message string; getInstance builds a new wrapper on every call.
 */
package com.ly.powersave.allpeople.bean

class QMMessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = QMMessageWrap(message)
    }
}
