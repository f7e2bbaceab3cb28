/*
 * Shows year, month and day pickers seeded from the constructor values, where a zero falls back to
 * today's date. It keeps the day picker's maximum in step with the chosen year and month, and on
 * confirm passes the three picker values to listener before closing. initViews sets the values,
 * calls updateDayRange once, and only then wires the year and month change listeners. Cancel just
 * closes the dialog.
 */
package app.ui.dialog.event.reminder

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.permission.base.BaseDialog
import app.permission.ext.attachView
import com.bs.blood.zhili.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar

class DateSelectDialog(
    private val activity: Activity,
    private val year: Int,
    private val month: Int,
    private val day: Int
) : BaseDialog(activity) {

    // 日期选择回调接口
    fun interface OnDateSelectedListener {
        /**
         * month arrives 1-based (1..12), exactly as read from the month picker.
         */
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    // 选择事件监听器（可为空）
    var listener: OnDateSelectedListener? = null

    // 弹窗布局资源ID
    override fun getLayoutId(): Int = R.layout.dialog_date_select

    // 背景遮罩透明度
    override fun getDimAmount(): Float = 0.8f

    // 入场动画
    override fun getEnterAnimator(): AnimatorSet? = null

    // 退场动画
    override fun getExitAnimator(): AnimatorSet? = null

    // 当前日期实例，用于获取默认值
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * The day picker gets no change listener because the day never affects the allowed range.
     */
    override fun initViews() {
        // 适配弹窗容器
        activity.attachView(findViewById(R.id.fl_container))
        // 初始化年/月/日选择器，若传入值为0则用当前日期
        findViewById<NumberPicker>(R.id.set_year).value = if (year == 0) calendar.get(Calendar.YEAR) else year
        // Calendar.MONTH is zero-based, so adding 1 turns January's 0 into 1 to match the 1..12
        // month picker.
        findViewById<NumberPicker>(R.id.set_month).value = if (month == 0) calendar.get(Calendar.MONTH) + 1 else month
        findViewById<NumberPicker>(R.id.set_day).value = if (day == 0) calendar.get(Calendar.DAY_OF_MONTH) else day

        // 初始化日范围（闰年处理）
        updateDayRange()
        // 监听年份变化，联动更新日范围
        findViewById<NumberPicker>(R.id.set_year).setOnValueChangedListener { _, _, _ ->
            updateDayRange()
        }
        // 监听月份变化，联动更新日范围
        findViewById<NumberPicker>(R.id.set_month).setOnValueChangedListener { _, _, _ ->
            updateDayRange()
        }

        // “确定”按钮，触发回调并关闭弹窗
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The values are read from the pickers at click time, not from the constructor. With
            // no listener set, nothing is reported but the dialog still closes.
            listener?.onDateSelected(
                findViewById<NumberPicker>(R.id.set_year).value,
                findViewById<NumberPicker>(R.id.set_month).value,
                findViewById<NumberPicker>(R.id.set_day).value
            )
            dismiss()
        }

        // “取消”按钮，仅关闭弹窗
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    // 根据当前年/月动态设置日的最大值（处理闰年），月份无效时不修改
    fun updateDayRange() {
        // February gets 29 days in a leap year (divisible by 4 and not by 100, or by 400), otherwise
        // 28. A month outside 1..12 returns early and leaves the day maximum as it was.
        val selectedYear = findViewById<NumberPicker>(R.id.set_year)?.value!!
        val maxDay = when (findViewById<NumberPicker>(R.id.set_month)?.value) {
            // Worked cases: 2024 gives 29; 1900 gives 28 because it is divisible by 100 and not by
            // 400; 2000 gives 29 because it is divisible by 400.
            2 -> if (selectedYear % 4 == 0 && selectedYear % 100 != 0 || selectedYear % 400 == 0) 29 else 28
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            else -> return
        }
        // Only the maximum changes here. The current day value is not set by this method.
        findViewById<NumberPicker>(R.id.set_day)?.maxValue = maxDay
    }
}
