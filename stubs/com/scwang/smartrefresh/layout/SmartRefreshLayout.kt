// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served, and the callers use hidden names.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1_2
import com.scwang.smartrefresh.layout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u9b1au9b1au9dd9u8c9cu7c72_2
import kotlin.math.abs

// Wraps the content (the list). A vertical drag at the top (content can't scroll up) of at least the
// header height reaches the refresh handler on release; one at the bottom of the footer height the load-more handler.
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {
    private var onRefresh: ((RefreshLayout) -> Unit)? = null
    private var onLoadMore: ((RefreshLayout) -> Unit)? = null
    private var refreshOn = true
    private var loadMoreOn = true
    private var headerDp = 100f
    private var footerDp = 100f
    private var refreshing = false
    private var loading = false
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val slop = ViewConfiguration.get(context).scaledTouchSlop

    // Refresh and load-more listener.
    fun 蠶鱅鼕(listener: u7c72u8836u9c45u77e1_2) {
        onRefresh = listener::鬚鬚鷙貜籲
        onLoadMore = listener::蠶鱅鼕
    }

    // Load-more listener (replaces the load-more part of the one above).
    fun 蠶鱅鼕(listener: u9b1au9b1au9dd9u8c9cu7c72_2) {
        onLoadMore = listener::蠶鱅鼕
    }

    // Pull-down (refresh) on or off.
    fun 糴蠶竈颱癵籲鼕癵簾(enabled: Boolean) {
        refreshOn = enabled
    }

    // Pull-up (load-more) on or off.
    fun 鬚鬚鷙貜籲(enabled: Boolean) {
        loadMoreOn = enabled
    }

    // Auto load-more on reaching the end: this stand-in loads only on a pull, so it is accepted and ignored.
    @Suppress("UNUSED_PARAMETER")
    fun 貜齇蠶癵鼕蠶籲龘(enabled: Boolean) {
    }

    // Header height in dp: the pull-down distance that triggers a refresh (0: no refresh).
    fun 貜齇蠶癵鼕蠶籲龘(dp: Float) {
        headerDp = dp
    }

    // Footer height in dp: the pull-up distance that triggers a load-more (0: no load-more).
    fun 籲蠶鱅矡(dp: Float) {
        footerDp = dp
    }

    // Ends a refresh.
    fun 糴蠶竈颱癵籲鼕癵簾() {
        refreshing = false
    }

    // Ends a load-more.
    fun 鬚鬚鷙貜籲() {
        loading = false
    }

    private fun scrollable(direction: Int) = (0 until childCount).any {
        getChildAt(it).run { visibility == VISIBLE && canScrollVertically(direction) }
    }

    private fun canPull(dy: Float) = !refreshing && !loading &&
        if (dy > 0) refreshOn && !scrollable(-1) else loadMoreOn && !scrollable(1)

    private fun startsDrag(e: MotionEvent): Boolean {
        val dy = e.y - downY
        return abs(dy) > slop && abs(dy) > abs(e.x - downX) && canPull(dy)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging) dragging = startsDrag(e)
        }
        return dragging
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val dy = e.y - downY
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> onInterceptTouchEvent(e)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) dragging = startsDrag(e)
                if (dragging) for (i in 0 until childCount) getChildAt(i).translationY = dy / 2
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                for (i in 0 until childCount) getChildAt(i).translationY = 0f
                val density = resources.displayMetrics.density
                if (dragging && e.actionMasked == MotionEvent.ACTION_UP && canPull(dy)) {
                    if (dy > 0 && headerDp > 0 && dy >= headerDp * density) onRefresh?.let {
                        refreshing = true
                        it(this)
                    } else if (dy < 0 && footerDp > 0 && -dy >= footerDp * density) onLoadMore?.let {
                        loading = true
                        it(this)
                    }
                }
                dragging = false
            }
        }
        return true
    }
}
