// Stand-in for Lottie's LottieAnimationView: the served build lacks the hidden name the caller uses; it shows a placeholder and plays nothing.
package com.airbnb.lottie

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.ImageView

class LottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    var animationName: String? = null
        private set
    var playing = false
        private set

    init {
        if (drawable == null) setImageDrawable(ColorDrawable(0x402DBBE4))
    }

    fun setAnimation(assetName: String) {
        animationName = assetName
        playing = false
    }

    // Play: only marks the animation as started; the placeholder stays.
    fun 蠶鱅鼕() {
        playing = true
    }
}
