/*
 * Displays one schedule, held in the companion's `schedule` field, and lets the user edit it,
 * delete it or toggle its reminder. initView wires the title bar, the status bar and the click
 * handlers, and fills the bottom container through showInContainer. initData copies the schedule's
 * start, end, reminder and repeat fields into member fields and renders them as text. The click
 * handlers read isRepeating, which only initData sets. Repeating schedules go through
 * ScheduleDeleteDialog or ScheduleRepeatDialog, while single ones toggle tipEnabled directly and
 * save through ScheduleStore. `schedule` is lateinit, so it must be assigned before either method
 * reads it, or an UninitializedPropertyAccessException is thrown.
 */
package com.app.main.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.category.ui.LunarUtil
import app.category.ui.Reminder
import app.category.ui.Schedule
import app.category.ui.ScheduleDeleteDialog
import app.category.ui.ScheduleDeleteTask
import app.category.ui.ScheduleStore
import app.category.ui.ScheduleRepeatDialog
import app.category.ui.ScheduleTipSwitchListener
import app.login.sms.StatusBarUtil
import app.permission.ext.showInContainer
import app.permission.ext.requestPermission
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.rerrsfd.ZHILIY
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import common.util.AppUtils
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * Reads the shared companion `schedule` and never takes it from the intent or the saved Bundle, so
 * whatever last set that field decides what this screen shows.
 */
class ScheduleDetailActivity : BaseActivity() {
    /**
     * Stays false until initData runs, so a click handled before then treats the schedule as
     * non-repeating. The companion dialog helpers pass it to ScheduleDeleteDialog.
     */
    var isRepeating = false

    /**
     * Start-date fields copied from the schedule. The month is used 1-based: it goes straight into
     * a "yyyy-MM-dd" pattern, and the reminder output adds 1 back to the zero-based
     * Calendar.MONTH.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    /**
     * End-date fields. A zero in endYear, endMonth or endDay suppresses the whole end line in
     * initData.
     */
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0
    private var endHour = 0
    private var endMinute = 0
    /**
     * Replaced by schedule.remindList on every render, so this initial empty list is only the state
     * before the first render.
     */
    private var reminders: List<Reminder>? = ArrayList()
    /**
     * Copy of repeatSetting. Values 0 to 6 each set a label, and any other value leaves the repeat
     * text view as the layout set it.
     */
    private var repeatType = 0
    /**
     * Pads to two digits: minute 5 becomes "05" and 30 stays "30". Hours are appended raw, so 9:05
     * prints as "9:05", not "09:05".
     */
    private val format = DecimalFormat("00")
    /**
     * Scratch calendar shared by the reminder branches. Each branch overwrites its time before
     * reading fields from it, so nothing carries over between renders.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * The helpers take the activity as a parameter rather than using `this`. `schedule` is
     * process-wide state that every instance of this screen shares.
     */
    companion object {
        lateinit var schedule: Schedule
        // Wired to the back image. It only finishes the activity and does not save anything.
        fun onBackClicked(activity: ScheduleDetailActivity, view: View) {
            activity.finish()
        }

        // Reached from the delete label's throttled click, inside the requestPermission block. A
        // new dialog is built on every call, and the reference to any earlier one is replaced.
        fun showDeleteDialog(activity: ScheduleDetailActivity) {
            // The dialog is kept on the activity so its task and later callbacks can reach it.
            // isRepeating is passed in.
            activity.deleteDialog = ScheduleDeleteDialog(activity, activity.isRepeating).apply {
                listener = ScheduleDeleteTask(activity)
            }
            // The safe call always finds a value here, because deleteDialog was assigned on the
            // line before.
            activity.deleteDialog?.show()
        }


        // Used only for repeating schedules. `selected` is the tip switch's current isSelected
        // state, so the dialog starts from what the user sees, not from a re-read of tipEnabled.
        // Any earlier switchDialog reference is overwritten.
        fun showSwitchDialog(activity: ScheduleDetailActivity, selected: Boolean) {
            activity.switchDialog =
                ScheduleRepeatDialog(activity, selected).apply {
                    // ScheduleTipSwitchListener gets the activity, so it can reach switchDialog
                    // and the views once the user chooses.
                    listener = ScheduleTipSwitchListener(activity)
                }
            activity.switchDialog?.show()
        }
    }

