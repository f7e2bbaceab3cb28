/*
 * Edits one schedule: the begin and end date parts, repeat code, reminder list, category and
 * remarks are kept as mutable fields and written into labels. initData fills those fields either
 * from the current time, when the schedule's id is 0, or from the given schedule, then calls
 * refreshReminders and updateRepeat to turn them into text. initView wires throttled clicks to
 * picker and editor helpers, each handed this fragment. onActivityResult accepts results for
 * request codes 10001 to 10004, stores the new value and refreshes the matching label. Category
 * changes also arrive as EventBus events while the fragment is registered, from initView until
 * onDestroy.
 */
package app.category.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.core.base.BaseFragment
import app.permission.ext.runBlock
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import common.util.AppUtils
import com.jakewharton.rxbinding.view.RxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The fields below hold the editing state. Views read them only when initData, refreshReminders or
 * updateRepeat run, so changing a field alone does not update the screen.
 */
class AddScheduleFragment: BaseFragment() {
    /**
     * Set in initData to the schedule's own id, or to a newly chosen id when the schedule is new.
     */
    var scheduleId = 0
    /**
     * The month is 1-based, because initData stores Calendar.MONTH + 1; March is 3. The date
     * labels and the date strings parsed in updateRepeat and refreshReminders all use this
     * numbering.
     */
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute =0

    /**
     * These stay 0 for a new schedule. initData shows the end label only when the end year, month
     * and day are all above zero.
     */
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    var endHour = 0
    var endMinute =0


    /**
     * Bit 0 is Monday through bit 5 for Saturday, and bit 6 is Sunday. The value 127 sets all
     * seven bits, which updateRepeat uses for the daily case.
     */
    var repeatMask = 0
    /**
     * A code from 0 to 6 that updateRepeat maps to a label. It comes from the schedule's
     * repeatSetting or from result 10002.
     */
    var repeatType = 0
    /**
     * Replaced as a whole in initData and on result 10001. Its size decides which of the three
     * layouts refreshReminders shows.
     */
    var reminders: MutableList<Reminder> = ArrayList()
    /**
     * -1 until a category is loaded or picked. onEvent compares incoming category ids against this
     * value.
     */
    var categoryId = -1
    var categoryString = ""
    var remarks = ""
    /**
     * Pads to two digits, so minute 5 prints as "05" and 30 as "30". Hours are not passed through
     * it, so 9:05 shows as "9:05".
     */
    var timeFormat = DecimalFormat("00")
    /**
     * Created at the current time and read by initData for a new schedule. refreshReminders
     * overwrites it with the computed reminder time for types 3 to 9, so after that it no longer
     * holds the current time.
     */
    val calendar:Calendar = Calendar.getInstance()

    var dialog: DateTimeDialog? = null
    /**
     * Created in initView and set as the list adapter. refreshReminders feeds it only when there
     * are two or more reminders, and its ?. calls do nothing while it is null.
     */
    var reminderProvider: ReminderProvider? = null
    /**
     * Must be assigned before initData reads it, or the lateinit access throws. An id of 0 marks a
     * schedule that has not been stored yet.
     */
    lateinit var schedule: Schedule

