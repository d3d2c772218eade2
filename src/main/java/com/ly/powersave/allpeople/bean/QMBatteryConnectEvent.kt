/*
 * Payload that says whether a charger is connected.
 */
package com.ly.powersave.allpeople.bean

data class QMBatteryConnectEvent(val isConnected: Boolean)
