// Stand-in for SmartRefreshLayout 1.x's listener interfaces: not served, and the callers use hidden names.
package com.scwang.smartrefresh.layout.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

import com.scwang.smartrefresh.layout.api.RefreshLayout

// Refresh and load-more listener: 鬚鬚鷙貜籲 handles the pull-down, 蠶鱅鼕 the pull-up.
interface u7c72u8836u9c45u77e1_2 {
    fun 鬚鬚鷙貜籲(refreshLayout: RefreshLayout)
    fun 蠶鱅鼕(refreshLayout: RefreshLayout)
}

// Load-more listener: handles the pull-up.
fun interface u9b1au9b1au9dd9u8c9cu7c72_2 {
    fun 蠶鱅鼕(refreshLayout: RefreshLayout)
}