    override
    fun getLayoutId():Int = R.layout.fragment_add_schedule

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override
    /**
     * Sets up listeners and the reminder list. The EventBus registration here is paired with the
     * unregister call in onDestroy.
     */
    fun initView() {
        showInContainer(requireActivity(), requireView().findViewById(R.id.fy_add_rc))
        EventBus.getDefault().register(this)
        view?.findViewById<EditText>(R.id.add_schedule_edit)?.addTextChangedListener(object :TextWatcher{
            override
            fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {
            }

            override
            fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {
                // 去掉输入中的空格
                if (s.toString().contains(" ")) {
                    // Splitting on the space and appending the pieces drops every space: "a b c"
                    // gives "abc".
                    val parts = s.toString().split(" ")
                    val joined = StringBuffer()
                    for (part in parts) {
                        joined.append(part)
                    }
                    // setText runs onTextChanged again, but the new text has no spaces, so this
                    // branch is not taken a second time.
                    view?.findViewById<EditText>(R.id.add_schedule_edit)?.setText(joined.toString())
                    // Puts the caret back where the edit began. Typing a space after "ab" has
                    // start 2, so the text becomes "ab" with the caret at 2.
                    view?.findViewById<EditText>(R.id.add_schedule_edit)?.setSelection(start)
                }
            }

            override
            fun afterTextChanged(s:Editable?) {
            }
        })
        // Requesting that the parent not intercept lets a drag inside the field reach the field
        // instead of the parent.
        view?.findViewById<EditText>(R.id.add_schedule_edit)
            ?.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking with ACTION_MASK keeps only the action code and drops the pointer index
                // bits, so multi-touch moves still match ACTION_MOVE.
                when(event.action and MotionEvent.ACTION_MASK){
                    // During a drag the field is made unfocusable, so the move does not give it
                    // focus.
                    MotionEvent.ACTION_MOVE ->{
                        view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = false
                    }
                    // On release, focus is restored and the parent may intercept touches again.
                    MotionEvent.ACTION_UP ->{
                        view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = true
                        view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusableInTouchMode = true
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles it
                // itself.
                false
            }

        // throttleFirst passes only the first click in each 2-second window, so a quick double tap
        // opens one picker, not two.
        RxView.clicks(requireView().findViewById(R.id.add_schedule_begin_time_date)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock {
                    // The helper receives this fragment, as do the helpers wired up for the other
                    // rows below.
                    StartTimePickerShower(this).invoke()
                }
            }

        RxView.clicks(requireView().findViewById(R.id.add_schedule_end_time_date)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock {
                    EndTimePickerShower(this).invoke()
                }
            }

        RxView.clicks(requireView().findViewById(R.id.add_schedule_remind)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock {
                    ReminderEditorLauncher(this).invoke()
                }
            }

        RxView.clicks(requireView().findViewById(R.id.add_schedule_repeat)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock {
                    RepeatEditorLauncher(this)
                        .invoke()
                }
            }

        RxView.clicks(requireView().findViewById(R.id.add_schedule_type)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock {
                    CategoryEditorLauncher(this)
                        .invoke()
                }
            }

        RxView.clicks(requireView().findViewById(R.id.add_schedule_remarks)).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requireActivity().runBlock { RemarksEditorLauncher(this).invoke() }
            }

        // A vertical, non-reversed list that shows the reminders when there are two or more.
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
        reminderProvider = ReminderProvider()
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).adapter = reminderProvider

