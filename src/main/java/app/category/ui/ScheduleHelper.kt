package app.category.ui

/** The names ScheduleActivity, ZHILIY and ReminderDialog give to AlarmScheduler's members. */
object ScheduleHelper {
    fun currentMinuteOfDay() = AlarmScheduler.currentMinutes()
    fun nowMinutes() = AlarmScheduler.currentMinutes()
    fun scheduleAlarm(schedule: Schedule, seconds: Int) = AlarmScheduler.setAlarm(schedule, seconds)
    // Sets the schedule's alarm again, seconds from now.
    fun postpone(schedule: Schedule, seconds: Int) = AlarmScheduler.setAlarm(schedule, seconds)
    fun today() = AlarmScheduler.defaultSchedule()
    fun create() = AlarmScheduler.defaultSchedule()
}
