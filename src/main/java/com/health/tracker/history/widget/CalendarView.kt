package com.health.tracker.history.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.event.listener.StateListener
import java.util.Calendar

// Month-paged calendar shared by the blood-pressure and blood-sugar screens: one page per month
// from 1900.1 to 2100.12, a week grid of day cells, one selected day.
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnSingleChooseListener {
        fun onSingleChoose(view: View?, date: IntArray)
    }

    var yearMonth: IntArray = intArrayOf(START_YEAR, 1)
    var marks: IntArray
        get() = yearMonth
        set(value) { yearMonth = value }
    var currentPage: Int = 0
    var currentIndex: Int
        get() = currentPage
        set(value) { currentPage = value }
    val pageCount: Int = (END_YEAR - START_YEAR + 1) * 12

    private var selected: IntArray? = null
    private var singleChooseListener: OnSingleChooseListener? = null
    private var pagerListener: StateListener? = null

    init {
        orientation = VERTICAL
    }

    fun setSelectedDate(date: String) {
        selected = date.split(".").map { it.trim().toInt() }.toIntArray()
    }

    fun setOnSingleChooseListener(l: OnSingleChooseListener) {
        singleChooseListener = l
    }

    fun setOnPagerChangeListener(l: StateListener) {
        pagerListener = l
    }

    fun refresh() {
        currentPage = (yearMonth[0] - START_YEAR) * 12 + yearMonth[1] - 1
        drawMonth()
    }

    fun setCurrentPage(index: Int, smooth: Boolean) {
        currentPage = index
        yearMonth = intArrayOf(START_YEAR + index / 12, index % 12 + 1)
        drawMonth()
        pagerListener?.onStateChanged(index, yearMonth.copyOf())
    }

    private fun drawMonth() {
        removeAllViews()
        val cal = Calendar.getInstance()
        cal.set(yearMonth[0], yearMonth[1] - 1, 1)
        val lead = cal.get(Calendar.DAY_OF_WEEK) - 1
        val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        var row = addRow()
        listOf("日", "一", "二", "三", "四", "五", "六").forEach { row.addView(cell(it)) }
        row = addRow()
        repeat(lead) { row.addView(cell("")) }
        for (day in 1..days) {
            if (row.childCount == 7) row = addRow()
            val date = intArrayOf(yearMonth[0], yearMonth[1], day)
            val tv = cell(day.toString())
            tv.tag = day
            if (date.contentEquals(selected)) {
                tv.setBackgroundColor(Color.parseColor("#1565C0"))
                tv.setTextColor(Color.WHITE)
            }
            tv.setOnClickListener {
                selected = date
                drawMonth()
                singleChooseListener?.onSingleChoose(it, date.copyOf())
            }
            row.addView(tv)
        }
        while (row.childCount < 7) row.addView(cell(""))
    }

    private fun addRow(): LinearLayout {
        val row = LinearLayout(context)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return row
    }

    private fun cell(text: String): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.parseColor("#333333"))
        tv.setPadding(0, 12, 0, 12)
        tv.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        return tv
    }

    companion object {
        private const val START_YEAR = 1900
        private const val END_YEAR = 2100
    }
}
