// Stand-in for SwipeRecyclerView's menu classes (com.yanzhenjie.recyclerview): the served build lacks the hidden names the callers use.
package com.yanzhenjie.recyclerview

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

// Builds a row's menus: called with the left and right menu and the row's adapter position.
fun interface SwipeMenuCreator {
    fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int)
}

// Tap on a menu item: the bridge and the row's adapter position.
fun interface OnItemMenuClickListener {
    fun onItemClick(menuBridge: SwipeMenuBridge, position: Int)
}

// Given to the menu listener: 蠶鱅鼕() closes the open menu.
class SwipeMenuBridge(private val close: () -> Unit) {
    fun 蠶鱅鼕() = close()
}

class SwipeMenu {
    val items = mutableListOf<SwipeMenuItem>()

    // Adds an item.
    fun 蠶鱅鼕(item: SwipeMenuItem) {
        items.add(item)
    }
}

// One menu item; sizes in px, -1 matches the row, -2 wraps the text.
class SwipeMenuItem(@Suppress("UNUSED_PARAMETER") context: Context?) {
    var backgroundColor = Color.GRAY
    var text: String? = null
    var textColor = Color.WHITE
    var width = ViewGroup.LayoutParams.WRAP_CONTENT
    var height = ViewGroup.LayoutParams.MATCH_PARENT

    fun 蠶鱅鼕(color: Int) = apply { backgroundColor = color }
    fun 蠶鱅鼕(title: String) = apply { text = title }
    fun 鬚鬚鷙貜籲(color: Int) = apply { textColor = color }
    fun 糴蠶竈颱癵籲鼕癵簾(px: Int) = apply { width = px }
    fun 貜齇蠶癵鼕蠶籲龘(px: Int) = apply { height = px }
}
