/*
 * Tints the button by selection. ColorStateList uses the first state set that matches, and the
 * empty set matches every state, so it must come after the selected entry.
 */
package com.vellaza.appcore.controls

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class FancyButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    init {
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        backgroundTintList = ColorStateList(states, intArrayOf(0xFFFFC107.toInt(), 0xFFB0BEC5.toInt()))
    }
}
