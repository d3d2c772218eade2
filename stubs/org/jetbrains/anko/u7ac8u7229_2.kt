// Stand-in for anko's view helpers: anko is not served, and the caller uses a hidden name.
package org.jetbrains.anko

import android.view.View
import androidx.core.content.ContextCompat

object u7ac8u7229_2 {
    // Sets the view's background to the colour resource colorRes.
    @JvmStatic
    fun 蠶鱅鼕(view: View, colorRes: Int) = view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
}
