/*
 * Drives the blood-sugar screens end to end under Robolectric. Each test builds the main activity,
 * taps views, then follows the intent that the tap started into the add, record or history screen
 * and builds that screen from it. Readings reach the screens in one of two ways: through the add
 * screen's picker, or by writing records to the XueTang store key before the main screen is built.
 * A virtual clock stands in for the computation scheduler so throttled taps can follow each other
 * at once. Dialogs, toasts and started intents are read back through Robolectric shadows.
 */
package com.lanravik.cvxbdgx.history

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.module.core.history.store.BloodSugarRecordStore
import app.util.CalendarFormatUtil
import com.bs.blood.zhili.R
import com.health.tracker.history.widget.CalendarView
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import com.shawnlin.numberpicker.NumberPicker
import common.feature.record.bloodsugar.dialog.BloodSugarTipDialog
import common.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BloodSugarTest {
    // the screens throttle taps by 2 s on the computation scheduler; this clock lets a test tap again
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // Every lookup of the computation scheduler now returns the test clock, so throttle
        // windows pass only when a test advances it. The hook is global, so tearDown must undo it
        // or it carries into later test classes.
        RxJavaHooks.setOnComputationScheduler { clock }
        // Storage access is granted before any screen starts, so no permission request can stand
        // between a tap and the behaviour asserted, including saving the card as a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
        )
        // Stored before any activity is built, so the screens start in the logged-in state.
        AppUtils.putBoolean("is_login", true)
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks first and then moves the clock 3 s, one second past the 2 s throttle, so the very
     * next tap on any throttled view is accepted. Work the click posts to the main looper is not
     * drained here; helpers that need it drain it themselves.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
    }

    /**
     * setup() runs create, start, post-create and resume and makes the activity visible, so views
     * are laid out before the first assertion.
     */
    private fun main() = Robolectric.buildActivity(BloodSugarActivity::class.java).setup().get()

    /**
     * Takes the oldest started intent not yet read (reading removes it), checks that it targets
     * cls, and builds that screen with the same extras. If nothing was started, the intent is null
     * and the call fails.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * tenths is the raw picker value, one unit per 0.1, so 39 makes the main screen show 3.9. The
     * add screen must be finishing after save for the call to pass.
     */
    private fun addReading(main: BloodSugarActivity, addView: Int, tenths: Int) {
        main.tap(addView)
        val add = next(main, ZHILIU::class.java)
        add.findViewById<NumberPicker>(R.id.np_add_xuetang_xtz).value = tenths
        add.tap(R.id.tv_add_xuetang_save)
        assertTrue(add.isFinishing)
    }

    /**
     * Writes records for today straight to the XueTang key, so it must run before main() loads
     * them. Reading i gets id i+1 and time 08:i: seed(3.0, 7.5) stores id 1 at 08:00 and id 2 at
     * 08:01, and the later one becomes the latest reading.
     */
    private fun seed(vararg xtz: Double) {
        val today = AppUtils.getTodayDate()
        CalendarFormatUtil.saveList(ArrayList(xtz.mapIndexed { i, v ->
            BloodSugarRecord(id = i + 1L, data = today, time = intArrayOf(today[0], today[1], today[2], 8, i), xtz = v)
        }), "XueTang")
    }

    /**
     * Reads only the children the RecyclerView has laid out, which covers every row for the short
     * lists used here.
     */
    private fun rowTypes(rv: RecyclerView) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_xuetang_item_type).text.toString() }

    /**
     * Clicks a button on the newest dialog, then drains the main looper so the dismissal, toast
     * and finish that the click posts have all run before assertions.
     */
    private fun confirmLatestDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addLowNormalHighReadings_mainScreenAndHistoryFollow() {
        val main = main()
        assertEquals("今日血糖待记录", main.text(R.id.tv_xuetang_record))
        assertEquals("暂无记录", main.text(R.id.tv_xuetang_record_type))
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_xuetang_jskb_add).visibility)

        addReading(main, R.id.rl_xuetang_add_all, 39)
        assertEquals("低血糖", main.text(R.id.tv_xuetang_record))
        assertEquals("3.9", main.text(R.id.tv_xuetang_xtz))
        assertEquals("低血糖", main.text(R.id.tv_xuetang_record_type))
        // after the first reading the small add button replaces the big one
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_xuetang_add_all).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_xuetang_jskb_add).visibility)

        // The values 61 and 62 are one tenth apart and straddle the normal/high edge: 6.1 is
        // labelled normal and 6.2 high.
        addReading(main, R.id.iv_xuetang_jskb_add, 61)
        assertEquals("正常血糖", main.text(R.id.tv_xuetang_record))
        addReading(main, R.id.iv_xuetang_jskb_add, 62)
        assertEquals("高血糖", main.text(R.id.tv_xuetang_record))
        assertEquals("6.2", main.text(R.id.tv_xuetang_record_xtz))
        // The latest time reads year.month.day hour:minute, with month and day of one or two
        // digits, e.g. 2030.3.6 09:05.
        assertTrue(main.text(R.id.tv_xuetang_record_data).matches(Regex("\\d{4}\\.\\d{1,2}\\.\\d{1,2} \\d{2}:\\d{2}")))

        // the latest card opens the record screen on the last reading
        main.tap(R.id.rl_xuetang_new_all)
        // The record screen receives the latest reading, 6.2, through the intent that the card
        // started.
        assertEquals("6.2", next(main, ZHILIV::class.java).text(R.id.tv_record_xuetang_xtz))

        main.tap(R.id.tv_xuetang_record_more)
        val history = next(main, BloodSugarHistoryActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler)
        // History lists the readings oldest first, in the order they were added.
        assertEquals(listOf("低血糖", "正常血糖", "高血糖"), rowTypes(rv))
    }

    @Test
    fun calendarPagesByMonth_dayTapShowsTheDate_tipOpens() {
        val main = main()
        // Takes the first two entries of today's date as year and month; the month is 1-based, as
        // the December wrap below shows.
        val (y, m) = AppUtils.getTodayDate()
        main.tap(R.id.iv_xuetang_right)
        // Paging forward from December wraps to January of the next year, e.g. 2030.12 becomes
        // 2031.1.
        assertEquals(if (m == 12) "${y + 1}.1" else "$y.${m + 1}", main.text(R.id.tv_xuetang_solar))
        main.tap(R.id.iv_xuetang_left)
        assertEquals("$y.$m", main.text(R.id.tv_xuetang_solar))
        // Day cells are found by a tag equal to the day number; day 15 exists in every month.
        main.findViewById<CalendarView>(R.id.cv_xuetang_calendar).findViewWithTag<View>(15).performClick()
        assertEquals("$y.$m.15", main.text(R.id.tv_xuetang_time))
        main.tap(R.id.tv_xuetang_tip)
        assertTrue(ShadowDialog.getLatestDialog() is BloodSugarTipDialog && ShadowDialog.getLatestDialog().isShowing)
        // a save moves the calendar back to today's month, and its label follows
        main.tap(R.id.iv_xuetang_right)
        addReading(main, R.id.rl_xuetang_add_all, 50)
        assertEquals("$y.$m", main.text(R.id.tv_xuetang_solar))
    }

    @Test
    fun historyRowOpensRecord_savedAsPicture_deletedAndMainScreenFollows() {
        // Seeded before main() so the screen loads 3.0 (id 1) and 7.5 (id 2); 7.5 is the latest
        // and shows as high.
        seed(3.0, 7.5)
        val main = main()
        assertEquals("高血糖", main.text(R.id.tv_xuetang_record_type))
        main.tap(R.id.tv_xuetang_record_more)
        val history = next(main, BloodSugarHistoryActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler)
        // Row 1 is the second, newer reading, 7.5; opening it closes the history screen.
        rv.getChildAt(1).performClick()
        assertTrue(history.isFinishing)

        val record = next(history, ZHILIV::class.java)
        assertEquals("高血糖", record.text(R.id.tv_record_xuetang_type))
        record.tap(R.id.tv_record_xuetang_save)
        // Saving the card as a picture completes through posted work, so the looper is drained
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        record.tap(R.id.tv_record_xuetang_delete)
        assertEquals("确定删除这条血糖记录吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_xuetang_delete_msg).text)
        confirmLatestDialog(R.id.tv_xuetang_delete_confirm)

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(record.isFinishing)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the opened record, id 2, is removed; id 1 stays.
        assertEquals(listOf(1L), BloodSugarRecordStore.getRecords().map { it.id })
        // The main screen redraws from the remaining 3.0 reading without being rebuilt.
        assertEquals("低血糖", main.text(R.id.tv_xuetang_record_type))
        assertEquals("低血糖", main.text(R.id.tv_xuetang_record))
    }

    @Test
    fun deleteAllFromHistory_showsEmptyListAndResetsMainScreen() {
        seed(5.0, 8.0)
        val main = main()
        main.tap(R.id.tv_xuetang_record_more)
        val history = next(main, BloodSugarHistoryActivity::class.java)
        history.tap(R.id.iv_history_xuetang_delete)
        assertEquals("确定删除全部血糖记录吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_xuetang_delete_msg).text)
        confirmLatestDialog(R.id.tv_xuetang_delete_confirm)

        // Deleting everything leaves the key holding an empty string.
        assertEquals("", AppUtils.getString("XueTang"))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        val rv = history.findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler)
        // The list then holds a single plain TextView as its empty row instead of record rows.
        assertEquals(1, rv.childCount)
        assertEquals("暂无血糖记录", (rv.getChildAt(0) as TextView).text)
        assertEquals("今日血糖待记录", main.text(R.id.tv_xuetang_record))
        assertEquals("暂无记录", main.text(R.id.tv_xuetang_record_type))
    }

    @Test
    fun emptyHistory_showsEmptyLayoutAndLatestCardOpensNothing() {
        val main = main()
        // With no readings, the latest card ignores the tap and starts nothing.
        main.tap(R.id.rl_xuetang_new_all)
        assertNull(shadowOf(main).nextStartedActivity)
        main.tap(R.id.tv_xuetang_record_more)
        val rv = next(main, BloodSugarHistoryActivity::class.java).findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler)
        assertEquals(1, rv.childCount)
        assertEquals("暂无血糖记录", (rv.getChildAt(0) as TextView).text)
    }

    @Test
    fun leavingAddScreenUnsaved_asksFirst() {
        val main = main()
        main.tap(R.id.rl_xuetang_add_all)
        val add = next(main, ZHILIU::class.java)
        // Going back with nothing saved opens a confirm dialog instead of finishing.
        add.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Drained so the dialog's layout pass runs and its buttons have measured widths.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(140, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).width)   // half of a 280dp dialog
        // Cancel keeps the add screen open.
        confirmLatestDialog(R.id.tv_cancel)
        assertFalse(add.isFinishing)

        // The on-screen back arrow takes the same confirm path as system back.
        add.tap(R.id.iv_add_xuetang_back)
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming discards the entry: the screen finishes, nothing is stored and the main
        // screen stays empty.
        confirmLatestDialog(R.id.tv_confirm)
        assertFalse(dialog.isShowing)
        assertTrue(add.isFinishing)
        assertTrue(BloodSugarRecordStore.getRecords().isEmpty())
        assertEquals("今日血糖待记录", main.text(R.id.tv_xuetang_record))
    }
}
