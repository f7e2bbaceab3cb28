/*
 * Shows a bottom-anchored picker for one date and time, used for either the start or the end of a
 * span. onCreate fills the year, month, day, hour and minute pickers from the constructor values
 * or from the current clock, then sets the day limit and the weekday. After that, the year, month
 * and day listeners keep the day limit and the weekday label in step. On confirm, the chosen
 * values are formatted into strings, parsed and compared with the other end of the span, and the
 * outcome decides whether and how OnConfirmListener is called. Every button press closes the
 * dialog.
 */
package app.category.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.shawnlin.numberpicker.NumberPicker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import common.util.AppUtils.showToast
import com.bs.blood.zhili.R

/**
 * Mode 1 edits the start time, seeded from the init values and checked against the limit
 * values. Any other mode edits the end time, seeded from the limit values and checked against the
 * init values.
 */
class DateTimeDialog(context: Context?, mode: Int,
                 initYear: Int,
                 initMonth: Int,
                 initDay: Int,
                 initHour: Int,
                 initMinute: Int,
                 limitYear: Int,
                 limitMonth: Int,
                 limitDay: Int,
                 limitHour: Int,
                 limitMinute: Int): Dialog(context!!, R.style.BaseDialogTheme) {
    /**
     * Set once in init from the constructor; mode alone selects which group seeds the pickers and
     * which group the confirm check compares against.
     */
    private val mode: Int
    /**
     * The start and end showers pass the fragment's start fields here and its end fields as the
     * limit group, so for them init is the start and limit the end.
     */
    private val initYear: Int
    private val initMonth: Int
    private val initDay: Int
    private val initHour: Int
    private val initMinute: Int

    private val limitYear: Int
    private val limitMonth: Int
    private val limitDay: Int
    private val limitHour: Int
    private val limitMinute: Int

    /**
     * These stay null until onCreate runs. The handlers use !! and assume the layout supplies
     * every id.
     */
    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null
    private var titleText : TextView? = null
    private var weekdayText: TextView? = null
    private var deadlineCheckBox: CheckBox? = null

    /**
     * Read at construction, so a zero field defaults to the time the dialog was built, not the
     * time it is shown; updateWeekday uses its own Calendar.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Set by the caller after construction; when null, confirm skips the date check and only
     * dismisses.
     */
    var listener: OnConfirmListener? = null

    init {
        this.mode = mode
        this.initYear = initYear
        this.initMonth = initMonth
        this.initDay = initDay
        this.initHour = initHour
        this.initMinute = initMinute
        this.limitYear = limitYear
        this.limitMonth = limitMonth
        this.limitDay = limitDay
        this.limitHour = limitHour
        this.limitMinute = limitMinute
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.date_pick_dialog)
        setCanceledOnTouchOutside(false)
        // The dialog can be closed only through the two buttons.
        setCancelable(false)

        // The window's attributes are edited in place to anchor the dialog at the bottom at full
        // screen width.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT  // 设置宽度为屏幕宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        titleText = findViewById(R.id.title)
        deadlineCheckBox = findViewById(R.id.deadlineCheck)

        // Apart from the day maximum set by updateDayRange, no picker range is set in this code.
        yearPicker = findViewById(R.id.yearPicker)
        monthPicker = findViewById(R.id.monthPicker)
        dayPicker = findViewById(R.id.dayPicker)
        weekdayText = findViewById(R.id.weekdayText)

        hourPicker = findViewById(R.id.hourPicker)
        minutePicker = findViewById(R.id.minutePicker)

        // 设置按钮点击事件
        findViewById<View>(R.id.btnCancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.btnConfirm).setOnClickListener(ButtonClickListener())

        // Mode 1 hides the deadline checkbox; only mode 2 lets the user turn on the strict
        // end-time rule used at confirm.
        if (mode == 1) {
            titleText?.text = "设置开始时间"
            deadlineCheckBox?.visibility = View.GONE
            // A zero date field means "use now" for that field only. Hour and minute follow the
            // year, so a real hour or minute of 0 is kept. Calendar.MONTH is zero-based, hence +1
            // (March is 2, shown as 3).
            yearPicker?.value = if(initYear == 0) calendar.get(Calendar.YEAR) else initYear
            monthPicker?.value = if(initMonth == 0) calendar.get(Calendar.MONTH) + 1 else initMonth
            dayPicker?.value = if(initDay == 0) calendar.get(Calendar.DAY_OF_MONTH) else initDay
            hourPicker?.value = if(initYear == 0) calendar.get(Calendar.HOUR_OF_DAY) else initHour
            minutePicker?.value = if(initYear == 0) calendar.get(Calendar.MINUTE) else initMinute
            // The change listeners are attached only at the end of onCreate, so the weekday for
            // the initial values must be set here.
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
        else
        {
            // End mode mirrors the start branch using the limit group. Example: limitYear 0,
            // limitMonth 0 and limitDay 12 show the current year, month, hour and minute but day
            // 12.
            titleText?.text = "设置结束时间"
            deadlineCheckBox?.visibility = View.VISIBLE
            yearPicker?.value = if(limitYear == 0) calendar.get(Calendar.YEAR) else limitYear
            monthPicker?.value = if(limitMonth == 0) calendar.get(Calendar.MONTH) + 1 else limitMonth
            dayPicker?.value = if(limitDay == 0) calendar.get(Calendar.DAY_OF_MONTH) else limitDay
            hourPicker?.value = if(limitYear == 0) calendar.get(Calendar.HOUR_OF_DAY) else limitHour
            minutePicker?.value = if(limitYear == 0) calendar.get(Calendar.MINUTE) else limitMinute
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }

        // 设置日期变化监听器，动态更新日期范围
        updateDayRange()

        // The day range for the initial month is applied just before these listeners are attached.
        // From then on, year and month changes recompute both the weekday and the range.
        yearPicker?.setOnValueChangedListener { picker, oldVal, newVal -> onYearChanged(picker, oldVal, newVal) }
        monthPicker?.setOnValueChangedListener { picker, oldVal, newVal -> onMonthChanged(picker, oldVal, newVal) }
        dayPicker?.setOnValueChangedListener { picker, oldVal, newVal -> onDayChanged(picker, oldVal, newVal) }
    }

    /**
     * Only February's length depends on the year, but the range is recomputed anyway; values are
     * read back from the pickers rather than from newVal.
     */
    private fun onYearChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        updateDayRange()
        val year = yearPicker!!.value
        val month = monthPicker!!.value
        val day = dayPicker!!.value
        updateWeekday(year, month, day)
    }

    /**
     * Example: moving from March to April lowers the day maximum from 31 to 30, and then the
     * weekday is recomputed from the pickers' current values.
     */
    private fun onMonthChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        updateDayRange()
        val year = yearPicker!!.value
        val month = monthPicker!!.value
        val day = dayPicker!!.value
        updateWeekday(year, month, day)
    }

    /**
     * The day count depends only on year and month, so a day change refreshes just the weekday.
     */
    private fun onDayChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        val year = yearPicker!!.value
        val month = monthPicker!!.value
        val day = dayPicker!!.value
        updateWeekday(year, month, day)
    }

    /**
     * Sets the day picker's maximum for the current year and month. February gets 29 in a leap year
     * (2024 gives 29, 2023 and 2100 give 28). A month outside 1..12 leaves the maximum unchanged.
     */
    private fun updateDayRange() {
        // The year is forced non-null with !!, while a null month picker yields a null month that
        // matches none of the branches.
        val year = yearPicker?.value!!
        val month = monthPicker?.value

        // 处理不同月份的最大天数
        if ((year % 4 == 0 && year % 100 != 0 || year % 400 == 0) && (month == 2)) {
            dayPicker?.maxValue = 29 // 二月闰年
        } else if (month == 2) {
            dayPicker?.maxValue = 28 // 二月平年
        }
        else {
            // Reads the month picker again instead of using month; the two hold the same value
            // here.
            when (monthPicker?.value) {
                1, 3, 5, 7, 8, 10, 12 -> dayPicker?.maxValue = 31
                4, 6, 9, 11 -> dayPicker?.maxValue = 30
            }
        }
    }
    // 根据年月日计算并更新星期
    private fun updateWeekday(year: Int, month: Int, day: Int) {
        // Builds a fresh format and Calendar on each call. The default lenient parsing rolls
        // impossible dates forward, so 2023-2-30 yields the weekday of 2023-3-2. Example: 2024-3-5
        // gives 周二.
        weekdayText?.apply {
            // Parsing accepts unpadded fields such as "2024-3-5". A parse failure leaves the
            // weekday text empty.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            var weekdayStr: String? = ""
            try {
                calendar.time = dateFormat.parse("$year-$month-$day")
                // DAY_OF_WEEK runs from SUNDAY to SATURDAY, so each successful parse maps to one
                // of the seven labels.
                weekdayStr = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> "周日"
                    Calendar.MONDAY -> "周一"
                    Calendar.TUESDAY -> "周二"
                    Calendar.WEDNESDAY -> "周三"
                    Calendar.THURSDAY -> "周四"
                    Calendar.FRIDAY -> "周五"
                    Calendar.SATURDAY -> "周六"
                    else -> null
                }
            }
            catch (e: ParseException) {
                e.printStackTrace()
                weekdayStr = ""
            }
            // Inside apply, text is weekdayText's own text; a null weekdayText skips the whole
            // block.
            text = weekdayStr
        }
    }

    // 内部点击监听器类
    private inner class ButtonClickListener : View.OnClickListener {
        /**
         * Cancel dismisses without notifying the listener.
         */
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.btnCancel) {
                dismiss()  // 点击取消按钮
            } else if (viewId == R.id.btnConfirm) {
                if (listener != null) {
                    // All five values are read up front and passed on as picked, without padding.
                    val selectedYear = yearPicker!!.value
                    val selectedMonth = monthPicker!!.value
                    val selectedDay = dayPicker!!.value
                    val selectedHour = hourPicker!!.value
                    val selectedMinute = minutePicker!!.value
                    // In start mode the stored end time is compared with the selection; the result
                    // is true when the end is at or before the chosen start, and only then is
                    // endNotAfterStart passed as true. A parse failure takes the plain confirm path.
                    if(mode == 1) {
                        // In start mode the limit fields hold the stored end. Example: an end of
                        // 2024-5-1 10:0 and a chosen start of 2024-5-1 10:0 are equal, so result
                        // is true and endNotAfterStart is passed.
                        val date1Str = "${limitYear}-${limitMonth}-${limitDay} ${limitHour}:${limitMinute}"
                        val date2Str = "${selectedYear}-${selectedMonth}-${selectedDay} ${selectedHour}:${selectedMinute}"
                        // 定义日期时间格式
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val result = try {
                            val date1 = format.parse(date1Str)
                            val date2 = format.parse(date2Str)
                            // 比较两个日期
                            date1.time <= date2.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            false  // 如果解析日期失败，则返回 false
                        }
                        if(result) {  // 结束时间不晚于所选开始时间
                            // Both calls read the checkbox with a false fallback; this one sets
                            // the last argument, and the other relies on its default of false.
                            listener!!.onConfirm(deadlineCheckBox?.isChecked?:false, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, true)
                        }
                        else {
                            listener!!.onConfirm(deadlineCheckBox?.isChecked?:false, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute)
                        }
                    }
                    else {
                        // In end mode the stored start must be strictly earlier than the selected
                        // end. When it is not, a checked box shows a toast and skips the listener,
                        // while an unchecked box confirms anyway.
                        val date1Str = "${initYear}-${initMonth}-${initDay} ${initHour}:${initMinute}"
                        // Example: a start of 2024-5-1 9:30 and a chosen end of 2024-5-1 9:30 are
                        // equal, so result is false; a checked box then shows a toast, and an
                        // unchecked one confirms the same values.
                        val date2Str = "${selectedYear}-${selectedMonth}-${selectedDay} ${selectedHour}:${selectedMinute}"
                        // 定义日期时间格式
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        // The comparison here is strict, against <= in start mode, so an equal end
                        // counts as invalid.
                        val result = try {
                            val date1 = format.parse(date1Str)
                            val date2 = format.parse(date2Str)
                            // 比较两个日期
                            date1.time < date2.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            false  // 如果解析日期失败，则返回 false
                        }
                        if(result) {
                            listener!!.onConfirm(deadlineCheckBox?.isChecked?:false, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute)  // 成功
                        }
                        else {
                            // Only this path withholds the callback; every other outcome of the
                            // end-mode check calls onConfirm.
                            if(deadlineCheckBox?.isChecked?:false) { // 满足条件 + 勾选后才提醒
                                showToast("结束时间不能早于或等于开始时间")
                            }
                            else {
                                listener!!.onConfirm(deadlineCheckBox?.isChecked?:false, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute)
                            }
                        }
                    }
                }
                // Runs on every confirm, including the toast path where onConfirm was not called,
                // so a rejected end time still closes the dialog.
                dismiss()  // 点击确认按钮
            }
        }
    }

    // 提供设置回调的接口
    interface OnConfirmListener {
        /**
         * deadlineChecked carries the checkbox state, or false when the layout has no checkbox.
         * endNotAfterStart is true only from the start-mode branch above.
         */
        fun onConfirm(deadlineChecked: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, endNotAfterStart: Boolean = false)
    }
}
