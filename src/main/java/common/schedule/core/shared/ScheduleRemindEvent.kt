package common.schedule.core.shared

/**
 * EventBus event posted by ScheduleReminderReceiver: date carries the tag "Schedule_remind" and
 * typeCode the id of the schedule whose alarm fired.
 */
class ScheduleRemindEvent(var date: String, var typeCode: Int)
