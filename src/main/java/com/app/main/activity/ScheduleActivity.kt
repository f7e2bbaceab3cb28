/*
 * Shows the stored schedules grouped by date and recomputes their alarm delays when the event bus
 * delivers a schedule change. loadSchedules, run from initData and onResume, reads ScheduleStore,
 * sorts by date with compareByDate, groups the result with getDayScheduleList and gives it to the
 * adapter, swapping the list and the empty view. initView registers with EventBus and onDestroy
 * unregisters. Both onEvent handlers run on the main thread: the "addSchedule" string re-arms
 * AlarmScheduler for each schedule, and a ScheduleRemindEvent opens a ReminderDialog for the
 * matching schedule.
 */
package com.app.main.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.DaySchedule
import app.category.ui.DayScheduleAdapter
import app.category.ui.ReminderDialog
import common.schedule.core.shared.ScheduleRemindEvent
import app.category.ui.Schedule
import app.category.ui.AlarmScheduler
import app.category.ui.ScheduleStore
import app.permission.ext.runBlock
import app.permission.ext.showInContainer
import app.login.sms.StatusBarUtil
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.rerrsfd.ZHILIY
import common.util.AppUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleActivity : BaseActivity() {

    private var requestCode = 0
    /**
     * Replaced on each loadSchedules call; the "addSchedule" handler declares its own local list
     * instead of using this one.
     */
    private var schedules: ArrayList<Schedule> = ArrayList()
    private var adapter: DayScheduleAdapter? = null
    /**
     * One shared instance used only by compareByDate, so every schedule.date must match this
     * pattern for sorting to work.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5")
    /**
     * Returns a negative, zero or positive value for an earlier, equal or later date; a date
     * string that does not parse throws ParseException out of the sort.
     */
    private fun compareByDate(schedule1: Schedule, schedule2: Schedule): Int {
        val date1 = dateFormat.parse(schedule1.date)
        val date2 = dateFormat.parse(schedule2.date)
        return date1.compareTo(date2)
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: String) {
        if (message == "addSchedule") {
            if (!isFinishing) {
                // Reads the store again, so the alarms match what is saved now, not the list on
                // screen.
                var schedules = ScheduleStore.loadSchedules()
                for (schedule in schedules) {
                    // Schedules with tipEnabled get no alarms here, and the reminder handler also
                    // shows them no dialog.
                    if (schedule.tipEnabled) continue
                    var calendar = Calendar.getInstance()
                    var nowMinutes = AlarmScheduler.currentMinutes()
                    // Fields are joined without zero padding, so month 3, day 5 at 9:07 gives
                    // "...-3-5 9:7"; SimpleDateFormat still parses one-digit fields.
                    var beginTime = schedule.beginYear.toString() + "-" + schedule.beginMonth + "-" + schedule.beginDay + " " + schedule.beginHour + ":" + schedule.beginMinute
                    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    // Formatting now and parsing it back drops the seconds, so a schedule that
                    // begins in the current minute still counts as not begun.
                    var todayString = sdf.format(Calendar.getInstance().time)
                    // reminders are only set for schedules that have not begun yet
                    var canCheck = false
                    try {
                        var beginDate = sdf.parse(beginTime)
                        var todayDate = sdf.parse(todayString)
                        if (beginDate.time >= todayDate.time) {
                            canCheck = true
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    if (canCheck) {
                        if (schedule.remindList!= null) {
                            if (schedule.remindList!!.size > 0) {
                                // Walks the list from last to first and stops at the first entry
                                // whose alarm time is still ahead, so this loop sets at most one
                                // alarm per schedule.
                                for (k in schedule.remindList!!.size - 1 downTo 0) {
                                    // Entries with a type of 1 or less set no alarm here.
                                    if (schedule.remindList!![k].type > 1) {

                                        var leadMinutes = 0
                                        // Types 2 to 8 use data as a minute count. For type 9 and
                                        // above, customType picks the unit: 1 for minutes, 2 for
                                        // hours (×60), 3 for days (×1440). Any other value leaves
                                        // the lead at 0, so the alarm falls on the begin time.
                                        if (schedule.remindList!![k].type < 9) {
                                            leadMinutes = schedule.remindList!![k].data
                                        } else {
                                            when (schedule.remindList!![k].customType) {
                                                1 -> {
                                                    leadMinutes = schedule.remindList!![k].data
                                                }

                                                2 -> {
                                                    leadMinutes = schedule.remindList!![k].data * 60
                                                }

                                                3 -> {
                                                    leadMinutes = schedule.remindList!![k].data * 1440
                                                }

                                                else -> {
                                                }
                                            }
                                        }

                                        // Both dates are turned into day-of-year positions so that
                                        // day2 becomes the number of days from today to the begin
                                        // date.
                                        var todayDate = Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                                        var beginDate = Date(schedule.beginYear, schedule.beginMonth - 1, schedule.beginDay)
                                        var cal1 = Calendar.getInstance()
                                        cal1.time = todayDate
                                        var cal2 = Calendar.getInstance()
                                        cal2.time = beginDate
                                        var day1 = cal1.get(Calendar.DAY_OF_YEAR)
                                        var day2 = cal2.get(Calendar.DAY_OF_YEAR)

                                        var year1 = cal1.get(Calendar.YEAR)
                                        var year2 = cal2.get(Calendar.YEAR)
                                        // Across years, the code adds the lengths of the years
                                        // from today's year up to the year before the begin year,
                                        // then adds day2 - day1. For example, day 360 of a
                                        // non-leap year to day 5 of the next gives 365 + (5 - 360)
                                        // = 10.
                                        if (year1 != year2)
                                        { // add the days of every year in between
                                            var timedistance = 0
                                            while (year1 < year2) {
                                                timedistance += if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) 366 else 365
                                                year1++;
                                            }
                                            day2 = timedistance + (day2 - day1)
                                        } else
                                        {
                                            day2 = day2 - day1;
                                            println("\u5224\u65adday2 - day1 : " + day2)
                                        }
                                        // Minutes from today's start to the reminder. For example,
                                        // day2 = 1, begin 09:30 and a lead of 15 give 1440 + 570 -
                                        // 15 = 1995.
                                        var todayTotal = day2 * 24 * 60 + (schedule.beginHour * 60 + schedule.beginMinute) - leadMinutes
                                        Log.e("scheduleNextSchedule", day2.toString() + "  " + todayTotal)
                                        // With nowMinutes 600 this is 1395. The alarm delay is
                                        // passed in seconds, less the current second, so it lands
                                        // on a minute boundary.
                                        var minutesAhead = todayTotal - nowMinutes
                                        if (minutesAhead > 0) {
                                            AlarmScheduler.setAlarm(schedule, minutesAhead * 60 - calendar.get(Calendar.SECOND))
                                            break
                                        }

                                    }

                                }
                            }

                        }
                    }

                    // End fields that are all zero mean no end date, so the check is skipped.
                    if ((schedule.endYear != 0) || (schedule.endMonth != 0) || (schedule.endDay != 0)) {
                        var closeTime = schedule.endYear.toString() + "-" + schedule.endMonth + "-" + schedule.endDay + " " + schedule.endHour + ":" + schedule.endMinute
                        sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        todayString = sdf.format(Calendar.getInstance().time)
                        var canCheck = false
                        try {
                            var endDate = sdf.parse(closeTime)
                            var todayDate = sdf.parse(todayString)
                            if (endDate.time >= todayDate.time) {
                                canCheck = true
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // The repeat alarms below are reached only when no end date is set or the
                        // end time is at or after now. A parse failure also skips them.
                        if (!canCheck) {
                            continue
                        }
                    }

                    // Only repeatSetting 1 or 2 sets a repeat alarm; other positive values set
                    // none.
                    if (schedule.repeatSetting > 0) {
                        if ((schedule.repeatSetting == 1) || (schedule.repeatSetting == 2)) {
                            // colorIndex -1 sets an alarm for today at typeCode, and -2 sets one a
                            // day later. Any other value is a weekday bitmask.
                            if (schedule.colorIndex != -1) {
                                if (schedule.colorIndex != -2) {
                                    var j = 0
                                    // Eight passes starting at today, with calendar moving one day
                                    // per pass, so the same weekday next week is reached when
                                    // today's time has already passed.
                                    while (j < 8) {
                                        // bit 0 is Monday, bit 6 is Sunday
                                        var week = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                                        // Tests bit week of the mask; Wednesday's week of 2 tests
                                        // the value 4.
                                        if ((schedule.colorIndex and (2.0.pow(week.toDouble())).toInt()) != 0) {
                                            // Today qualifies only if typeCode is later than now;
                                            // any later day always qualifies.
                                            if ((schedule.typeCode > nowMinutes) || (j > 0)) {
                                                // For example, with j = 2, typeCode 480 and nowMinutes
                                                // 600, this gives (2880 - 120) * 60 seconds minus
                                                // the current seconds.
                                                AlarmScheduler.setAlarm(schedule, (j * 24 * 60 + (schedule.typeCode - nowMinutes)) * 60 - calendar.get(Calendar.SECOND))
                                                break
                                            }
                                        }
                                        // This moves the calendar forward, so the SECOND read in
                                        // setAlarm comes from a moved copy of now, whose seconds
                                        // are unchanged.
                                        calendar.add(Calendar.DATE, 1)
                                        j++
                                    }
                                } else {
                                    // For example, typeCode 480 and nowMinutes 600 give 480 - 600
                                    // + 1440 = 1320 minutes.
                                    var minutesAhead = schedule.typeCode - nowMinutes + 1440
                                    AlarmScheduler.setAlarm(schedule, minutesAhead * 60 - calendar.get(Calendar.SECOND))
                                }

                            } else {
                                // No day offset is added, so the alarm is for today at typeCode.
                                var minutesAhead = schedule.typeCode - nowMinutes
                                AlarmScheduler.setAlarm(schedule, minutesAhead * 60 - calendar.get(Calendar.SECOND))
                            }
                        }
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so changes saved to the store while the activity was hidden are
        // shown.
        loadSchedules()
        // initView sets this flag to true and it is cleared here, so showInContainer runs only on
        // the first resume after each creation.
        if (AppUtils.getBoolean("isFirstSchedu")==true) {
            AppUtils.put("isFirstSchedu",false)
            showInContainer(this, findViewById<FrameLayout>(R.id.fl_container))
        }
    }

    override fun initData() {
        loadSchedules()
    }

    override fun initView(savedInstanceState: Bundle?) {
        AppUtils.put("isFirstSchedu",true)
        var topBar = findViewById<RelativeLayout>(R.id.rl_schedule_top)
        StatusBarUtil.fitStatusBar(this, topBar)
        StatusBarUtil.setStatusBarDark(this, true)
        // Registered here and unregistered in onDestroy, so both onEvent handlers are live only
        // between these two calls.
        EventBus.getDefault().register(this)

        var recyclerView = findViewById<RecyclerView>(R.id.rcv_schedule_list)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = DayScheduleAdapter()
        recyclerView.adapter = adapter

        var backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener {
            onBackClick(it)
        }
        // This button passes requestCode to ZHILIY.launch, while the empty view below passes a
        // literal 0.
        var addButton = findViewById<ImageView>(R.id.tv_right_title)

        // throttleFirst drops taps within 2 seconds of the last accepted one, so a double tap
        // starts ZHILIY once.
        RxView.clicks(addButton)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // Each accepted tap launches ZHILIY with a fresh default schedule from
                // AlarmScheduler.
                runBlock {
                    ZHILIY.launch(
                        this,
                        requestCode,
                        AlarmScheduler.defaultSchedule()
                    )
                }
            }

        // The empty view is only visible when the store has no schedules, and tapping it starts
        // ZHILIY too.
        var emptyView = findViewById<LinearLayout>(R.id.ll_schedule_empty)

        RxView.clicks(emptyView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                runBlock {
                    ZHILIY.launch(
                        this,
                        0,
                        AlarmScheduler.defaultSchedule()
                    )
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule
    }

    private fun loadSchedules() {
        schedules = ScheduleStore.loadSchedules()
        // An empty store shows the empty view and leaves the adapter's data as it was.
        if (schedules.size > 0) {
            var recyclerView = findViewById<RecyclerView>(R.id.rcv_schedule_list)
            recyclerView.visibility = View.VISIBLE
            var emptyView = findViewById<LinearLayout>(R.id.ll_schedule_empty)
            emptyView.visibility = View.GONE
            // Sorting before grouping makes the groups come out in date order.
            AppUtils.sortList(
                schedules,
                Comparator<Schedule> { schedule1, schedule2 ->
                    compareByDate(
                        schedule1,
                        schedule2
                    )
                })
            // run is skipped if the adapter is still null, which is the case before initView has
            // created it.
            adapter?.run {
                setData(getDayScheduleList(schedules))
            }
        }else {
            var recyclerView = findViewById<RecyclerView>(R.id.rcv_schedule_list)
            recyclerView.visibility = View.GONE
            var emptyView = findViewById<LinearLayout>(R.id.ll_schedule_empty)
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Groups by exact date string in first-seen order. For example, dates A, A, B give [A: s1, s2]
     * and [B: s3], keeping each day's schedules in list order.
     */
    private fun getDayScheduleList(scheduleList: ArrayList<Schedule>): ArrayList<DaySchedule> {
        val result = ArrayList<DaySchedule>()
        val listDate: MutableList<String> = ArrayList()
        for (schedule in scheduleList) {
            listDate.add(schedule.date)
        }

        val setDate: Set<String> = LinkedHashSet(listDate)   // distinct dates, in order
        for (dateStr in setDate) {
            result.add(DaySchedule(dateStr, ArrayList()))
        }
        // For each distinct date, the inner loop scans the whole list, so the cost is days ×
        // schedules.
        for (i in 0 until result.size) {
            for (j in 0 until scheduleList.size) {
                if (scheduleList[j].date == result[i].date) {
                    result[i].tempScheduleBeanList.add(scheduleList[j])
                }
            }
        }
        return result
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScheduleRemindEvent) {
        // Other tags are ignored, and so is delivery after the activity starts finishing.
        if (event.tag == "Schedule_remind") {
            if (!isFinishing) {
                var scheduleId = event.scheduleId
                val schedules = ScheduleStore.loadSchedules()
                var schedule: Schedule? = null
                // Linear search by id that stops at the first match.
                for (stored in schedules) {
                    if (stored.id == scheduleId) {
                        schedule = stored
                        break
                    }
                }
                // A schedule no longer in the store gets no dialog.
                if (schedule == null) return
                if (schedule.remindList != null) {
                    // A schedule whose only reminder has type 1 gets no dialog, matching the alarm
                    // loop, which skips type 1 entries.
                    if (schedule.remindList!!.size == 1) {
                        if (schedule.remindList!![0].type == 1) return
                    }
                }
                if (schedule.tipEnabled) return
                ReminderDialog(this, schedule).show()

            }
        }
    }
}