    /**
     * Handed to BaseActivity, which inflates this layout. Every findViewById below depends on
     * these ids existing in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_details
    }

    /**
     * Sets up only static text, listeners and the container. No schedule field is shown here;
     * initData does that.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Writes both keys as true every time this screen is set up, whatever the schedule.
        AppUtils.put("isFirst", true)
        AppUtils.put("isFirstSchedu", true)
        // The top bar is handed to StatusBarUtil.fitStatusBar, and setStatusBarDark is called with
        // true for this activity.
        findViewById<RelativeLayout>(R.id.schedule_details_rl_top).apply {
            StatusBarUtil.fitStatusBar(this@ScheduleDetailActivity, this)
            StatusBarUtil.setStatusBarDark(this@ScheduleDetailActivity, true)
        }
        // Fixed title and right-hand label. The right label acts as the edit button.
        findViewById<TextView>(R.id.schedule_details_tv_title).text = "日程详情"
        findViewById<TextView>(R.id.schedule_details_tv_right_title).text = " 编辑 "
        // Resources.getColor(int, Theme) needs API 23 or newer. Passing null means no theme is
        // applied to the color.
        findViewById<TextView>(R.id.schedule_details_tv_right_title).setTextColor(resources.getColor(
            R.color.sched_edit, null))
        // The back image is not throttled, unlike the other buttons. A repeat tap just calls
        // finish again.
        findViewById<ImageView>(R.id.schedule_details_iv_back).setOnClickListener { onBackClicked(this,it) }
        findViewById<TextView>(R.id.schedule_details_tv_right_title).let {
            // throttleFirst lets the first click through and drops any others within 2 seconds, so
            // a double tap cannot start the edit screen twice. The subscription is not kept, so
            // nothing here unsubscribes it.
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe{
                requestPermission(this) {
                    // ZHILIY.launch receives this activity, 0 and the shared schedule. The
                    // finish() after it removes this detail screen from the back stack.
                    ZHILIY.launch(this, 0, schedule)
                    finish()
                }
            }
        }
        // Same 2-second throttle. The delete dialog is only built inside the requestPermission
        // block.
        findViewById<TextView>(R.id.schedule_details_delete).let {
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe{
                requestPermission(this) {
                    showDeleteDialog(this)
                }
            }
        }
        // Handles taps on the switch image. A repeating schedule gets a dialog seeded with the
        // current switch state. A single schedule flips tipEnabled at once, with no permission
        // request.
        findViewById<ImageView>(R.id.schedule_details_tip_switch).let {
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe{
                if (isRepeating) {
                    showSwitchDialog(this, findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected)
                } else {
                    // The view is set from the flag before the flag flips, so the switch and
                    // tipEnabled end up equal. The change is then persisted.
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !schedule.tipEnabled
                    schedule.tipEnabled = !schedule.tipEnabled
                    // Saves the flipped schedule right away. Because the shared object is mutated
                    // first, a later initData shows the new state even if the save fails.
                    ScheduleStore.updateSchedule(schedule)
                }
            }
        }

        // The text next to the switch runs the same logic as the switch image. A change to one
        // handler must be copied to the other, or the two taps will behave differently.
        findViewById<TextView>(R.id.schedule_details_switch_tip).let {
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe{
                if (isRepeating) {
                    showSwitchDialog(this, findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected)
                } else {
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !schedule.tipEnabled
                    schedule.tipEnabled = !schedule.tipEnabled
                    ScheduleStore.updateSchedule(schedule)
                }
            }
        }

        // Fills the bottom frame through showInContainer, after all listeners are set.
        showInContainer(this, findViewById<FrameLayout>(R.id.schedule_details_ad_frame))
    }

    /**
     * Both are null until their helper first runs. They are public so the listener objects built
     * in the helpers can reach them through the activity.
     */
    var deleteDialog: ScheduleDeleteDialog? = null
    var switchDialog: ScheduleRepeatDialog? = null



