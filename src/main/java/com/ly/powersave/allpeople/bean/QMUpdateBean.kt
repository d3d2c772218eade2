/*
 * Config response data: a status number and a configValue string.
 */
package com.ly.powersave.allpeople.bean

class QMUpdateBean {
    var status: Int = 0
    var configValue: String? = null
}
