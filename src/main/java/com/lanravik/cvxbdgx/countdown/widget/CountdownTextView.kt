package com.lanravik.cvxbdgx.countdown.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Shows the number of days left to the nearest upcoming event.
 */
class CountdownTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setCDownDuration(days: Long) {
        text = days.toString()
    }
}
