/*
 * Battery update payload: level percent, plus voltage and temperature as display strings.
 */
package com.ly.powersave.allpeople.bean

data class QMBatteryChangeEvent(val percent: Int, val batteryVoltage: String, val batteryTem: String)
