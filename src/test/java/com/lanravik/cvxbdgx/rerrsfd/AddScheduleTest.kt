/*
 * Drives the add-schedule screen that hosts AddScheduleFragment end to end. Fields are filled
 * directly or through dialogs and through sub-screens started for a result; the test hands each
 * result back by hand before saving. Saved schedules and categories are read back from
 * ScheduleStore, and the EventBus post made on save is captured by registering the test object
 * itself. Every activity built is kept so tearDown can take it through pause, stop and destroy,
 * and a virtual clock replaces the computation scheduler so throttled taps can repeat. The last
 * test checks LunarUtil's month and day names on fixed dates, including a leap month and two
 * year-ends.
 */
package com.lanravik.cvxbdgx.rerrsfd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.category.ui.AddScheduleFragment
import app.category.ui.LunarUtil
import app.category.ui.Schedule
import app.category.ui.ScheduleStore
import com.bs.blood.zhili.R
import com.shawnlin.numberpicker.NumberPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AddScheduleTest {
    // Taps are throttled to one per two seconds; a virtual clock lets a test tap again.
    private val clock = TestScheduler()
    /**
     * Controllers of every activity built here, torn down in tearDown; a test that destroys one
     * itself removes it from the list first.
     */
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * Strings received from the default EventBus while registered, in arrival order; onPosted
     * fills it.
     */
    val posted = ArrayList<String>()

    /**
     * EventBus delivers by parameter type, so only String events land here; the method must stay
     * public for the bus to call it.
     */
    @Subscribe
    fun onPosted(s: String) { posted.add(s) }

    @Before
    fun setUp() {
        RxJavaHooks.setOnComputationScheduler { clock }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registered per test instance and unregistered in tearDown, so the bus never keeps
        // delivering to a finished test.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Each activity still open goes through pause, stop and destroy, so none stays resumed
        // into the next test.
        opened.forEach { it.pause().stop().destroy() }
        RxJavaHooks.reset()
    }

    /**
     * Advances 3 s before clicking, clearing the two-second throttle of any earlier tap. It then
     * drains the main looper so dialogs, results and finishes have happened.
     */
    private fun tap(v: View) {
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * intent may be null for a plain launch. The looper is drained after setup so work posted
     * during start-up is done before views are read.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get().also { ShadowLooper.idleMainLooper() }

    private fun open(): ZHILIY = start(ZHILIY::class.java)
    /**
     * single() fails if the screen has no such fragment or more than one.
     */
    private fun form(a: ZHILIY) = a.supportFragmentManager.fragments.filterIsInstance<AddScheduleFragment>().single()
    private fun page(a: ZHILIY) = form(a).requireView()

    /** Taps a row of the add screen, runs the sub-screen it opens through [use], and hands its result back. */
    private fun <T : Activity> viaScreen(a: ZHILIY, rowId: Int, cls: Class<T>, use: (T) -> Unit) {
        // The row tap must start an activity for result; its intent is read and consumed here,
        // checked against cls, and used to build the sub-screen.
        tap(page(a).findViewById(rowId))
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val sub = start(cls, started.intent)
        use(sub)
        // The sub-screen must have set RESULT_OK; its result intent is then delivered to the add
        // screen as a real return would deliver it.
        assertEquals(Activity.RESULT_OK, shadowOf(sub).resultCode)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sub).resultIntent)
    }

    /**
     * v lists year, month, day, hour and minute in the order of the pickers below and must hold
     * five values; confirming writes them to the row.
     */
    private fun pickTime(a: ZHILIY, rowId: Int, vararg v: Int) {
        tap(page(a).findViewById(rowId))
        val d = ShadowDialog.getLatestDialog()
        listOf(R.id.yearPicker, R.id.monthPicker, R.id.dayPicker, R.id.hourPicker, R.id.minutePicker)
            .forEachIndexed { i, id -> d.findViewById<NumberPicker>(id).value = v[i] }
        tap(d.findViewById(R.id.btnConfirm))
    }

    /**
     * Marks the view pressed before the click, as a real touch would.
     */
    private fun press(v: View) { v.isPressed = true; tap(v) }

    @Test
    fun addsAScheduleWithEveryField() {
        val a = open()
        // The space is kept in the field but dropped on save, as the stored content shows.
        page(a).findViewById<EditText>(R.id.add_schedule_edit).setText("周会 准备")
        pickTime(a, R.id.add_schedule_begin_time_date, 2030, 3, 6, 9, 5)   // a Wednesday
        pickTime(a, R.id.add_schedule_end_time_date, 2030, 3, 6, 10, 30)
        // With one more reminder checked, the row reads two reminders, stored as types 2 and 3.
        viaScreen(a, R.id.add_schedule_remind, com.app.main.activity.ReminderSettingActivity::class.java) {
            press(it.findViewById<CheckBox>(R.id.reminder_setting_state3))   // on time stays checked
            tap(it.findViewById(R.id.tv_right_title))
        }
        assertEquals("2次", page(a).findViewById<TextView>(R.id.add_schedule_remind).text.toString())
        viaScreen(a, R.id.add_schedule_repeat, com.app.main.activity.RepeatSettingActivity::class.java) {
            // The third repeat option stores 2 and, with a Wednesday start, reads as weekly on
            // Wednesday.
            tap(it.findViewById(R.id.schedule_repeat_radio_three))
            tap(it.findViewById(R.id.tv_right_title))
        }
        viaScreen(a, R.id.add_schedule_type, com.melvotor.planner.activity.CategorySettingActivity::class.java) {
            val grid = it.findViewById<ViewGroup>(R.id.category_setting_recycler)
            // Cell i sits in row i/3, column i%3: cell 0 is row 0 column 0, and cell 6 is row 2
            // column 0.
            val cell = { i: Int -> (grid.getChildAt(i / 3) as ViewGroup).getChildAt(i % 3) }   // rows of three
            // Cell 0 opens the custom-category dialog, and the name entered there is stored as the
            // only category.
            tap(cell(0))
            val d = ShadowDialog.getLatestDialog()
            d.findViewById<EditText>(R.id.custom_category_input_nickname).setText("健身")
            tap(d.findViewById(R.id.ok_bt))
            // Picking cell 6 stores categoryId 6 with the custom name and colour index 1 shl 2,
            // which is 4.
            tap(cell(6))
            tap(it.findViewById(R.id.tv_right_title))
        }
        viaScreen(a, R.id.add_schedule_remarks, com.app.main.activity.RemarksSettingActivity::class.java) {
            it.findViewById<EditText>(R.id.remarks_setting_edit_remarks).setText("带电脑")
            tap(it.findViewById(R.id.remarks_setting_right_title))
        }
        assertEquals("每周三", page(a).findViewById<TextView>(R.id.add_schedule_repeat).text.toString())
        // Save on the title bar stores the schedule, posts one addSchedule event and finishes the
        // screen.
        tap(a.findViewById(R.id.tv_right_title))

        val s = ScheduleStore.loadSchedules().single()
        // The first schedule in an empty store gets id 1.
        assertEquals(1, s.id)
        assertEquals("周会准备", s.content)
        assertEquals("2030年3月6日", s.date)
        assertEquals(listOf(2030, 3, 6, 9, 5, 2030, 3, 6, 10, 30),
            listOf(s.beginYear, s.beginMonth, s.beginDay, s.beginHour, s.beginMinute, s.endYear, s.endMonth, s.endDay, s.endHour, s.endMinute))
        assertEquals(listOf(2, 3), s.remindList!!.map { it.type })
        assertEquals(2, s.repeatSetting)
        assertEquals(1 shl 2, s.colorIndex)
        assertEquals(6 to "健身", s.categoryId to s.categoryString)
        assertEquals("健身", ScheduleStore.loadCategories().single().data)
        assertEquals("带电脑", s.remarksString)
        assertEquals(listOf("addSchedule"), posted)
        assertTrue(a.isFinishing)
    }

    @Test
    fun emptyContentIsRefused() {
        val a = open()
        // Whitespace-only content counts as empty.
        page(a).findViewById<EditText>(R.id.add_schedule_edit).setText("   ")
        tap(a.findViewById(R.id.tv_right_title))
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(ScheduleStore.loadSchedules().isEmpty())
        assertFalse(a.isFinishing)
    }

    @Test
    fun endNotAfterStartIsRefused() {
        val a = open()
        pickTime(a, R.id.add_schedule_begin_time_date, 2030, 3, 6, 9, 5)
        // An end equal to the start is refused: the toast shows, the end row is cleared and
        // endYear stays 0.
        pickTime(a, R.id.add_schedule_end_time_date, 2030, 3, 6, 9, 5)
        assertEquals("结束时间不能早于或等于开始时间", ShadowToast.getTextOfLatestToast())
        assertEquals("", page(a).findViewById<TextView>(R.id.add_schedule_end_time_date).text.toString())
        assertEquals(0, form(a).endYear)
    }

    @Test
    fun editingKeepsTheIdAndANewOneTakesAFreshId() {
        val old = Schedule("2030年3月6日", 0, 0, 5, "旧", 2030, 3, 6, 0, 0, 2030, 3, 6, 12, 0)
        ScheduleStore.saveSchedules(listOf(old, Schedule("2030年3月7日", 545, 0, 6, "乙", 2030, 3, 7, 9, 5)))
        // The store starts with schedules 5 and 6 and the id counter at 6; the final assert shows
        // that the edit keeps 5 and a new schedule gets 7.
        common.util.AppUtils.put("schedule_id", 6)
        // launch needs a host activity to start from; the intent it starts is then built into the
        // editor.
        val host = start(Activity::class.java)
        ZHILIY.launch(host, 0, old)
        start(ZHILIY::class.java, shadowOf(host).nextStartedActivity)
        // recreate returns the same controller, so opened still tracks the rebuilt screen.
        val a = opened.last().recreate().get() as ZHILIY   // a rotation keeps the schedule being edited
        ShadowLooper.idleMainLooper()
        // The end row reads year-month-day, two spaces, then hour:minute with minutes padded to
        // two digits.
        assertEquals("2030-3-6  12:00", page(a).findViewById<TextView>(R.id.add_schedule_end_time_date).text.toString())
        tap(page(a).findViewById(R.id.add_schedule_begin_time_date))   // midnight stays midnight
        val d = ShadowDialog.getLatestDialog()
        assertEquals(0 to 0, d.findViewById<NumberPicker>(R.id.hourPicker).value to d.findViewById<NumberPicker>(R.id.minutePicker).value)
        // Cancel leaves the begin time as it was.
        tap(d.findViewById(R.id.btnCancel))
        val edit = page(a).findViewById<EditText>(R.id.add_schedule_edit)
        assertEquals("旧", edit.text.toString())
        edit.setText("新")
        tap(a.findViewById(R.id.tv_right_title))
        opened.removeLast().pause().stop().destroy()   // the saved screen closes
        val b = open()
        page(b).findViewById<EditText>(R.id.add_schedule_edit).setText("丙")
        tap(b.findViewById(R.id.tv_right_title))
        // Sorted by id so the store's own order does not affect the check.
        assertEquals(listOf(5 to "新", 6 to "乙", 7 to "丙"), ScheduleStore.loadSchedules().map { it.id to it.content }.sortedBy { it.first })
    }

    @Test
    fun cancelAsksFirst() {
        val a = open()
        // The title-bar cancel only opens a dialog; the screen closes once the dialog is
        // confirmed, with nothing stored.
        tap(a.findViewById(R.id.tv_cancel))
        assertFalse(a.isFinishing)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        assertTrue(a.isFinishing)
        assertTrue(ScheduleStore.loadSchedules().isEmpty())
    }

    @Test
    fun lunarDates() {
        // toLunar takes a Gregorian year, month and day and returns the lunar month name followed
        // by the day name.
        assertEquals(listOf("正月", "初一"), LunarUtil.toLunar(2024, 2, 10).toList())
        assertEquals(listOf("八月", "十五"), LunarUtil.toLunar(2024, 9, 17).toList())
        // 2023 has a leap second month, so the month name carries the leap prefix.
        assertEquals(listOf("闰二月", "初一"), LunarUtil.toLunar(2023, 3, 22).toList())
        // The last lunar month can end on day 30 or on day 29, as this year and 2025 show.
        assertEquals(listOf("腊月", "三十"), LunarUtil.toLunar(2023, 1, 21).toList())
        assertEquals(listOf("腊月", "廿九"), LunarUtil.toLunar(2025, 1, 28).toList())
    }
}
