/*
 * Schedules per-schedule reminder alarms and provides two time helpers. setAlarm sets an exact
 * alarm clock that, when it fires, broadcasts to ScheduleReminderReceiver with the schedule id,
 * while the alarm info shown to the user opens ZHILID. currentMinutes gives the time of day in
 * minutes, and defaultSchedule builds a blank Schedule dated today.
 */
package app.category.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.jghhf.vnnbhf.ZHILIJ
import com.lanravik.cvxbdgx.ZHILID
import com.app.main.activity.ScheduleReminderReceiver
import java.util.ArrayList
import java.util.Calendar
import common.util.AppUtils.getTodayDate
import common.util.AppUtils.registerArray

object AlarmScheduler {
    init {
        // 周一至周日的位标志及名称
        registerArray(arrayOf(1, 2, 4, 8, 16, 32, 64))
        registerArray(arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日"))
    }

    /**
     * 设置精确闹钟
     * @param schedule 日程实体
     * @param delaySeconds 提醒时间（秒）
     */
    fun setAlarm(schedule: Schedule, delaySeconds: Int) {
        val manager = ZHILIJ.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // delaySeconds * 1000L is Long arithmetic; 600 triggers 600000 ms from now.
        val triggerAt = System.currentTimeMillis() + delaySeconds * 1000L
        val openIntent = Intent(ZHILIJ.getContext(), ZHILID::class.java)
        // Every schedule shares request code 9996, so with FLAG_UPDATE_CURRENT each call reuses
        // and updates one activity PendingIntent.
        val open = PendingIntent.getActivity(
            ZHILIJ.getContext(), 9996,
            openIntent.putExtra("open_tab", 1),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val intent = Intent(
            ZHILIJ.getContext(),
            ScheduleReminderReceiver::class.java
        )
        intent.putExtra("schedule_id", schedule.id)
        // schedule.id is the request code, so each schedule gets its own broadcast PendingIntent;
        // setting an alarm again for the same id replaces the earlier alarm rather than adding
        // another.
        val operation = PendingIntent.getBroadcast(
            ZHILIJ.getContext(),
            schedule.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // 设置闹钟（setAlarmClock，到时发送广播，闹钟信息指向指定页面）
        manager.setAlarmClock(AlarmManager.AlarmClockInfo(triggerAt, open), operation)
    }

    /**
     * 返回当前时间在 0 至 24 * 60 间的整数值，计算时分秒为 60 进制, 如 8 : 32 为 -> 8 * 60 + 32 = 512
     */
    fun currentMinutes(): Int {
        val instance = Calendar.getInstance()
        // The result is in the range 0 to 1439; for example, 23:59 gives 23 * 60 + 59 = 1439.
        return instance[Calendar.HOUR_OF_DAY] * 60 + instance[Calendar.MINUTE]
    }

    /**
     * 定义默认日程
     */
    fun defaultSchedule(): Schedule {
        //获取当前系统时间
        val today: IntArray = getTodayDate()!!
        // getTodayDate()!! throws if it returns null; elements 0, 1 and 2 are read as year, month
        // and day.
        val year = today[0]
        val month = today[1]
        val day = today[2]
        return Schedule(
            "", 0, 0, 0, "",
            year, month, day,
            0, 0, 0, 0, 0, 0, 0,
            ArrayList(), 0, 0, "", ""
        )
    }
}
