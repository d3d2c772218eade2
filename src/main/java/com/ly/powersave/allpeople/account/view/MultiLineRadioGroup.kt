/*
 * Keeps one RadioButton checked even when the buttons sit in separate row layouts, which a plain
 * RadioGroup cannot do because it only manages its direct children. After inflation every
 * RadioButton in the tree is gathered once. When a button becomes checked, its id is recorded and
 * the other buttons are unchecked. The listener hears only changes that did not come from
 * setMCheckedId.
 */
package com.ly.powersave.allpeople.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * Vertical group of rows (LinearLayouts) of RadioButtons; one button is checked across all rows.
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int)
    }

    /**
     * -1 until a button is checked or setMCheckedId is called.
     */
    private var mCheckedId = -1
    private var listener: OnCheckedChangeListener? = null
    private val buttons = mutableListOf<RadioButton>()

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        collect(this)
    }

    /**
     * Walks the subtree depth-first. Only views present when onFinishInflate runs are collected,
     * so buttons added later are not managed.
     */
    private fun collect(v: View) {
        if (v is RadioButton) {
            buttons.add(v)
            v.setOnCheckedChangeListener { b, checked ->
                if (checked) {
                    // Compared before check() updates mCheckedId. When setMCheckedId has already
                    // stored this id, the change came from code and the listener is skipped.
                    val fromUser = mCheckedId != b.id
                    check(b.id)
                    if (fromUser) listener?.onCheckedChanged(this, b.id)
                }
            }
        } else if (v is ViewGroup) {
            for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
    }

    private fun check(id: Int) {
        mCheckedId = id
        for (b in buttons) if (b.id != id && b.isChecked) b.isChecked = false
    }

    fun getMCheckedId(): Int = mCheckedId

    fun setMCheckedId(id: Int) {
        mCheckedId = id
        // Touches only buttons whose state differs. Each button set to checked calls back into the
        // handler from collect, which finds mCheckedId already equal to its id and stays silent.
        for (b in buttons) if (b.isChecked != (b.id == id)) b.isChecked = b.id == id
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }
}
