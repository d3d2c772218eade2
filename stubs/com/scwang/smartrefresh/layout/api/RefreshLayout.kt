// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout: SmartRefreshLayout 1.x is not served.
package com.scwang.smartrefresh.layout.api

// The layout handed to the refresh listeners (SmartRefreshLayout implements it).
interface RefreshLayout