    /**
     * Rebuilds every detail view from `schedule` each time it runs. Calling it again after the
     * schedule changes refreshes the screen.
     */
    override fun initData() {
        findViewById<TextView>(R.id.schedule_details_name).apply {
            // The schedule's content becomes the name line unchanged. A null content gives an
            // empty TextView.
            text = schedule.content
        }

        // isRepeating is true whenever the schedule repeats (repeatType > 0). It decides whether
        // the tip switch and delete flows go through a dialog.
        isRepeating = schedule.repeatSetting > 0
        // Copying into fields lets the repeat section below reuse the same start date without
        // reading `schedule` again.
        year = schedule.beginYear
        month = schedule.beginMonth
        day = schedule.beginDay
        hour = schedule.beginHour
        minute = schedule.beginMinute
        endYear = schedule.endYear
        endMonth = schedule.endMonth
        endDay = schedule.endDay
        endHour = schedule.endHour
        endMinute = schedule.endMinute
        // Kept by reference, so later changes to schedule.remindList show up here too.
        reminders = schedule.remindList
        repeatType = schedule.repeatSetting

        // Builds the start line as year-month-day, weekday, two spaces, hour:minute, then the
        // start suffix.
        val beginBuilder = StringBuilder()
        // day of week of the start date
        val beginWeek = try {
            val weekCalendar = Calendar.getInstance()
            weekCalendar.time = SimpleDateFormat("yyyy-MM-dd").parse("$year-$month-$day")
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its
            // weekday label. If parsing throws, the label is an empty string, so the line just has
            // no weekday between the date and the time.
            when (weekCalendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> "周日"
                2 -> "周一"
                3 -> "周二"
                4 -> "周三"
                5 -> "周四"
                6 -> "周五"
                7 -> "周六"
                else -> null
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
        // Example: year Y, month 3, day 5, hour 9, minute 5 gives "Y-3-5 <weekday>  9:05" followed
        // by the start suffix. Only the minute is zero-padded.
        beginBuilder.append(
            year).append('-').append(month).append('-').append(day).append(' ').append(
            beginWeek).append("  ").append(
            hour).append(':').append(format.format(minute)).append("开始")
        // The end line appears only when the end year, month and day are above zero; an end at
        // hour 0 or minute 00 is still shown.
        if (endYear > 0 && endMonth > 0 && endDay > 0) {
            // Same layout as the start line, using the end fields and ending with the end suffix.
            val endBuilder = StringBuilder()
            // day of week of the end date
            val endWeek = try {
                val weekCalendar = Calendar.getInstance()
                weekCalendar.time = SimpleDateFormat("yyyy-MM-dd").parse("$endYear-$endMonth-$endDay")
                when (weekCalendar.get(Calendar.DAY_OF_WEEK)) {
                    1 -> "周日"
                    2 -> "周一"
                    3 -> "周二"
                    4 -> "周三"
                    5 -> "周四"
                    6 -> "周五"
                    7 -> "周六"
                    else -> null
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                ""
            }
            endBuilder.append(endYear).append('-').append(endMonth).append('-').append(endDay).append(
                ' ').append(
                endWeek).append("  ").append(endHour).append(
                ':').append(format.format(endMinute)).append("结束")
            // Start and end lines share one TextView, separated by a newline.
            findViewById<TextView>(R.id.schedule_details_time).apply { text = "${beginBuilder}\n$endBuilder" }
        } else {
            // With no valid end date, only the start line is shown.
            findViewById<TextView>(R.id.schedule_details_time).apply { text = "${beginBuilder}" }
        }
        // Throws if schedule.remindList is null. Only the first reminder is ever displayed. An
        // empty list and type 1 both show "no reminder".
        if (reminders!!.size <= 0) {
            findViewById<TextView>(R.id.schedule_details_remind_tip).text = "提醒"
            findViewById<TextView>(R.id.schedule_details_remind_time).text = "不提醒"
        } else {
            if (reminders!!.size >= 1) {
                // Type codes as handled below: 1 means no reminder, 2 means at the start time, 3
                // to 8 are fixed lead times, and 9 is custom. Any other code sets neither text, so
                // both views keep their layout text.
                when (reminders!![0].type) {
                    1 -> {
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "提醒"
                        findViewById<TextView>(R.id.schedule_details_remind_time).text = "不提醒"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "正点提醒"
                        // An on-time reminder shows the start time itself, with no Calendar
                        // arithmetic. The minute is padded, for example "Y-3-5  9:05".
                        findViewById<TextView>(R.id.schedule_details_remind_time).text =
                            "${year}-$month-$day  $hour:${format.format(
                                minute)}"
                    }
                    9 -> {
                        // Turns the custom amount into minutes: customType 1 keeps data as is, 2
                        // multiplies by 60 and 3 by 1440. For example, customType 3 with data 2
                        // gives 2880 minutes. An unknown customType gives 0 and sets no tip text,
                        // so the shown time equals the start.
                        val remindMinutes = when (reminders!![0].customType) {
                            1 -> {
                                findViewById<TextView>(R.id.schedule_details_remind_tip).text =
                                    "${reminders!![0].data}分钟前提醒"
                                reminders!![0].data
                            }
                            2 -> {
                                findViewById<TextView>(R.id.schedule_details_remind_tip).text =
                                    "${reminders!![0].data}小时前提醒"
                                reminders!![0].data * 60
                            }
                            3 -> {
                                findViewById<TextView>(R.id.schedule_details_remind_tip).text =
                                    "${reminders!![0].data}天前提醒"
                                reminders!![0].data * 60 * 24
                            }
                            else -> {
                                0
                            }
                        }
                        // The minute is not padded here. The "HH:mm" parse still accepts "9:5" as
                        // 09:05.
                        val timeString = "${year}-$month-$day $hour:$minute"
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        // If parsing fails, the current time is shown instead of a reminder time,
                        // and the exception is only printed.
                        calendar.time = try {
                            val temp = Calendar.getInstance()
                            temp.time = sdf.parse(timeString)
                            // remindMinutes holds minutes, so it is multiplied by 60 for a seconds
                            // offset. For example, customType 2 with data 2 gives 120 minutes, and
                            // 7200 seconds are subtracted.
                            temp.add(Calendar.SECOND, -(remindMinutes * 60))
                            temp.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }

                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            // Calendar.MONTH is zero-based, so adding 1 gives the month number the
                            // user entered. Subtracting across midnight or a month boundary rolls
                            // the date, and the printed date follows it.
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 300 seconds. For example, a start of 9:05 shows 9:00, and
                    // 0:02 shows 23:57 on the previous day.
                    3 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "5分钟前提醒"
                        val timeString = StringBuilder()
                            .append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute).toString()
                        calendar.time = try {
                            tempCalendar.apply {
                                // The parse sets the time, and only then is the offset subtracted.
                                // Swapping these two calls would subtract from the current time,
                                // and the parse would then overwrite it.
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -5 * 60)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 600 seconds. For example, 9:05 shows 8:55.
                    4 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "10分钟前提醒"
                        val timeString = StringBuilder()
                            .append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute).toString()
                        calendar.time = try {
                            tempCalendar.apply {
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -10 * 60)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 1800 seconds. For example, 9:05 shows 8:35.
                    5 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "30分钟前提醒"
                        val timeString = StringBuilder().append(
                            year).append('-').append(month).append('-').append(day).append(' ').append(
                            hour).append(':').append(
                            minute).toString()
                        calendar.time = try {

                            tempCalendar.apply {
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -30 * 60)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 3600 seconds. For example, 0:30 shows 23:30 on the day
                    // before.
                    6 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "1小时前提醒"
                        val timeString = StringBuilder().append(
                            year).append('-').append(month).append('-').append(day).append(' ').append(
                            hour).append(':').append(
                            minute).toString()
                        calendar.time = try {

                            tempCalendar.apply {
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -3600)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 86400 seconds. The shown date is the day before the
                    // start, at the same hour and minute.
                    7 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "1天前提醒"
                        val timeString = StringBuilder().append(
                            year).append('-').append(month).append('-').append(day).append(' ').append(
                            hour).append(':').append(
                            minute).toString()
                        calendar.time = try {

                            tempCalendar.apply {
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -86400)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                    // Fixed lead time of 3 × 86400 = 259200 seconds. For example, a start on day 5
                    // shows day 2 at the same time.
                    8 -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val tempCalendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.schedule_details_remind_tip).text = "3天前提醒"
                        val timeString = StringBuilder().append(
                            year).append('-').append(month).append('-').append(day).append(' ').append(
                            hour).append(':').append(
                            minute).toString()
                        calendar.time = try {

                            tempCalendar.apply {
                                time = sdf.parse(timeString)
                                add(Calendar.SECOND, -86400 * 3)
                            }.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            Calendar.getInstance().time
                        }
                        findViewById<TextView>(R.id.schedule_details_remind_time).apply {
                            val builderReminderTime = StringBuilder()
                            builderReminderTime.append(calendar.get(Calendar.YEAR)).append('-')
                                .append(calendar.get(Calendar.MONTH) + 1).append('-')
                                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ")
                                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                                .append(format.format(calendar.get(Calendar.MINUTE)))
                            text = builderReminderTime.toString()
                        }
                    }
                }
            }
        }

        // Uses the start date fields for every label, not the end date.
        when (repeatType) {
            0 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = "不重复"
            }
            1 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = "每天"
            }
            // Weekly repeat uses the start date's weekday, mapped the same way as the start line.
            // If parsing fails, only the prefix is shown.
            2 -> {
                val week = try {
                    val weekCalendar = Calendar.getInstance()
                    weekCalendar.time = SimpleDateFormat("yyyy-MM-dd").parse("$year-$month-$day")
                    when (weekCalendar.get(Calendar.DAY_OF_WEEK)) {
                        1 -> "周日"
                        2 -> "周一"
                        3 -> "周二"
                        4 -> "周三"
                        5 -> "周四"
                        6 -> "周五"
                        7 -> "周六"
                        else -> null
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    ""
                }
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = "每" + week
            }
            // Monthly repeat prints the start day number, for example day 5 gives the monthly
            // prefix, then 5, then the day suffix.
            3 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text =
                    StringBuilder("每月").append(day).append('日').toString()
            }
            // Yearly repeat prints the start month and day after the yearly prefix.
            4 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text =
                    StringBuilder("每年").append(month).append('月').append(day).append('日').toString()
            }
            5 -> {
                // The monthly lunar label uses only element 1 of the array that LunarUtil.toLunar
                // returns.
                val lunar = LunarUtil.toLunar(year, month, day)
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text =
                    StringBuilder("农历每月").append(lunar[1]).append('号').toString()
            }
            6 -> {
                // The yearly lunar label appends elements 0 and 1 of the same array, one right
                // after the other.
                val lunar = LunarUtil.toLunar(year, month, day)
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text =
                    StringBuilder("农历每年").append(lunar[0]).append(lunar[1]).append('号').toString()
            }
        }
        // A null or empty category hides the view entirely, so it takes no space. Otherwise the
        // category is shown and made visible again, which undoes an earlier hide if initData runs
        // again.
        if (schedule.categoryString.isNullOrEmpty()) {
            findViewById<TextView>(R.id.schedule_details_category_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.schedule_details_category_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.schedule_details_category_tip).text =
                schedule.categoryString
        }

        // The switch's selected state always mirrors tipEnabled after a render.
        findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
            schedule.tipEnabled
    }
}
