/*
 * Takes the values confirmed in the start-time dialog, stores them as the fragment's start and
 * rewrites the start label. If asked, it also clears the end, and then it asks the fragment to
 * refresh reminders and the repeat setting.
 */
package app.category.ui

import android.widget.TextView
import com.bs.blood.zhili.R

/**
 * Applies a confirmed date and time to the fragment's start fields and start-time label.
 */
class StartTimeListener(val fragment: AddScheduleFragment) :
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

        // endNotAfterStart does not stop these writes; the start is always replaced.
        fragment.year = year
        fragment.month = month
        fragment.day = day
        fragment.hour = hour
        fragment.minute = minute

        // The cast throws if the cached lookup returns null or a view that is not a TextView.
        val beginLabel = fragment.findCachedViewById(R.id.add_schedule_begin_time_date) as TextView

        // Only the minute goes through timeFormat; year, month, day and hour are shown
        // unpadded.
        beginLabel.text = "${fragment.year}-${fragment.month}-${fragment.day}  ${fragment.hour}:${
            fragment.timeFormat.format(fragment.minute)
        }"

        // When endNotAfterStart is set, any chosen end time is zeroed and its label cleared.
        if (endNotAfterStart) {
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0
            val endLabel = fragment.findCachedViewById(R.id.add_schedule_end_time_date) as TextView
            endLabel.text = ""
        }

        // Runs after the fields above are assigned.
        fragment.refreshReminders()

        // Passes the unchanged repeatType back, so updateRepeat runs against the new start date.
        fragment.updateRepeat(fragment.repeatType)
    }
}
