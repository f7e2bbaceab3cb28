/*
 * Handles a schedule alarm broadcast by finding the schedule by id and, unless it should stay
 * silent, posting a remind event on the default EventBus for its subscribers.
 */
package com.app.main.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import common.schedule.core.shared.ScheduleRemindEvent
import app.category.ui.ScheduleStore
import org.greenrobot.eventbus.EventBus

class ScheduleReminderReceiver : BroadcastReceiver() {

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("ZHILJG","---------------------")
        val extras = intent.extras
        // Without the id extra there is nothing to look up.
        if (extras == null || !extras.containsKey("schedule_id")) {
            return
        }
        Log.e("ZHILJG","SCHEDULE_ID")

        val scheduleId = intent.getIntExtra("schedule_id", -1)
        // No schedule with that id ends handling silently.
        val schedule = ScheduleStore.loadSchedules().firstOrNull { it.id == scheduleId } ?: return
        val remindList = schedule.remindList
        // A schedule whose only remind entry has type 1 raises no event.
        if (remindList != null && remindList.size == 1 && remindList[0].type == 1) {
            return
        }
        // Schedules with tipEnabled set are skipped too.
        if (schedule.tipEnabled)
         return
        EventBus.getDefault().post(ScheduleRemindEvent("Schedule_remind", scheduleId))
    }
}
