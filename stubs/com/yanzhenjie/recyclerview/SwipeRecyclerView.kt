// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): the served build lacks the names the callers use.
package com.yanzhenjie.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

// A left swipe on a row shows the right menu the creator builds for it, as a strip of item views laid
// over the row's right end (in the screen's content frame); a tap on an item reaches the menu listener
// with the row's adapter position. The next touch on the list closes the menu.
class SwipeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var creator: SwipeMenuCreator? = null
    private var menuListener: OnItemMenuClickListener? = null
    private var menuView: View? = null
    private var downX = 0f
    private var downY = 0f
    private var swiping = false
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val bridge = SwipeMenuBridge { closeMenu() }

    fun setSwipeMenuCreator(menuCreator: SwipeMenuCreator) {
        creator = menuCreator
    }

    fun setOnItemMenuClickListener(listener: OnItemMenuClickListener) {
        menuListener = listener
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                swiping = false
                closeMenu()
            }
            MotionEvent.ACTION_MOVE -> if (!swiping && downX - e.x > slop && downX - e.x > abs(e.y - downY)) {
                swiping = true
                parent?.requestDisallowInterceptTouchEvent(true)
                val cancel = MotionEvent.obtain(e).apply { action = MotionEvent.ACTION_CANCEL }
                super.dispatchTouchEvent(cancel)
                cancel.recycle()
            }
            MotionEvent.ACTION_UP -> if (swiping) findChildViewUnder(downX, downY)?.let { openMenu(it) }
        }
        return swiping || super.dispatchTouchEvent(e)
    }

    private fun openMenu(row: View) {
        val position = getChildAdapterPosition(row)
        val frame = (rootView.findViewById<View>(android.R.id.content) ?: rootView) as? FrameLayout
        if (position == NO_POSITION || frame == null) return
        val rightMenu = SwipeMenu()
        creator?.onCreateMenu(SwipeMenu(), rightMenu, position)
        if (rightMenu.items.isEmpty()) return
        val strip = LinearLayout(context)
        for (item in rightMenu.items) {
            val itemView = TextView(context).apply {
                text = item.text
                setTextColor(item.textColor)
                setBackgroundColor(item.backgroundColor)
                gravity = Gravity.CENTER
                setPadding(24, 0, 24, 0)
                setOnClickListener { menuListener?.onItemClick(bridge, position) }
            }
            val w = if (item.width == ViewGroup.LayoutParams.MATCH_PARENT) row.width else item.width
            strip.addView(itemView, LinearLayout.LayoutParams(w, item.height))
        }
        val rowAt = IntArray(2)
        val frameAt = IntArray(2)
        row.getLocationInWindow(rowAt)
        frame.getLocationInWindow(frameAt)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, row.height, Gravity.TOP or Gravity.END)
        params.topMargin = rowAt[1] - frameAt[1]
        params.rightMargin = frame.width - (rowAt[0] - frameAt[0] + row.width)
        frame.addView(strip, params)
        menuView = strip
    }

    private fun closeMenu() {
        menuView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        menuView = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) closeMenu()
    }

    override fun onDetachedFromWindow() {
        closeMenu()
        super.onDetachedFromWindow()
    }
}
