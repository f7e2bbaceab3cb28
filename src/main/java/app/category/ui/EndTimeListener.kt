package app.category.ui

import android.widget.TextView
import com.bs.blood.zhili.R

class EndTimeListener internal constructor(private val fragment: AddScheduleFragment) :
    DateTimeDialog.OnConfirmListener {
    override fun onConfirm(
        deadlineChecked: Boolean,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        endNotAfterStart: Boolean
    ) {
        // When the deadline box is unchecked, the end time is cleared: every field goes to 0 and
        // the label is emptied.
        if (deadlineChecked) {
            // 设置全局变量
            fragment.endYear = year
            fragment.endMonth = month
            fragment.endDay = day
            fragment.endHour = hour
            fragment.endMinute = minute

            // view!! throws if the fragment has no view at this point.
            fragment.view!!.findViewById<TextView>(R.id.add_schedule_end_time_date).run {
                // Only the minute goes through timeFormat. Year, month, day and hour print as
                // plain Ints, separated by two spaces before the hour.
                text = "${fragment.endYear}-${fragment.endMonth}-${fragment.endDay}  ${fragment.endHour}:${fragment.timeFormat.format(fragment.endMinute)}"
            }
        } else {
            // 清空全局变量
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0

            // 清除text内容
            fragment.view!!.findViewById<TextView>(R.id.add_schedule_end_time_date).text = ""
        }
    }

}
