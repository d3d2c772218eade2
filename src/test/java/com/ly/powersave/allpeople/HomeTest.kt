/*
 * Drives MainActivity's home screen under Robolectric: battery readouts fed through the
 * BatteryManager shadow and battery broadcasts, the on-screen toggles and whether their state
 * survives a relaunch, the write-settings permission dialog with its refuse and agree paths, and
 * the entries that start other screens. canWrite() sets the permission state, before launch() or
 * in the middle of a test, and tap() idles the main looper after each click so posted work has run
 * before the assertions. The last test checks AppSizeUtils.isUpdata and RxUtils.doubleClick on
 * their own.
 */
package com.ly.powersave.allpeople

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ly.powersave.allpeople.dialog.QMSettingPermissionDialog
import com.ly.powersave.allpeople.ui.home.*
import com.ly.powersave.allpeople.ui.main.MainActivity
import com.ly.powersave.allpeople.ui.mine.MineActivity
import com.ly.powersave.allpeople.ui.phonecool.HKPhoneCoolingActivity
import com.ly.powersave.allpeople.util.AppSizeUtils
import com.ly.powersave.allpeople.util.ChargingHistoryUtils
import com.ly.powersave.allpeople.util.MmkvUtil
import com.ly.powersave.allpeople.util.RxUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Koin's global context is static, so it is stopped here so that the next test can start
        // one again.
        stopKoin()
    }

    /**
     * Sets the write-settings app op for this app's uid and package in Robolectric's AppOpsManager
     * shadow: MODE_ALLOWED for true, MODE_ERRORED for false.
     */
    private fun canWrite(b: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, if (b) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    private fun launch(): FragmentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.sel(id: Int) = findViewById<View>(id).isSelected
    /**
     * Pops the next started intent, or null when none is left, so each call consumes one.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun batteryStatusAndCharger() {
        val bm = app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // CURRENT_NOW is in microamperes, so -450000 is 450 mA leaving the battery; the expected
        // text drops the sign.
        shadowOf(bm).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -450000)
        val a = launch()
        // Voltage is in millivolts and temperature in tenths of a degree, so 4200 and 300 are
        // expected as 4.20V and 30.0℃; a plugged value of 0 means running on battery.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("40%", a.text(R.id.tv_battery_level))
        assertEquals("4.20V", a.text(R.id.tv_voltage))
        assertEquals("30.0℃", a.text(R.id.tv_temp))
        assertEquals("450mA", a.text(R.id.tv_electricity))
        assertTrue(a.text(R.id.tv_time).startsWith("预计可用6小时"))
        val bg = a.findViewById<View>(R.id.ll_home_top).background
        assertEquals(R.mipmap.icon_battery_three, shadowOf(bg).createdFromResId)
        assertNull(a.next())
        // A freshly launched screen also reads 40%, because a sticky broadcast is delivered to
        // each receiver as it registers.
        assertEquals("40%", launch().text(R.id.tv_battery_level))
        // Plugging in opens the charging screen, switches the time text to the time until full and
        // records one charging-history entry.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(QMREChargingPowerActivity::class.java.name, a.next().component!!.className)
        assertEquals("预计需要10小时0分钟充满", a.text(R.id.tv_time))
        assertEquals(1, ChargingHistoryUtils.getHistorys().size)
    }

    @Test
    fun togglesPersist() {
        canWrite(true)
        var a = launch()
        a.tap(R.id.image_1)
        assertEquals(1, a.findViewById<ImageView>(R.id.image_1).drawable.level)
        for (id in intArrayOf(R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5)) {
            assertFalse(a.sel(id)); a.tap(id); assertTrue(a.sel(id))
        }
        assertEquals(1, Settings.System.getInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION))
        a.tap(R.id.image_6)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, a.next().action)
        a = launch()
        assertEquals(1, a.findViewById<ImageView>(R.id.image_1).drawable.level)
        for (id in intArrayOf(R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5)) assertTrue(a.sel(id))
    }

    @Test
    fun writeSettingsPermission() {
        canWrite(false)
        val a = launch()
        a.tap(R.id.image_1)
        val d = ShadowDialog.getLatestDialog() as QMSettingPermissionDialog
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.tv_refuse).performClick()
        assertFalse(d.isShowing)
        assertTrue(MmkvUtil.getBoolean("isRefuse"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.tap(R.id.image_1)
        // After a refusal, a denied tap only shows a toast: no new dialog appears and light_level
        // stays 0.
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", ShadowToast.getTextOfLatestToast())
        assertSame(d, ShadowDialog.getLatestDialog())
        assertEquals(0, MmkvUtil.getInt("light_level"))

        MmkvUtil.set("isRefuse", false)
        a.tap(R.id.image_5)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        val req = a.next()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, req.action)
        assertEquals("package:" + app.packageName, req.dataString)
        canWrite(true)
        // The op is granted and the result comes back cancelled, as when the user simply leaves
        // the settings screen; the toggle still turns on, so the result code is not what decides
        // it.
        shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MmkvUtil.getBoolean("screen_rotation"))
        assertTrue(a.sel(R.id.image_5))
    }

    @Test
    fun entriesOpenScreens() {
        canWrite(true)
        val a = launch()
        // Each tap is matched with one next() call, so an entry that started no screen or two
        // would put the pairs out of step.
        mapOf(R.id.iv_mine to MineActivity::class.java, R.id.rl_dcyj to QMBatteryLifeWarnActivity::class.java,
            R.id.rl_wdgj to HKPhoneCoolingActivity::class.java, R.id.rl_dcycjc to QMBatteryOptActivity::class.java,
            R.id.ll_history to QMChargingHistoryActivity::class.java, R.id.ll_detail to QMPhoneDetailActivity::class.java,
            R.id.image_mode to ModeActivity::class.java).forEach { (id, c) ->
            a.tap(id)
            assertEquals(c.name, a.next().component!!.className)
        }
        for (c in listOf(QMREChargingPowerActivity::class.java, QMPhoneDetailActivity::class.java,
            ModeActivity::class.java, HKPhoneCoolingActivity::class.java)) {
            val s = Robolectric.buildActivity(c).setup().get()
            s.tap(R.id.iv_back)
            assertTrue(s.isFinishing)
        }
    }

    @Test
    fun rules() {
        // The second version counts as newer when a dot-separated part is numerically higher: 1.10
        // beats 1.9 though it sorts lower as text, while 1.0 against 1.0.0, equal versions and a
        // lower second version give false.
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        assertTrue(AppSizeUtils.isUpdata("1.9", "1.10"))
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("2.0", "1.9.9"))
        var n = 0
        val v = View(app)
        RxUtils.doubleClick(v, object : RxUtils.OnEvent { override fun onEventClick() { n++ } })
        // Two clicks with no time passing count once; once the clock moves 600 ms a third click
        // counts again.
        v.performClick(); v.performClick()
        assertEquals(1, n)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        v.performClick()
        assertEquals(2, n)
    }
}
