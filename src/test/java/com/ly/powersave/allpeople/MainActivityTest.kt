/*
 * Starts MainActivity, expects the home fragment shown and the bookkeeping fragment hidden, then
 * taps the account radio button and expects the two swapped, the same fragment objects being
 * hidden and shown rather than replaced.
 */
package com.ly.powersave.allpeople

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.ly.powersave.allpeople.account.AccountFragment
import com.ly.powersave.allpeople.ui.home.QMHomeFragmentNew
import com.ly.powersave.allpeople.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Launches the app as the launcher does; README's start command runs it and prints each tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun launchesOnHomeTabAndSwitchesToBookkeeping() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        val home = fragments.first { it is QMHomeFragmentNew }
        val account = fragments.first { it is AccountFragment }
        assertTrue(home.isVisible)
        assertTrue(account.isHidden)
        println("Home tab: " + texts(home.requireView()))

        // Fragment transactions run on the main looper, so idling lets the switch finish before
        // the checks.
        activity.findViewById<RadioButton>(R.id.rb_account).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isHidden)
        assertFalse(account.isHidden)
        println("Bookkeeping tab: " + texts(account.requireView()))
    }

    /**
     * Walks the tree depth first, collecting the non-blank text of visible TextViews, buttons
     * included since they extend TextView; a view that is not VISIBLE drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
