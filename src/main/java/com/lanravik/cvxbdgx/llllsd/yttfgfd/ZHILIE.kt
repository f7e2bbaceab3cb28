package com.lanravik.cvxbdgx.llllsd.yttfgfd

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Vertical wheel: three rows show, the centre one is the selection. When scrolling stops it snaps to
 * the nearest row and reports that row if it changed.
 */
class ZHILIE(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    open class OnWheelViewListener {
        open fun onSelected(index: Int, item: String) {}
    }

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private var items: List<String> = emptyList()
    private var selected = 0
    private var touching = false
    private var listener: OnWheelViewListener? = null

    private val settle = Runnable {
        if (touching || items.isEmpty()) return@Runnable
        val index = ((scrollY + itemHeight / 2) / itemHeight).coerceIn(0, items.size - 1)
        if (scrollY != index * itemHeight) {
            smoothScrollTo(0, index * itemHeight)
        } else if (index != selected) {
            selected = index
            listener?.onSelected(index, items[index])
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        addView(column)
    }

    fun setItems(list: List<String>) {
        items = list
        column.removeAllViews()
        // A blank row above and below lets the first and last items reach the centre row.
        for (text in listOf("") + list + listOf("")) {
            column.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 16f
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        highlight(selected)
    }

    fun setSelection(index: Int) {
        selected = index
        highlight(index)
        post { scrollTo(0, index * itemHeight) }
    }

    fun setOnWheelViewListener(l: OnWheelViewListener) {
        listener = l
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        highlight((t + itemHeight / 2) / itemHeight)
        removeCallbacks(settle)
        postDelayed(settle, 100)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                removeCallbacks(settle)
                postDelayed(settle, 100)
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun highlight(index: Int) {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(
                if (i == index + 1) Color.parseColor("#333333") else Color.parseColor("#BBBBBB"))
        }
    }
}
