/*
 * Confirms a schedule deletion by dropping stored schedules whose id matches the one the detail
 * activity shows. It then stores an empty string when none remain or passes the list to
 * CalendarFormatUtil.saveList under the same key, and closes the activity.
 */
package app.category.ui

import app.util.CalendarFormatUtil
import com.app.main.activity.ScheduleDetailActivity
import common.util.AppUtils
import app.category.ui.ScheduleDeleteDialog.OnConfirmListener

class ScheduleDeleteTask(@JvmField val activity: ScheduleDetailActivity) : OnConfirmListener {
    override fun onConfirm() {
        // Remove the currently shown schedule from the stored list
        val shownSchedule = ScheduleDetailActivity.schedule
        val schedules = ScheduleStore.loadSchedules()
        val iterator = schedules.iterator()
        while (iterator.hasNext()) {
            val schedule = iterator.next()
            if (schedule.id == shownSchedule.id) {
                // Removing through the iterator avoids ConcurrentModificationException and drops
                // every entry sharing that id.
                iterator.remove()
            }
        }
        if (schedules.isEmpty()) {
            AppUtils.putString("ddnz_schedule", "")
        } else {
            CalendarFormatUtil.saveList(schedules, "ddnz_schedule")
        }
        activity.finish()
    }
}
