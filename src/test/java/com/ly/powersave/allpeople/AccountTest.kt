/*
 * Robolectric tests that drive the launcher's bookkeeping tab end to end: adding bills through
 * AppendBillActivity's keypad, choosing months in a picker dialog, pulling the list, opening
 * BillDetailsActivity, editing and swipe-deleting. Helpers reduce the screen to plain strings,
 * totals as "income/expense" and rows as text lines, so the assertions compare strings and lists.
 * Robolectric neither starts activities nor returns results by itself, so each activity started
 * for result is built by hand from the recorded intent, and the starter is later handed a result
 * through receiveResult. Glide is set up before each test with a listener that records what each
 * image view showed.
 */
package com.ly.powersave.allpeople

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.ly.powersave.allpeople.account.AccountFragment
import com.ly.powersave.allpeople.account.AppendBillActivity
import com.ly.powersave.allpeople.account.BillDetailsActivity
import com.ly.powersave.allpeople.ui.main.MainActivity
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import com.yanzhenjie.recyclerview.x.R as SwipeR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.util.Calendar

/** The bookkeeping tab, driven from the launcher by taps, pulls and swipes. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var main: MainActivity
    private lateinit var frag: AccountFragment
    /**
     * All dates are taken from the real clock, so the expected labels and row order are computed
     * from it.
     */
    private val now = Calendar.getInstance()
    private val day = now[Calendar.DAY_OF_MONTH]
    /**
     * On the 1st this picks the 2nd, a later day, which is why the first test may reverse its
     * expected order; on the 17th it picks the 1st.
     */
    private val other = if (day > 1) 1 else 2 // an earlier day of the month where there is one
    /**
     * The day is set to 15 before stepping back a month, so the month change never clamps the day:
     * from 31 March this gives 15 February, and January steps back into the previous year's
     * December.
     */
    private val prev = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 15); add(Calendar.MONTH, -1) }
    /**
     * Indexed by digit value, so keys[c - '0'] is the key for that character.
     */
    private val keys = intArrayOf(R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9)

    private val loaded = HashMap<View, Any?>() // each image view and the model Glide last loaded into it

    /**
     * The listener returns false, so Glide still shows the resource itself. Only successful loads
     * are recorded, and a view keeps the model of its latest successful load.
     */
    @Before
    fun setUp() = Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().addGlobalRequestListener(object : RequestListener<Any> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirst: Boolean) = false
        override fun onResourceReady(r: Any?, model: Any?, target: Target<Any>?, source: DataSource?, isFirst: Boolean): Boolean {
            (target as? ViewTarget<*, *>)?.let { loaded[it.view] = model }
            return false
        }
    }))

    @After
    fun tearDown() {
        // Stops the global Koin context and Glide, so the next test starts from scratch.
        stopKoin()
        Glide.tearDown()
    }

    /** Waits for Glide's load into [v] and gives the model it showed, or null when it failed. */
    private fun icon(v: ImageView): Any? {
        // Polls up to 300 times at 10 ms, about three seconds, idling the main looper between
        // checks so Glide's main-thread callbacks can finish the request.
        repeat(300) {
            // Wrapping the view in a new target reads the request Glide already stored on that
            // view.
            if (DrawableImageViewTarget(v).request?.isComplete == true) return loaded[v]
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Timed out without a completed request.
        return null
    }

    /**
     * Advances the main looper's clock by 600 ms, running posted and delayed work due within that
     * time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    /**
     * Idles after each click, so every tap's effects land before the next tap.
     */
    private fun Activity.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Calendar months start at 0, so January becomes "01".
     */
    private fun mm(c: Calendar) = "%02d".format(c[Calendar.MONTH] + 1)
    /**
     * For example, label(3, 5) gives "03月05日".
     */
    private fun label(m: Int, d: Int) = "%02d月%02d日".format(m, d)
    /**
     * For example, "100/15.50" after seeding.
     */
    private fun totals() = main.text(R.id.tv_income) + "/" + main.text(R.id.tv_expend)

    private fun launch() {
        // setup() takes the activity through create, start and resume, as a real launch would.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.rb_account)
        // first() throws if the tab has not added the fragment.
        frag = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().first()
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): Pair<T, Intent> {
        // Takes the next activity that from started for result; the assertion fails if it is a
        // different class.
        val i = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(cls.name, i.component!!.className)
        // The intent is passed on so the new activity sees its extras, and it is returned so the
        // caller can answer the request later.
        return Robolectric.buildActivity(cls, i).setup().get() to i
    }

    /**
     * Depth first: the view itself, then each child's subtree in child order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun pick(c: Calendar, withDay: Boolean) {
        val v = all(ShadowDialog.getLatestDialog().window!!.decorView)
        // The pickers are taken in tree order as year, month and day; the month chooser is filled
        // without a day.
        val w = v.filterIsInstance<NumberPicker>()
        w[0].value = c[Calendar.YEAR]
        // The picker's month is 1-based, unlike Calendar's.
        w[1].value = c[Calendar.MONTH] + 1
        if (withDay) w[2].value = c[Calendar.DAY_OF_MONTH]
        // Confirms with the dialog's "确定" button.
        v.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        idle()
    }

    /**
     * Each character presses one keypad key. '=' presses the same finish key that add presses
     * afterwards, so "12.5+3=" ends up saved as 15.50, which is what the seeded totals expect.
     */
    private fun type(a: Activity, s: String) = s.forEach { c ->
        a.tap(when (c) { '.' -> R.id.tv_dot; '<' -> R.id.rl_clear; '+' -> R.id.tv_plus; '-' -> R.id.tv_minus; '=' -> R.id.tv_finish; else -> keys[c - '0'] })
    }

    /** Adds a bill from the tab; income picks the 收入 tab; date goes through the picker. */
    private fun add(cat: Int, amount: String, income: Boolean = false, date: Calendar? = null): AppendBillActivity {
        main.tap(R.id.iv_append_bill)
        val (a, i) = next(main, AppendBillActivity::class.java)
        if (income) a.tap(R.id.ll_income)
        // cat is the id of the category button to select.
        a.tap(cat)
        date?.let { a.tap(R.id.tv_time); pick(it, true) }
        type(a, amount)
        a.tap(R.id.tv_finish)
        // A form that saved has finished, and main is then handed a result so that its
        // activity-result handling runs. A refused form stays open, and main gets nothing.
        if (a.isFinishing) shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null)
        idle()
        // Returned so tests can check whether the form closed.
        return a
    }

    /**
     * Leaves three bills: a 15.50 expense 餐饮 today and a 100 income 工资 on the other day of this
     * month, giving "100/15.50", and a 20 expense 交通 on the 15th of last month, giving "0/20".
     */
    private fun seed() {
        launch()
        add(R.id.rb_cy, "12.5+3=")
        add(R.id.rb_gz, "100", income = true, date = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, other) })
        add(R.id.rb_jt, "20", date = prev)
    }

    private fun rv() = main.findViewById<ViewGroup>(R.id.rv_month_bill)

    /** The list's rows as the adapter made them: each sits in the content frame of its swipe layout. */
    private fun rowViews() = (0 until rv().childCount).map { rv().getChildAt(it).findViewById<ViewGroup>(SwipeR.id.swipe_content).getChildAt(0) }

    /** What the month list shows, top down: day headers as "date week +in -out", entries as "name amount". */
    private fun rows() = rowViews().map { r ->
        val t = all(r).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        // Removes the weekday part (a space, 星期 and one character), so expected rows do not depend
        // on which weekday a date falls on.
        t.joinToString(" ").replace(Regex(" 星期."), "")
    }

    private fun entry(name: String) = rowViews()
        .first { r -> r.id == R.id.ll_bill_details && r.findViewById<TextView>(R.id.tv_name).text == name }

    private fun gesture(v: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        // Down, a midpoint move, the end move and up, all stamped with the same time.
        listOf(Triple(MotionEvent.ACTION_DOWN, x0, y0), Triple(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2),
            Triple(MotionEvent.ACTION_MOVE, x1, y1), Triple(MotionEvent.ACTION_UP, x1, y1))
            .forEach { (a, x, y) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0)) }
        idle()
    }

    private fun pull(down: Boolean) {
        val r = main.findViewById<View>(R.id.refresh)
        // Drags 360 px on the refresh layout. The tests expect a downward pull to step forward a
        // month and an upward one to step back.
        gesture(r, 100f, if (down) 20f else 380f, 100f, if (down) 380f else 20f)
        // Robolectric draws no frames: run the list's slide-in to its end, as the next frames would.
        rv().animation?.let { it.getTransformation(it.startTime + it.duration, Transformation()) }
        idle()
    }

    private fun swipeDelete(row: View) {
        // The row sits in the swipe content frame, which sits in the SwipeMenuLayout.
        val layout = row.parent.parent as SwipeMenuLayout
        val y = layout.top + layout.height / 2f
        // Drags leftward 280 px across the list at the row's vertical middle to open its
        // right-hand menu.
        gesture(rv(), rv().width - 20f, y, rv().width - 300f, y)
        // Robolectric draws no frames: the menu's scroll ends when the next frame computes it.
        layout.computeScroll()
        assertTrue(layout.isRightMenuOpen)
        (all(layout).filterIsInstance<TextView>().single { it.text == "删除" }.parent as View).performClick()
        idle()
        // Finishes the menu's closing scroll in the same way.
        layout.computeScroll()
    }

    private fun openDetails(name: String): Pair<BillDetailsActivity, Intent> {
        entry(name).performClick()
        idle()
        return next(main, BillDetailsActivity::class.java)
    }

    private fun back(from: Activity, i: Intent) {
        from.tap(R.id.iv_back)
        // Answers the request main made in openDetails, so main reloads as it does after add.
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null)
        idle()
    }

    @Test
    fun monthBillsPickerPullsAndRestart() {
        launch()
        // Before any bill, the empty-month view shows and both totals are 0.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_month_no_bill).visibility)
        assertEquals("0/0", totals())
        seed()
        assertEquals(mm(now), main.text(R.id.tv_month))
        assertEquals("100/15.50", totals())
        val today = "${label(now[Calendar.MONTH] + 1, day)} 支出：15.50"
        val earlier = "${label(now[Calendar.MONTH] + 1, other)} 收入：100"
        val expected = listOf(listOf(today, "餐饮 -15.50"), listOf(earlier, "工资 100"))
        // Rows are expected with the later day first: today, then the other day, unless today is
        // the 1st.
        assertEquals((if (other < day) expected else expected.reversed()).flatten(), rows())
        // The entries show the selected icon of their category.
        assertEquals(listOf(R.mipmap.icon_cy_selected, R.mipmap.icon_gz_selected),
            listOf("餐饮", "工资").map { icon(entry(it).findViewById(R.id.iv_icon)) })
        main.tap(R.id.ll_month_choose)
        pick(prev, false)
        assertEquals(mm(prev), main.text(R.id.tv_month))
        // Last month holds only the 20 transport expense.
        assertEquals("0/20", totals())
        assertEquals(listOf("${label(prev[Calendar.MONTH] + 1, 15)} 支出：20", "交通 -20"), rows())
        pull(true)
        assertEquals(mm(now), main.text(R.id.tv_month))
        assertEquals("100/15.50", totals())
        pull(false)
        assertEquals(mm(prev), main.text(R.id.tv_month))
        // This launch builds a new MainActivity, and the bills added before it are expected to
        // show again.
        launch() // restart: a new launcher reads the kept bills
        assertEquals("100/15.50", totals())
        // Two day headers plus their two entries.
        assertEquals(4, rows().size)
    }

    @Test
    fun addRefusesZeroAndNegative() {
        seed()
        assertEquals("100/15.50", totals())
        // "0" and 3-5 = -2 are both refused with the toast, and the form stays open.
        for (amount in listOf("0", "3-5=")) {
            val a = add(R.id.rb_cy, amount)
            assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
            assertEquals(false, a.isFinishing)
        }
        assertEquals("100/15.50", totals())
        // Deleting the operator leaves 5, which the finish key saves, so the expense becomes
        // 20.50.
        add(R.id.rb_cy, "5+<") // backspace over the operator: the key saves 5 again
        assertEquals("100/20.50", totals())
    }

    @Test
    fun detailsShowAndDelete() {
        seed()
        val (d, i) = openDetails("工资")
        // The details screen shows the type, the category name and the amount.
        assertEquals("收入 工资 100", listOf(d.text(R.id.tv_type_name), d.text(R.id.tv_bill_name), d.text(R.id.tv_amount)).joinToString(" "))
        assertEquals(R.mipmap.icon_gz_selected, icon(d.findViewById(R.id.iv_type)))
        d.tap(R.id.tv_delete)
        // The confirm dialog has its own tv_delete; clicking it deletes the bill.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("0/15.50", totals())
        // With the income gone, only today's header and its entry remain.
        assertEquals(2, rows().size)
    }

    @Test
    fun editAmountThenDate() {
        seed()
        val (d, i) = openDetails("餐饮")
        d.tap(R.id.tv_editor)
        var (e, ei) = next(d, AppendBillActivity::class.java)
        type(e, "20")
        e.tap(R.id.tv_finish)
        // The edit form's own result is handed back to the details screen, which then shows the
        // new amount.
        shadowOf(d).receiveResult(ei, shadowOf(e).resultCode, shadowOf(e).resultIntent)
        assertEquals("20", d.text(R.id.tv_amount))
        back(d, i)
        // The meal now costs 20, so the expense shows two decimals, as "20.00".
        assertEquals("100/20.00", totals())
        val (d2, i2) = openDetails("餐饮")
        d2.tap(R.id.tv_editor)
        e = next(d2, AppendBillActivity::class.java).first
        e.tap(R.id.tv_time)
        // Moves the bill to the 20th of last month.
        pick((prev.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 20) }, true)
        e.tap(R.id.tv_finish)
        back(d2, i2)
        // This month has no expense left.
        assertEquals("100/0", totals())
        main.tap(R.id.ll_month_choose)
        pick(prev, false)
        // Last month now holds 20+20, as two day headers each with one entry.
        assertEquals("0/40", totals())
        assertEquals(4, rows().size)
    }

    @Test
    fun swipeDeletesEntryAndDay() {
        seed()
        swipeDelete(entry("餐饮"))
        assertEquals("100/0", totals())
        // With today's only entry gone, the top row is the 工资 day's header; swiping it away
        // removes that day's bill too, so the month ends up empty.
        swipeDelete(rowViews()[0])
        assertEquals("0/0", totals())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_month_no_bill).visibility)
    }

    @Test
    fun newBillAfterDeleteGetsItsOwnId() { // deleting the new bill must not take an older one
        launch()
        add(R.id.rb_cy, "1")
        add(R.id.rb_jt, "2")
        swipeDelete(entry("餐饮"))
        add(R.id.rb_gw, "4")
        swipeDelete(entry("购物"))
        // Only the 2 transport expense remains. Had the new bill reused an older id, deleting 购物
        // would have taken 交通 with it.
        assertEquals("0/2", totals())
        assertEquals("交通 -2", rows().last())
    }
}
