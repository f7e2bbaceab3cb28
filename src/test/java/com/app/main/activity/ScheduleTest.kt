/*
 * Checks the schedule screens under Robolectric: the list grouped by day, the detail screen,
 * deleting, the tip switch, and the alarms that remind of an entry. Tests write entries straight
 * into ScheduleStore with sched(), then open the list or detail activity and read the views back.
 * The alarm tests post "addSchedule" on the EventBus, where the list activity opened by list()
 * picks it up. They then inspect and fire alarms through the AlarmManager shadow. Every list
 * activity is kept in opened so tearDown can destroy it and take it off the shared bus.
 */
package com.app.main.activity

import android.Manifest
import android.app.AlarmManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.Reminder
import app.category.ui.ReminderDialog
import app.category.ui.Schedule
import app.category.ui.ScheduleStore
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.rerrsfd.ZHILIY
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Collects every controller that list() builds; detail activities are not tracked here.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // ScheduleActivity stays registered on the process-wide EventBus until it is destroyed.
    @After
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Builds an entry whose date string has the same form the day headers show, and whose second
     * field is minutes since midnight. For example, 18:30 gives 18 * 60 + 30 = 1110. By default an
     * entry has one Reminder(1, -1) and repeat 0.
     */
    private fun sched(id: Int, y: Int, m: Int, d: Int, h: Int, min: Int, content: String,
                      reminders: List<Reminder> = listOf(Reminder(1, -1)), repeat: Int = 0) =
        Schedule("${y}年${m}月${d}日", h * 60 + min, 0, id, content, y, m, d, h, min,
            remindList = reminders, repeatSetting = repeat)

    private fun list() = Robolectric.buildActivity(ScheduleActivity::class.java).setup().also { opened += it }.get()

    private fun detail(s: Schedule): ScheduleDetailActivity {
        // No intent is used, so the entry reaches the activity through this shared field, which is
        // set before setup() creates the activity.
        ScheduleDetailActivity.schedule = s
        return Robolectric.buildActivity(ScheduleDetailActivity::class.java).setup().get()
    }

    private fun tap(v: View) { v.performClick(); ShadowLooper.idleMainLooper() }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * RecyclerView children are only the rows laid out on screen, which covers every row of these
     * short lists.
     */
    private fun rows(v: View, id: Int) = v.findViewById<RecyclerView>(id).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    @Test
    fun storedSchedulesAreListedByDateThenTime() {
        ScheduleStore.saveSchedules(listOf(
            sched(1, 2026, 3, 2, 9, 0, "早会"),
            sched(2, 2026, 3, 1, 18, 30, "晚饭", listOf(Reminder(2, 0), Reminder(4, 10))).apply {
                endYear = 2026; endMonth = 3; endDay = 1; endHour = 20; endMinute = 0 },   // an end on the hour shows too
            sched(3, 2026, 3, 2, 8, 5, "跑步")))
        // The entries are stored out of order, so the list has to regroup and sort them itself.
        val days = rows(list().window.decorView, R.id.rcv_schedule_list)

        // Days are sorted by date, although the 2 March entries were stored first.
        assertEquals(listOf("2026年3月1日", "2026年3月2日"), days.map { text(it, R.id.schedule_date_of_month) })
        val first = rows(days[0], R.id.schedule_date_detail_list).single()
        assertEquals("18:30", text(first, R.id.time_slot_item_time))
        // Two reminders give the count label, and the end on 1 March shows as year-month-day
        // without padding.
        assertEquals("2个提醒", text(first, R.id.time_slot_item_reminders))
        assertEquals("2026-3-1结束", text(first, R.id.time_slot_item_end_time))
        val second = rows(days[1], R.id.schedule_date_detail_list)
        // Within a day, 8:05 comes before 9:00 although 9:00 was stored first. The hour has no
        // leading zero, but minutes keep two digits.
        assertEquals(listOf("8:05", "9:00"), second.map { text(it, R.id.time_slot_item_time) })
        assertEquals(listOf("跑步", "早会"), second.map { text(it, R.id.time_slot_item_title) })
        // With only the default Reminder(1, -1) and no end, both labels are INVISIBLE, which keeps
        // their space in the row.
        assertEquals(View.INVISIBLE, second[0].findViewById<View>(R.id.time_slot_item_reminders).visibility)
        assertEquals(View.INVISIBLE, second[0].findViewById<View>(R.id.time_slot_item_end_time).visibility)
    }

    @Test
    fun emptyListShowsEmptyViewThatOpensTheAddScreen() {
        val a = list()
        // With an empty store the list is GONE and the empty view takes its place; tapping that
        // view starts ZHILIY.
        assertEquals(View.GONE, a.findViewById<View>(R.id.rcv_schedule_list).visibility)
        tap(a.findViewById(R.id.ll_schedule_empty))
        assertEquals(ZHILIY::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappedRowOpensDetailWithReminderAndRepeatLabels() {
        // Repeat 2 with Reminder(9, 2, 2), on 4 March 2026 at 10:30, ending at 12:00 the same day
        // and filed under a category.
        ScheduleStore.saveSchedules(listOf(sched(5, 2026, 3, 4, 10, 30, "周会", listOf(Reminder(9, 2, 2)), 2)
            .apply { categoryString = "工作"; endYear = 2026; endMonth = 3; endDay = 4; endHour = 12 }))
        val a = list()
        // Takes the first row inside the first day group; the nested lists need two rows() calls.
        val row = rows(rows(a.window.decorView, R.id.rcv_schedule_list)[0], R.id.schedule_date_detail_list)[0]
        tap(row)
        val intent = shadowOf(a).nextStartedActivity
        // The detail is built from the intent that the row click started, so what it shows comes
        // from that intent.
        val d = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()

        assertEquals("周会", text(d.window.decorView, R.id.schedule_details_name))
        // Start and end each show date, weekday and time. 4 March 2026 is a Wednesday, and with
        // endMinute not set the end reads 12:00.
        assertEquals("2026-3-4 周三  10:30开始\n2026-3-4 周三  12:00结束", text(d.window.decorView, R.id.schedule_details_time))
        assertEquals("2小时前提醒", text(d.window.decorView, R.id.schedule_details_remind_tip))
        // Two hours before 10:30 gives 8:30.
        assertEquals("2026-3-4  8:30", text(d.window.decorView, R.id.schedule_details_remind_time))
        // Repeat 2 is labelled as weekly on the start's weekday.
        assertEquals("每周三", text(d.window.decorView, R.id.schedule_details_repeat_tip))
        assertEquals("工作", text(d.window.decorView, R.id.schedule_details_category_tip))

        // The right title button starts ZHILIY and closes the detail.
        tap(d.findViewById(R.id.schedule_details_tv_right_title))
        assertEquals(ZHILIY::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
        assertTrue(d.isFinishing)
    }

    @Test
    fun deleteNeedsTheCheckboxOnlyForARepeatingSchedule() {
        val once = sched(1, 2026, 5, 1, 9, 0, "一次")
        val weekly = sched(2, 2026, 5, 1, 9, 0, "每周", repeat = 2)
        ScheduleStore.saveSchedules(listOf(once, weekly))

        val d1 = detail(once)
        tap(d1.findViewById(R.id.schedule_details_delete))
        val dialog1 = ShadowDialog.getLatestDialog()
        // For a one-off entry the apply-to-all checkbox is hidden and submit is enabled at once;
        // deleting removes id 1 and keeps id 2.
        assertEquals(View.GONE, dialog1.findViewById<View>(R.id.schedule_delete_tip_switch_all).visibility)
        assertTrue(dialog1.findViewById<View>(R.id.schedule_delete_submit).isEnabled)
        tap(dialog1.findViewById(R.id.schedule_delete_submit))
        assertEquals(listOf(2), ScheduleStore.loadSchedules().map { it.id })
        assertTrue(d1.isFinishing)

        val d2 = detail(weekly)
        tap(d2.findViewById(R.id.schedule_details_delete))
        val dialog2 = ShadowDialog.getLatestDialog()
        val submit = dialog2.findViewById<View>(R.id.schedule_delete_submit)
        // For a repeating entry, submit stays disabled until the checkbox is ticked, and ticking
        // it enables the button without a click. Submitting then removes the entry.
        assertFalse(submit.isEnabled)
        dialog2.findViewById<CheckBox>(R.id.schedule_delete_switch).isChecked = true
        assertTrue(submit.isEnabled)
        tap(submit)
        assertTrue(ScheduleStore.loadSchedules().isEmpty())
    }

    @Test
    fun tipSwitchIsSavedDirectlyOrThroughTheRepeatDialog() {
        val once = sched(1, 2026, 5, 1, 9, 0, "一次")
        val daily = sched(2, 2026, 5, 1, 9, 0, "每天", repeat = 1)
        ScheduleStore.saveSchedules(listOf(once, daily))
        // Reads tipEnabled from the store on each call, so it sees what the detail screen saved
        // rather than the in-memory entry.
        val stored = { id: Int -> ScheduleStore.loadSchedules().first { it.id == id }.tipEnabled }

        val d1 = detail(once)
        // For the one-off entry, tapping the switch saves it straight away and marks the view
        // selected.
        tap(d1.findViewById(R.id.schedule_details_tip_switch))
        assertTrue(d1.findViewById<View>(R.id.schedule_details_tip_switch).isSelected)
        assertTrue(stored(1))

        val d2 = detail(daily)
        // The daily entry goes through schedule_details_switch_tip, which opens a repeat dialog.
        // The switch is saved after that dialog's checkbox is ticked and submit is tapped.
        tap(d2.findViewById(R.id.schedule_details_switch_tip))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("全部标记完成", text(dialog.window!!.decorView, R.id.schedule_repeat_tip))
        dialog.findViewById<CheckBox>(R.id.schedule_repeat_check).isChecked = true
        tap(dialog.findViewById(R.id.schedule_repeat_submit))
        assertTrue(d2.findViewById<View>(R.id.schedule_details_tip_switch).isSelected)
        assertTrue(stored(2))
    }

    @Test
    fun savedScheduleArmsAlarmWhoseBroadcastShowsReminderDialog() {
        val a = list()
        // Forty days is 3,456,000,000 ms, which is above the 2,147,483,647 an Int can hold.
        val t = Calendar.getInstance().apply { add(Calendar.DATE, 40) }   // past Int milliseconds
        // The entry starts at 10:00 on that day and has a Reminder(5, 30).
        val s = sched(7, t[Calendar.YEAR], t[Calendar.MONTH] + 1, t[Calendar.DAY_OF_MONTH], 10, 0, "复诊",
            listOf(Reminder(5, 30)))
        ScheduleStore.saveSchedules(listOf(s))
        // The list activity opened above is registered on the bus and reacts by arming alarms for
        // the stored entries.
        EventBus.getDefault().post("addSchedule")
        ShadowLooper.idleMainLooper()

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        // The expected trigger is 9:30 that day, thirty minutes before the 10:00 start.
        t.set(Calendar.HOUR_OF_DAY, 9); t.set(Calendar.MINUTE, 30); t.set(Calendar.SECOND, 0); t.set(Calendar.MILLISECOND, 0)
        assertTrue(alarm.triggerAtTime - t.timeInMillis in 0..1999)   // a second may tick between the app's clock reads

        // Firing delivers the alarm's broadcast, and idling the looper lets the reminder dialog
        // show before it is read.
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as ReminderDialog
        assertEquals("复诊", text(dialog.window!!.decorView, R.id.dialog_schedule_remind_message))
        assertEquals("本条开始时间：10:00", text(dialog.window!!.decorView, R.id.dialog_schedule_remind_begin))

        val now = System.currentTimeMillis()
        // The ten-minutes-later button closes the dialog and leaves exactly one alarm, 600,000 ms
        // from now with 2 s of slack.
        tap(dialog.findViewById(R.id.dialog_schedule_remind_ten_late))
        assertFalse(dialog.isShowing)
        assertTrue(alarms.scheduledAlarms.single().triggerAtTime - now in 600_000L..602_000L)
    }

    @Test
    fun dailyScheduleBeforeItsEndArmsTheNextRepeat() {
        // Needed only for its bus registration; the activity itself is unused.
        list()
        // Started yesterday, repeating daily, and ending forty days ahead at 10:00, so the repeat
        // has not run out.
        val begun = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        val end = Calendar.getInstance().apply { add(Calendar.DATE, 40) }
        ScheduleStore.saveSchedules(listOf(sched(8, begun[Calendar.YEAR], begun[Calendar.MONTH] + 1, begun[Calendar.DAY_OF_MONTH],
            10, 0, "服药", repeat = 1).apply {
            colorIndex = 127; endYear = end[Calendar.YEAR]; endMonth = end[Calendar.MONTH] + 1; endDay = end[Calendar.DAY_OF_MONTH]; endHour = 10 }))
        EventBus.getDefault().post("addSchedule")
        ShadowLooper.idleMainLooper()

        // The expected trigger is today's 10:00, or tomorrow's if 10:00 has already passed.
        val next = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        if (next.timeInMillis <= System.currentTimeMillis()) next.add(Calendar.DATE, 1)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The single alarm lands within a second of that next repeat.
        assertTrue(alarm.triggerAtTime - next.timeInMillis in 0..999)
    }
}
