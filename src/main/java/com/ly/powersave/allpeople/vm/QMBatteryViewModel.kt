/*
 * Turns the system's battery broadcasts into LiveData events for the UI. The receiver is
 * registered in init for battery-changed and charger plug and unplug actions, and it is
 * unregistered in onCleared. Each battery-changed broadcast publishes a level, voltage and
 * temperature event and then a charger event from its plugged extra, so both LiveData fields
 * update together.
 */
package com.ly.powersave.allpeople.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ly.powersave.allpeople.bean.QMBatteryChangeEvent
import com.ly.powersave.allpeople.bean.QMBatteryConnectEvent
import com.ly.powersave.allpeople.util.ChargingHistoryUtils
import java.util.Locale

// Turns the system's battery broadcasts into level events and charger events.
class QMBatteryViewModel(application: Application) : AndroidViewModel(application) {
    val changeLiveData = MutableLiveData<QMBatteryChangeEvent>()
    val connectLiveData = MutableLiveData<QMBatteryConnectEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> connect(true)
                Intent.ACTION_POWER_DISCONNECTED -> connect(false)
                Intent.ACTION_BATTERY_CHANGED -> {
                    // A missing scale counts as 100. The level is turned into a percent: level 3
                    // on scale 5 gives 60, and a scale of 0 or less leaves the raw level.
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val mv = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                    val tem = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    // Voltage comes in millivolts and temperature in tenths of a degree, so 4123
                    // shows as "4.12V" and 315 as "31.5℃"; Locale.US keeps the decimal point a
                    // dot.
                    changeLiveData.value = QMBatteryChangeEvent(
                        if (scale > 0) level * 100 / scale else level,
                        String.format(Locale.US, "%.2fV", mv / 1000f),
                        String.format(Locale.US, "%.1f℃", tem / 10f)
                    )
                    // Any nonzero plugged value counts as connected, so every level update while
                    // charging also records and republishes the connection.
                    connect(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
                }
            }
        }
    }

    private fun connect(isConnected: Boolean) {
        // Called for every connected event, including each battery-changed broadcast that arrives
        // while plugged in.
        if (isConnected) ChargingHistoryUtils.record()
        connectLiveData.value = QMBatteryConnectEvent(isConnected)
    }

    init {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Battery-changed is sticky, so the current state is delivered right after registration.
        application.registerReceiver(receiver, filter)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
