/*
 * Exercises the blood-pressure screens through Robolectric as a user would: build the main
 * activity, tap a view, then follow the started intent into the add, record or history screen.
 * Readings arrive either from the add screen's two pickers or as value pairs written under the
 * xueya key before the main screen is built. The band test feeds the main screen one reading at a
 * time by re-seeding and reporting a save. It then checks that the history list labels the same
 * readings the same way. Every tap advances a virtual clock past the throttle and drains the main
 * looper, so each tap's posted work has run before the next assertion.
 */
package com.lanravik.cvxbdgx.pwsdfvg

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.data.loader.RecordLoader
import app.util.CalendarFormatUtil
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord
import com.shawnlin.numberpicker.NumberPicker
import common.util.AppUtils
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BloodPressureTest {
    // The main screen's taps are throttled; a virtual clock lets a test tap again at once.
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // Routes the computation scheduler to the test clock; tearDown resets it so the global
        // hook does not outlive this class.
        RxJavaHooks.setOnComputationScheduler { clock }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Stored before any activity is built, so the screens start in the logged-in state.
        AppUtils.putBoolean("is_login", true)
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    /**
     * Advances the clock 3 s before clicking, so the click lands outside any throttle window an
     * earlier tap opened. It then drains the main looper so dialogs, toasts and finishes posted by
     * the click have happened.
     */
    private fun tap(v: View) {
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun main() = Robolectric.buildActivity(BloodPressureActivity::class.java).setup().get()

    /**
     * Consumes the oldest started intent, checks its target class and builds that screen from it;
     * with nothing started, the null intent makes the call fail.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Delete, delete-all and discard dialogs all use this OK button id, so one helper confirms
     * each of them.
     */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_xueya_confirm_ok))

    /**
     * Each pair is stored under xueya with today's date and the current time, and pair i gets id
     * i+1. For example, seed(120 to 80, 150 to 95) stores ids 1 and 2, and id 2 becomes the
     * latest.
     */
    private fun seed(vararg v: Pair<Int, Int>) = CalendarFormatUtil.saveList(ArrayList(v.mapIndexed { i, (s, d) ->
        BloodPressureRecord(i + 1L, AppUtils.getTodayDate(), AppUtils.nowTime(), s, d) }), "xueya")

    /**
     * Only laid-out children are read, which covers every row for these short lists.
     */
    private fun rows(h: Activity): List<String> {
        val rv = h.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_type).text.toString() }
    }

    /**
     * ssy and szy go straight into the two pickers; the add screen must be finishing after save
     * for the call to pass.
     */
    private fun add(m: Activity, button: Int, ssy: Int, szy: Int) {
        tap(m, button)
        val saver = next(m, RecordSaver::class.java)
        saver.findViewById<NumberPicker>(R.id.np_add_xueya_ssy).value = ssy
        saver.findViewById<NumberPicker>(R.id.np_add_xueya_szy).value = szy
        tap(saver, R.id.tv_add_xueya_save)
        assertTrue(saver.isFinishing)
    }

    @Test
    fun addTwoReadings_summaryCardAndHistoryFollow() {
        val m = main()
        assertEquals("今日血压待记录", text(m, R.id.tv_xueya_record))
        assertEquals("暂无记录", text(m, R.id.tv_xueya_record_type))
        // The first reading comes from the large add button; 150 over 95 lands in the first
        // hypertension stage.
        add(m, R.id.rl_xueya_add_all, 150, 95)
        assertEquals("高血压一期", text(m, R.id.tv_xueya_record))
        assertEquals("150", text(m, R.id.tv_xueya_ssy))
        // After the first save the small + replaces the big add button.
        assertEquals(View.GONE, m.findViewById<View>(R.id.rl_xueya_add_all).visibility)
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.iv_xueya_jskb_add).visibility)
        add(m, R.id.iv_xueya_jskb_add, 118, 76)
        assertEquals("正常血压", text(m, R.id.tv_xueya_record))
        assertEquals("正常血压", text(m, R.id.tv_xueya_record_type))
        assertEquals("118", text(m, R.id.tv_xueya_record_ssy))
        assertEquals("76", text(m, R.id.tv_xueya_record_szy))
        tap(m, R.id.tv_xueya_record_more)
        // History shows both readings oldest first.
        assertEquals(listOf("高血压一期", "正常血压"), rows(next(m, RecordActivity::class.java)))
    }

    @Test
    fun bands_atTheirEdges_agreeOnSummaryCardAndHistory() {
        // Each entry parses as ((first, second), label). The zeros let one value be tested alone:
        // 0 to 110 and 180 to 0 both reach the top band, while 179 to 109, just under both edges,
        // falls one band lower.
        val cases = listOf(
            180 to 0 to "高血压三期", 0 to 110 to "高血压三期", 179 to 109 to "高血压二期", 160 to 0 to "高血压二期",
            0 to 100 to "高血压二期", 159 to 99 to "高血压一期", 140 to 0 to "高血压一期", 0 to 90 to "高血压一期",
            139 to 89 to "正常偏高", 120 to 0 to "正常偏高", 0 to 80 to "正常偏高", 119 to 79 to "正常血压",
            90 to 0 to "正常血压", 0 to 60 to "正常血压", 89 to 59 to "低血压")
        val m = main()
        for ((v, label) in cases) {
            // Re-seeding replaces the whole list with just this reading, which becomes the latest.
            seed(v)
            // Called directly with the save status so the main screen reloads and redraws without
            // going through the add screen.
            m.onStatusChanged("save")
            // The pair is the failure message, so a mismatch names the reading that failed.
            assertEquals("$v", label, text(m, R.id.tv_xueya_record))
            assertEquals("$v", label, text(m, R.id.tv_xueya_record_type))
        }
        // All cases are stored at once so the history list can be checked against the same labels,
        // row for row in seed order.
        seed(*cases.map { it.first }.toTypedArray())
        tap(m, R.id.tv_xueya_record_more)
        assertEquals(cases.map { it.second }, rows(next(m, RecordActivity::class.java)))
    }

    @Test
    fun deleteOne_removesItAndRedrawsTheMainScreen() {
        seed(120 to 80, 150 to 95)
        val m = main()
        // The latest card opens the record screen on the newest reading, 150/95.
        tap(m, R.id.rl_xueya_new_all)
        val s = next(m, SaveActivity::class.java)
        assertEquals("高血压一期", text(s, R.id.tv_record_xueya_type))
        tap(s, R.id.tv_record_xueya_delete)
        confirm()
        // Only id 2 is removed.
        assertEquals(listOf(1L), RecordLoader.loadRecords().map { it.id })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(s.isFinishing)
        // The main screen now reflects 120/80, the one reading left.
        assertEquals("正常偏高", text(m, R.id.tv_xueya_record_type))
    }

    @Test
    fun deleteAll_fromHistory_clearsStoreListAndMainScreen() {
        seed(120 to 80, 150 to 95)
        val m = main()
        tap(m, R.id.tv_xueya_record_more)
        val h = next(m, RecordActivity::class.java)
        tap(h, R.id.iv_history_xueya_delete)
        confirm()
        // After delete-all, the key holds an empty string.
        assertEquals("", AppUtils.getString("xueya"))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        val rv = h.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler)
        // The list's only child is then the empty-message TextView.
        assertEquals("暂无血压记录", (rv.getChildAt(0) as TextView).text.toString())
        assertEquals("今日血压待记录", text(m, R.id.tv_xueya_record))
        assertEquals("暂无记录", text(m, R.id.tv_xueya_record_type))
    }

    @Test
    fun historyRow_opensItsRecord_andTheCardSavesAsAnImage() {
        seed(120 to 80, 185 to 95)
        val m = main()
        tap(m, R.id.tv_xueya_record_more)
        val h = next(m, RecordActivity::class.java)
        // Row 0 is the older reading, 120/80; opening it closes the history screen.
        tap(h.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler).getChildAt(0))
        assertTrue(h.isFinishing)
        val s = next(h, SaveActivity::class.java)
        assertEquals("正常偏高", text(s, R.id.tv_record_xueya_type))
        tap(s, R.id.tv_record_xueya_save)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingTheAddScreenUnsaved_asksFirst() {
        val m = main()
        tap(m, R.id.rl_xueya_add_all)
        val saver = next(m, RecordSaver::class.java)
        // The back arrow with nothing saved asks before leaving.
        tap(saver, R.id.iv_add_xueya_back)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(saver.isFinishing)
        // Confirming discards the entry: the screen finishes and the store stays empty.
        confirm()
        assertTrue(saver.isFinishing)
        assertTrue(RecordLoader.loadRecords().isEmpty())
    }

    @Test
    fun calendar_pagesMonthsAndPicksADay() {
        val m = main()
        // Today's year and month, with the month 1-based.
        val (y, mo) = AppUtils.getTodayDate()
        assertEquals("$y.$mo", text(m, R.id.tv_xueya_solar))
        tap(m, R.id.iv_xueya_right)
        assertEquals(if (mo == 12) "${y + 1}.1" else "$y.${mo + 1}", text(m, R.id.tv_xueya_solar))
        // Two taps back from next month end one month before today's.
        tap(m, R.id.iv_xueya_left)
        tap(m, R.id.iv_xueya_left)
        // Going back from January wraps to December of the previous year.
        assertEquals(if (mo == 1) "${y - 1}.12" else "$y.${mo - 1}", text(m, R.id.tv_xueya_solar))
        // Day cells are tagged with their day number.
        tap(m.findViewById<View>(R.id.cv_xueya_calendar).findViewWithTag<View>(15))
        assertEquals(if (mo == 1) "${y - 1}.12.15" else "$y.${mo - 1}.15", text(m, R.id.tv_xueya_time))
        tap(m, R.id.tv_xueya_tip)
        assertTrue(ShadowDialog.getLatestDialog() is app.feature.main.pressure.dialog.BloodPressureTipDialog)
    }
}