        showInContainer(requireActivity(), requireView().findViewById(R.id.add_schedule_add_frame))
    }

    /**
     * Maps a repeat code to a label and, for codes 0 to 2, to repeatMask. Codes 3 to 6 only set
     * the label, built from the begin day, month or the lunar conversion. Any other code changes
     * nothing.
     */
    @SuppressLint("SetTextI18n")
    fun updateRepeat(type: Int){
        when(type){
            0 ->{
                repeatMask = 0
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "不重复"
            }
            1 ->{
                repeatMask = 127
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每天"
            }
            2 ->{
                // Stays "" if parsing fails. It becomes null only if the weekday is none of the
                // seven, which Calendar does not produce.
                var week: String? =""
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                try {
                    // With "yyyy-MM-dd", SimpleDateFormat still parses unpadded numbers, so
                    // "2024-3-5" reads as 5 March 2024.
                    cal.time =  sdf.parse("$year-$month-$day")

                    week = when (cal[Calendar.DAY_OF_WEEK]) {
                        Calendar.SUNDAY -> "周日"
                        Calendar.MONDAY -> "周一"
                        Calendar.TUESDAY -> "周二"
                        Calendar.WEDNESDAY -> "周三"
                        Calendar.THURSDAY -> "周四"
                        Calendar.FRIDAY -> "周五"
                        Calendar.SATURDAY -> "周六"
                        else -> null
                    }
                } catch (e: ParseException) {
                    // After a parse failure week stays "", so repeatMask falls to 0 and the label
                    // gets only its prefix.
                    e.printStackTrace()
                }

                // The weekday picks one bit. A Wednesday gives 1 shl 2 = 4, and a Sunday gives 1
                // shl 6 = 64.
                repeatMask = when(week){
                    "周日"-> 1 shl 6
                    "周一" -> 1 shl 0
                    "周二" -> 1 shl 1
                    "周三" -> 1 shl 2
                    "周四" -> 1 shl 3
                    "周五" -> 1 shl 4
                    "周六" -> 1 shl 5
                    else -> {0}
                }
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每" + week
            }
            3 ->{
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每月" + day + '日'
            }
            4 ->{
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每年" + month + '月' + day + '日'
            }
            5 ->{
                // Element 1 of the result is used for the monthly lunar label, and elements 0 and
                // 1 for the yearly one.
                val lunar = LunarUtil.toLunar(year,month,day)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                "农历每月" + lunar[1] + '号'
            }
            6 ->{
                val lunar = LunarUtil.toLunar(year,month,day)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每年" + lunar[0] + lunar[1]+ '号'
            }
            else -> {
            }
        }   
    }

    @SuppressLint("SetTextI18n")
    override
    fun initData() {
        val mSchedule: Schedule = schedule
        // An id of 0 starts a new schedule from the current time. Any other id loads every field
        // from the given schedule.
        if (mSchedule.id == 0){
            val list = ScheduleStore.loadSchedules()
            // The new id is 1 when no schedules are stored. Otherwise it is the stored
            // "schedule_id" value plus 1, so a stored 7 gives 8.
            scheduleId = if (list.size == 0) {
                1
            } else {
                AppUtils.getIntPref("schedule_id") + 1
            }
            year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month used
            // everywhere here.
            month = calendar.get(Calendar.MONTH) + 1
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)

            // Shows, for example, "2024-3-5  9:05", with two spaces before the time and only the
            // minute padded.
            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text = "$year-$month-$day" + "  " + "$hour:" + timeFormat.format(minute)
            // A new schedule starts with one reminder of type 2. refreshReminders shows that type
            // as a reminder at the begin time itself.
            reminders.add(Reminder(2, 0))
            refreshReminders()
        }else{
            scheduleId = mSchedule.id
            requireView().findViewById<EditText>(R.id.add_schedule_edit).setText (mSchedule.content)
            year = mSchedule.beginYear
            month = mSchedule.beginMonth
            day = mSchedule.beginDay
            hour = mSchedule.beginHour
            minute = mSchedule.beginMinute

            endYear = mSchedule.endYear
            endMonth = mSchedule.endMonth
            endDay = mSchedule.endDay
            endHour = mSchedule.endHour
            endMinute = mSchedule.endMinute

            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text = "$year-$month-$day" + "  " + "$hour:" + timeFormat.format(minute)
            // The end label is set only when the end year, month and day are above zero. An end
            // at hour 0 or minute 00 is shown too.
            if (endYear > 0 && endMonth > 0 && endDay > 0) {
                requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = "$endYear-$endMonth-$endDay" + "  " + "$endHour:" + timeFormat.format(endMinute)
            }
            // The stored list is copied into a mutable list, and a null list becomes an empty one.
            reminders = mSchedule.remindList?.toMutableList() ?: ArrayList()
            repeatType = mSchedule.repeatSetting
            categoryId = mSchedule.categoryId
            categoryString = mSchedule.categoryString
            remarks = mSchedule.remarksString
            // An empty category name shows the "uncategorized" label instead of a blank.
            requireView().findViewById<TextView>(R.id.add_schedule_type).text =
                if (TextUtils.isEmpty(categoryString)) "未分类" else categoryString
            requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remarks

            // Both refresh calls read the begin fields assigned above, so they must come after
            // them.
            refreshReminders()
            updateRepeat(repeatType)
        }
    }

    /**
     * Picks one of three layouts by reminder count: none, one (described by its type), or several
     * (listed by reminderProvider). For one reminder of types 3 to 9, the begin time is parsed,
     * moved back by a fixed offset and written into calendar before it is shown.
     */
    @SuppressLint("SetTextI18n")
    fun refreshReminders(){
        when {
            // An empty list hides the list view and shows the "no reminder" texts.
            reminders.size <= 0 -> {
                requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
                requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(requireActivity().resources.getColor(R.color.primary_lighter, null))
                requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
                requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
            }
            reminders.size == 1 -> {
                requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
                requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(requireActivity().resources.getColor(R.color.primary_lighter, null))
                // Type 1 shows the same texts as an empty list.
                when (reminders[0].type) {
                    1 -> {
                        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
                        requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(requireActivity().resources.getColor(R.color.primary_lighter, null))
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
                    }
                    2 -> {
                        // Type 2 shows the begin time itself, in the same format initData uses.
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "正点提醒"
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "$year-$month-$day" + "  " +
                                "$hour:" + timeFormat.format(minute)
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "5分钟前提醒"
                        // The minute is not padded here, for example "2024-3-5 9:5". The "HH:mm"
                        // pattern still parses it.
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 300 seconds is 5 minutes: 9:05 becomes 9:00. Calendar carries across
                            // dates, so 0:03 becomes 23:58 on the previous day.
                            cal.add(Calendar.SECOND, -300)
                        } catch (e: ParseException) {
                            // If parsing fails, cal keeps the current time from getInstance, and
                            // that time is shown unshifted.
                            e.printStackTrace()
                        }
                        // Writes the result into the shared calendar field, which the lines below
                        // read.
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    4 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "10分钟前提醒"
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 600 seconds is 10 minutes. The steps otherwise match type 3.
                            cal.add(Calendar.SECOND, -600)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    5 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "30分钟前提醒"
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 1800 seconds is 30 minutes.
                            cal.add(Calendar.SECOND, -1800)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    6 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "1小时前提醒"
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 3600 seconds is one hour.
                            cal.add(Calendar.SECOND, -3600)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    7 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "1天前提醒"
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 86400 seconds is one day: 2024-3-5 9:05 becomes 2024-3-4 9:05.
                            cal.add(Calendar.SECOND, -86400)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    8 -> {
                        requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "3天前提醒"
                        val remindTime = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime.toString())
                            // 259200 seconds is three days.
                            cal.add(Calendar.SECOND, -259200)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    9 -> {
                        // diff is in minutes. customType picks the unit of data: 1 for minutes, 2
                        // for hours, 3 for days.
                        var diff: Int
                        if (reminders[0].customType == 1) {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = reminders[0].data.toString() + "分钟前提醒"
                            diff = reminders[0].data
                        } else if (reminders[0].customType == 2) {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = reminders[0].data.toString() + "小时前提醒"
                            // Hours are turned into minutes: data 2 gives 120.
                            diff = reminders[0].data * 60
                        } else if (reminders[0].customType == 3) {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = reminders[0].data.toString() + "天前提醒"
                            // Days are turned into minutes: data 1 gives 1440.
                            diff = reminders[0].data * 60 * 24
                        } else {
                            // Any other customType shifts by nothing and leaves the title label as
                            // it was.
                            diff = 0
                        }
                        val remindTime  = StringBuilder().append(year).append('-').append(month).append('-').append(day).append(' ')
                            .append(hour).append(':').append(minute).toString()
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val cal = Calendar.getInstance()
                        try {
                            cal.time = sdf.parse(remindTime)
                            // The offset is given in seconds: diff 120 moves 9:05 back 7200
                            // seconds, to 7:05.
                            cal.add(Calendar.SECOND, -(diff * 60))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        calendar.time = cal.time
                        requireView().findViewById<TextView>(R.id.add_schedule_remind).text = StringBuilder()
                            .append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH) + 1).append('-')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(':')
                            .append(timeFormat.format(calendar.get(Calendar.MINUTE))).toString()
                    }
                    else -> {}
                }
            }
            else -> {
                // With two or more reminders the list is shown with the accent color, and the row
                // shows the reminder count.
                requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(requireActivity().resources.getColor(R.color.colorAccent, null))
                requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒次数"
                requireView().findViewById<TextView>(R.id.add_schedule_remind).text = reminders.size.toString() + "次"
                // The begin fields are pushed to the provider before setData, so the rows are
                // built against the current begin time.
                reminderProvider?.apply {
                    year = this@AddScheduleFragment.year
                    month = this@AddScheduleFragment.month
                    day = this@AddScheduleFragment.day
                    hour = this@AddScheduleFragment.hour
                    minute = this@AddScheduleFragment.minute
                }
                // The whole current list is handed to the provider on each refresh.
                reminderProvider?.setData(reminders)
            }
        }
    }

    /**
     * MAIN delivery keeps the view access here on the UI thread. The subscriber is registered in
     * initView and removed in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(category: Category){
        // Only an event for the currently selected category updates the label.
        if (category.id == categoryId){
            val id = category.id
            val categoryList = ScheduleStore.loadCategories()
            // The categories are reloaded and the matching entry's data is shown. If no entry
            // matches, the label is set to null and shows nothing.
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryList.firstOrNull { it.id == id }?.data
        }
    }
    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so all current values stay as they are.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                10001->{
                    // Replaces the reminder list with the one returned, then redraws the reminder
                    // row.
                    reminders = data?.getSerializableExtra("remindSettingList") as ArrayList<Reminder>
                    refreshReminders()
                }
                10002->{
                    // The repeat code defaults to 0 when the extra is absent.
                    repeatType = data?.getIntExtra("repeatSettingState", 0)!!
                    updateRepeat(repeatType)
                }
                10003->{
                    categoryId = data?.getIntExtra("categoryId", 0)!!
                    // data needs no ?. here, because the !! on the line above already made the
                    // compiler treat it as non-null.
                    categoryString = data.getStringExtra("categoryString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryString
                }
                10004->{
                    // The remarks label shows the returned text as it is, with no placeholder for
                    // an empty string.
                    remarks = data?.getStringExtra("remarkString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remarks
                }
            }
        }
    }

    override
    fun onDestroy(){
        super.onDestroy()
        // Removes the subscriber registered in initView, so onEvent is no longer called after
        // destruction.
        EventBus.getDefault().unregister(this)
    }
}
