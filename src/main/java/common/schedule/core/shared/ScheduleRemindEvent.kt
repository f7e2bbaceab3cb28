package common.schedule.core.shared

/**
 * EventBus event posted by ScheduleReminderReceiver: tag carries "Schedule_remind" and
 * scheduleId the id of the schedule whose alarm fired.
 */
class ScheduleRemindEvent(var tag: String, var scheduleId: Int)
