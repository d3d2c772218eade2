/*
 * Checks MineActivity and the screens it opens against a local server: a python3 process started
 * by serve() on the port of QMRetrofitClient.baseUrl(2), answering from a JSON data file and
 * recording received feedback in a store file. serve() may be called again to rewrite the answers
 * while the same process keeps running, and tearDown stops it and deletes both files. until()
 * polls a condition while idling the main looper, so callbacks posted back to it get to run; tap()
 * first moves the clock 600 ms so repeated taps are not swallowed.
 */
package com.ly.powersave.allpeople

import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.ly.powersave.allpeople.apix.QMRetrofitClient
import com.ly.powersave.allpeople.config.QMACConfig
import com.ly.powersave.allpeople.config.QMUserConfig
import com.ly.powersave.allpeople.dialog.QMDeleteUserDialog
import com.ly.powersave.allpeople.dialog.QMNewVersionDialog
import com.ly.powersave.allpeople.dialog.QMUnRegistAccountDialog
import com.ly.powersave.allpeople.ui.main.MainActivity
import com.ly.powersave.allpeople.ui.mine.MineActivity
import com.ly.powersave.allpeople.ui.mine.QMAboutUsActivity
import com.ly.powersave.allpeople.ui.mine.QMFeedbackActivity
import com.ly.powersave.allpeople.ui.web.QMWebActivity
import com.ly.powersave.allpeople.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.Socket
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val data = File.createTempFile("mine", ".json")
    private val store = File(data.path + ".store")
    private var server: Process? = null
    /**
     * Read through a getter each time, so the server is launched on the same port the app's client
     * is built for.
     */
    private val port get() = URL(QMRetrofitClient.baseUrl(2)).port

    // (Re)writes the server's data file and starts the server stand-in once.
    private fun serve(versionId: String, code: Int = 200) {
        data.writeText("""{"code":$code,"configs":{"version_message_info":{"versionId":"$versionId","versionBody":"修复问题","downloadUrl":"http://127.0.0.1/a.apk","mustUpdate":false}},
            "pages":{"user_agreement":"<p>用户协议</p>","privacy_agreement":"<p>隐私政策</p>"}}""")
        // Later calls stop after the file write; manualUpdateCheck relies on the running server
        // answering from the new contents.
        if (server != null) return
        // The script path is relative to the directory the tests run in; both outputs are
        // discarded so no unread pipe can fill and stall the child.
        server = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port", "--data", data.path, "--store", store.path)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        until { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
    }

    @After
    fun tearDown() {
        stopKoin()
        server?.destroy()
        // Waiting for exit frees the port before the next test starts its own server.
        server?.waitFor()
        data.delete()
        store.delete()
    }

    /**
     * Gives up after 10 s; the final assertTrue evaluates the condition once more and fails the
     * test if it still does not hold.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(cond())
    }

    private fun tap(a: android.app.Activity, id: Int) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)) // past RxUtils' double-tap guard
        a.findViewById<View>(id).performClick()
    }

    private fun mine() = Robolectric.buildActivity(MineActivity::class.java).setup().get()

    @Test
    fun versionAndSwitchKept() {
        val a = mine()
        assertEquals("V " + AppUtils.getAppVersionName(), a.findViewById<TextView>(R.id.tv_version).text)
        assertFalse(a.findViewById<ImageButton>(R.id.iv_check).isSelected)
        a.findViewById<View>(R.id.iv_check).performClick()
        // A second, new activity shows the switch on, so the click stored it rather than only
        // changing the view.
        assertTrue(mine().findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test
    fun manualUpdateCheck() {
        serve("99.0.0")
        val a = mine()
        tap(a, R.id.rl_update1)
        until { ShadowDialog.getLatestDialog() is QMNewVersionDialog }
        // Cleared so that a dialog seen later can only come from the steps below.
        ShadowDialog.reset()
        // This screen is destroyed while its request is in flight; once its updateJob completes,
        // no dialog has been shown for it.
        val left = Robolectric.buildActivity(MineActivity::class.java).setup() // left before the answer
        tap(left.get(), R.id.rl_update1)
        left.pause().stop().destroy()
        until { left.get().updateJob!!.isCompleted }
        assertNull(ShadowDialog.getLatestDialog())
        // The server reporting the installed version, answering with code 500, and being stopped
        // all lead to the same toast; the toast is reset before each tap so an earlier one cannot
        // satisfy the wait.
        for (step in listOf({ serve(AppUtils.getAppVersionName()) }, { serve("99.0.0", 500) }, { server!!.destroy(); server!!.waitFor() })) {
            step()
            ShadowToast.reset()
            tap(a, R.id.rl_update1)
            until { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun homeTabShowsNewVersionAtStart() {
        serve("99.0.0")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        until { ShadowDialog.getLatestDialog() is QMNewVersionDialog }
    }

    @Test
    fun agreementAndPrivacyPages() {
        serve("1.0.0")
        val a = mine()
        for ((id, key, title) in listOf(Triple(R.id.rl_invite1, "user_agreement", "用户协议"), Triple(R.id.rl_ys, "privacy_agreement", "隐私政策"))) {
            tap(a, id)
            // Robolectric only records the started intent, so the web screen is built from it by
            // hand.
            val web = Robolectric.buildActivity(QMWebActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
            assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text)
            val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertEquals(QMRetrofitClient.baseUrl(2) + "page/" + key, url)
            // Fetching the URL directly shows that the server returns the page body written by
            // serve().
            assertTrue(URL(url).readText().contains(title))
        }
    }

    @Test
    fun feedbackReachesServer() {
        serve("1.0.0")
        val a = mine()
        tap(a, R.id.rl_yjfk)
        val f = Robolectric.buildActivity(QMFeedbackActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        f.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        f.findViewById<EditText>(R.id.et_content).setText("充电很快")
        f.findViewById<View>(R.id.btn_submit).performClick()
        until { f.findViewById<TextView>(R.id.tv_answer).text.toString() == "已收到：充电很快" }
        assertEquals("已收到：充电很快", ShadowToast.getTextOfLatestToast())
        // One line in the store although submit was pressed twice: the empty submit only showed a
        // toast and sent nothing.
        assertEquals(1, store.readLines().size)
        assertTrue(store.readText().contains("充电很快"))
    }

    /**
     * The checked setting must still be on before the clock moves 3 s and off after it, together
     * with the login flag cleared and each passed activity finishing, including screens other than
     * MineActivity.
     */
    private fun resetsAfter3s(toast: String, vararg open: android.app.Activity) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertTrue(QMACConfig.getInstance().isCheckedSetting())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(QMACConfig.getInstance().isCheckedSetting())
        assertFalse(QMUserConfig.isLogin())
        open.forEach { assertTrue(it.isFinishing) }
    }

    @Test
    fun unregisterInTwoSteps() {
        QMACConfig.getInstance().setCheckedSetting(true)
        QMUserConfig.setLogin(true)
        val about = Robolectric.buildActivity(QMAboutUsActivity::class.java).setup().get()
        val a = mine()
        tap(a, R.id.rl_account_unregist)
        for (i in 0..1) {
            val d = ShadowDialog.getLatestDialog() as QMUnRegistAccountDialog
            d.findViewById<View>(R.id.tv_agree).performClick()
            assertFalse(d.isShowing)
        }
        resetsAfter3s("已注销，3s后将自动退出应用", a, about)
    }

    @Test
    fun revokeAgreement() {
        QMACConfig.getInstance().setCheckedSetting(true)
        QMUserConfig.setLogin(true)
        val a = mine()
        tap(a, R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as QMDeleteUserDialog).findViewById<View>(R.id.tv_sure).performClick()
        resetsAfter3s("已撤销协议，3s后将自动退出应用", a)
    }
}
