/*
 * Robolectric tests for the home screen's battery tools: the life warning, the optimisation count,
 * deep clean, charging history, the browser shortcut, and the rules behind rounding and the
 * counting text view. Activities are built with setup() and their outgoing starts are read from
 * the shadow. Virtual time is advanced on the main looper to reach delayed steps. The test object
 * can subscribe itself to EventBus to capture QMMessageWrap messages, and tearDown unregisters it
 * and stops Koin, so each test starts clean.
 */
package com.ly.powersave.allpeople

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.ly.powersave.allpeople.adapter.QMChargingHistoryAdapter
import com.ly.powersave.allpeople.bean.QMMessageWrap
import com.ly.powersave.allpeople.config.QMACConfig
import com.ly.powersave.allpeople.ui.home.*
import com.ly.powersave.allpeople.util.ArithUtil
import com.ly.powersave.allpeople.util.SPUtils
import com.ly.powersave.allpeople.view.NumberAnimTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BatteryToolsTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Text of the latest QMMessageWrap received while registered.
     */
    private var message: String? = null

    @After
    fun tearDown() {
        stopKoin()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessage(m: QMMessageWrap) {
        message = m.message
    }

    private fun <T : Activity> start(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Takes the next activity this one started, or null if there is none.
     */
    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun lifeWarningOpensHealthScreen() {
        val a = start(QMBatteryLifeWarnActivity::class.java)
        a.findViewById<TextView>(R.id.tv_jiance).performClick()
        // Tapping the check button opens the health screen and closes the warning.
        assertEquals(QMBatteryHealthyActivity::class.java.name, a.next()!!.component!!.className)
        assertTrue(a.isFinishing)
        val h = start(QMBatteryHealthyActivity::class.java)
        h.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(h.isFinishing)
    }

    @Test
    fun optimisationCountsThenFinishes() {
        EventBus.getDefault().register(this)
        val a = start(QMBatteryOptActivity::class.java)
        // Opening the screen posts a "notifi" message through EventBus at once.
        assertEquals("notifi", message)
        // Back is pressed during the count; the screen is still open further down.
        a.onBackPressed()
        // Robolectric's looper runs a started animation to its end within one idle.
        assertEquals("100%", a.text(R.id.tv_per))
        // Once the count ends, the percent label is hidden.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.tv_per).visibility)
        idle(2000)
        // Nothing has started 2 s after the count ended.
        assertNull(a.next())
        assertFalse(a.isFinishing)
        idle(1100)
        // By 3.1 s the finish screen has been started with from_statu 3, and this screen is
        // closing.
        val i = a.next()!!
        assertEquals(QMFinishActivity::class.java.name, i.component!!.className)
        assertEquals(3, i.getIntExtra("from_statu", 0))
        assertTrue(a.isFinishing)
        val f = Robolectric.buildActivity(QMFinishActivity::class.java, i).setup().get()
        // For from_statu 3 the finish screen shows "电池优化完成".
        assertEquals("电池优化完成", f.text(R.id.tv_finish))
        val b = start(QMBatteryOptActivity::class.java)
        // A second open goes straight to the finish screen.
        assertEquals(3, b.next()!!.getIntExtra("from_statu", 0))
        assertTrue(b.isFinishing)
        // Resetting "battery_time" to 0 lets the third open run the count again.
        SPUtils.getInstance().put("battery_time", 0L)
        val c = Robolectric.buildActivity(QMBatteryOptActivity::class.java).setup()
        idle(1000) // the count has ended; a rotation during the 3 s wait opens the finish screen once
        c.recreate()
        idle(3100)
        assertNotNull(c.get().next())
        // The recreated screen started exactly one activity.
        assertNull(c.get().next())
    }

    @Test
    fun deepCleanLowersSurplusAndFinishes() {
        val before = QMACConfig.getInstance().surplus
        val a = start(QMDeepClearActivity::class.java)
        // Rounded to one decimal, the first open lowers the stored surplus by between 0.1 and 0.4.
        val drop = ArithUtil.round(before - QMACConfig.getInstance().surplus, 1)
        assertTrue("drop $drop", drop in 0.1..0.4)
        assertEquals("0.0GB", a.text(R.id.natv))
        assertEquals(1, a.next()!!.getIntExtra("from_statu", 0))
        assertTrue(a.isFinishing)
        val b = start(QMDeepClearActivity::class.java)
        assertEquals(1, b.next()!!.getIntExtra("from_statu", 0))
        // The second open goes straight to the finish screen and lowers nothing further.
        assertEquals(before - drop, QMACConfig.getInstance().surplus, 1e-9)
    }

    @Test
    fun chargingHistoryShowsLevelAndMonth() {
        val a = start(QMChargingHistoryActivity::class.java)
        // A sticky broadcast reports 40 % while plugged in; the screen already open picks it up
        // once the looper runs.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("40%", a.text(R.id.tv_percent))
        assertEquals("预计需要10小时0分钟充满", a.text(R.id.tv_time))
        val bc = Robolectric.buildActivity(QMChargingHistoryActivity::class.java).setup()
        val b = bc.get() // opened with the battery state already there: the estimate uses its level
        assertEquals("40% 预计需要10小时0分钟充满", b.text(R.id.tv_percent) + " " + b.text(R.id.tv_time))
        val c = Calendar.getInstance()
        // The month label counts one day of healthy charging.
        assertEquals("${c[Calendar.MONTH] + 1}月健康充电1天", b.text(R.id.tv_month))
        val rv = b.findViewById<RecyclerView>(R.id.recycle_view)
        val data = (rv.adapter as QMChargingHistoryAdapter).data
        val today = c[Calendar.DAY_OF_MONTH]
        c[Calendar.DAY_OF_MONTH] = 1
        // Leading blank cells, marked -1, fill the week before the 1st: DAY_OF_WEEK is 1 on
        // Sunday, so a month starting on a Wednesday (4) gets three blanks.
        val blanks = c[Calendar.DAY_OF_WEEK] - 1
        assertEquals(List(blanks) { -1 } + (1..c.getActualMaximum(Calendar.DAY_OF_MONTH)), data)
        // Robolectric lays nothing out by itself, so this measure and layout make the list create
        // its view holders.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        // Today's cell sits after the blanks, at index blanks + today - 1.
        val cell = rv.findViewHolderForAdapterPosition(blanks + today - 1)!!.itemView.findViewById<TextView>(R.id.tv_day)
        assertEquals("$today", cell.text.toString())
        // Today's cell carries a background.
        assertNotNull(cell.background)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Unplugged at 30 %, the recreated screen shows the time left instead of the time to full.
        val r = bc.recreate().get() // a rotation
        assertEquals("30% 预计可用5小时0分钟", r.text(R.id.tv_percent) + " " + r.text(R.id.tv_time))
    }

    @Test
    fun browserAlwaysFinishes() {
        val a = start(QMBrowserActivity::class.java)
        // With no browser found, the screen closes without starting anything.
        assertTrue(a.isFinishing)
        assertNull(a.next())
        val pkg = "com.heytap.browser"
        // Registers a launcher activity for the package, so the launcher query can find it.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        val b = start(QMBrowserActivity::class.java)
        assertTrue(b.isFinishing)
        // The started intent targets that package.
        assertEquals(pkg, b.next()!!.`package`)
    }

    @Test
    fun rules() {
        // Rounding goes half up to the given decimals.
        assertEquals(2.3, ArithUtil.round(2.25, 1), 0.0)
        // 1.005 has no exact double value, and the assertion needs it rounded as written.
        assertEquals(1.01, ArithUtil.round(1.005, 2), 0.0)
        val v = NumberAnimTextView(app)
        var ends = 0
        val texts = mutableListOf<String>()
        v.doAfterTextChanged { texts.add(it.toString()) }
        // The duration must be set before setNumberString, which reads it.
        v.setDuration(1000)
        v.setNumberString("1.50", "3")
        // The postfix and the listener are set after the count has started, and both still apply.
        v.setPostfixString("x")
        v.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
            override fun onEndListener() { ends++ }
        })
        idle(1000)
        // The first text can be written before the postfix is set, so only the later ones must
        // match the pattern, such as "2.25x".
        assertTrue(texts.size > 5 && texts.drop(1).all { it.matches(Regex("[1-3]\\.\\d\\dx")) })
        // Ends on the exact target with two decimals taken from "1.50".
        assertEquals("3.00x", texts.last())
        // The end listener ran exactly once.
        assertEquals(1, ends)
    }
}
