/*
 * Checks the countdown tab of ZHILID and its editor under Robolectric: adding, validating,
 * editing, swiping to delete and pinning events kept in CountdownStore. openTab builds the main
 * activity into main and must run first, because openEditor and refresh read it. openEditor pops
 * the intent the last tap started and builds the editor with it. Every tap advances the RxJava
 * test clock by three seconds so throttled clicks get through. Results are checked both in the
 * store and in the rows of rv_countdown.
 */
package com.lanravik.cvxbdgx.countdown

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.countdown.store.CountdownStore
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.ZHILID
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent
import com.lanravik.cvxbdgx.llllsd.yttfgfd.ZHILIE
import com.shawnlin.numberpicker.NumberPicker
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
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    // Taps are throttled per two seconds: a virtual clock lets a view be tapped again.
    private val clock = TestScheduler()
    private lateinit var main: ActivityController<ZHILID>

    @Before
    fun setUp() {
        // RxJava 1 time-based operators run on the computation scheduler by default, so returning
        // the test clock here puts every throttle under its control.
        RxJavaHooks.setOnComputationScheduler { clock }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    private fun tap(v: View) {
        // Three seconds is past the two-second window, so the previous tap never suppresses this
        // one.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun openTab(): View {
        main = Robolectric.buildActivity(ZHILID::class.java).setup()
        tap(main.get().findViewById(R.id.ll_four))
        return main.get().countdownFragment!!.requireView()
    }

    private fun openEditor(): CountdownEditActivity {
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(CountdownEditActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CountdownEditActivity::class.java, intent).setup().get()
    }

    /**
     * Sets each picker's value directly instead of scrolling it, then confirms with tv_sure.
     */
    private fun pickDate(e: CountdownEditActivity, date: LocalDate) {
        tap(e.findViewById(R.id.tv_date))
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<NumberPicker>(R.id.set_year).value = date.year
        assertEquals("${date.year}", (d.findViewById<NumberPicker>(R.id.set_year).getChildAt(0) as TextView).text.toString())   // no digit grouping
        d.findViewById<NumberPicker>(R.id.set_month).value = date.monthValue
        d.findViewById<NumberPicker>(R.id.set_day).value = date.dayOfMonth
        tap(d.findViewById(R.id.tv_sure))
    }

    private fun pickIncident(e: CountdownEditActivity, row: Int) {
        tap(e.findViewById(R.id.tv_incident))
        val d = ShadowDialog.getLatestDialog()
        val wheel = d.findViewById<ZHILIE>(R.id.scroll_incident_select)
        // Scrolls the wheel by whole rows, using the first item's height; row 1 scrolls one
        // height. Then 500 ms of looper time lets delayed work posted by the scroll run before
        // confirming. Row 1 gives the 生日 incident.
        wheel.scrollTo(0, (wheel.getChildAt(0) as ViewGroup).getChildAt(0).height * row)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(d.findViewById(R.id.tv_select_sure))
    }

    private fun row(root: View, i: Int): View = root.findViewById<RecyclerView>(R.id.rv_countdown).getChildAt(i)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Pausing and resuming main makes the tab show the stored list again.
     */
    private fun refresh() { main.pause().resume(); ShadowLooper.idleMainLooper() }

    /**
     * Two future events with ids 1 and 2, in 2030 and 2031.
     */
    private fun seed() = CountdownStore.saveList(mutableListOf(
        HistoryEvent(1, "甲", 2030, 1, 1, "事件"), HistoryEvent(2, "乙", 2031, 2, 2, "工作")))

    @Test
    fun addFutureAndPastEventsShowsRowsAndHeader() {
        val root = openTab()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_empty).visibility)
        // Both dates are the first of a month, two months ahead and one year back, so neither
        // depends on today's day of the month.
        val future = LocalDate.now().plusMonths(2).withDayOfMonth(1)
        val past = LocalDate.now().minusYears(1).withDayOfMonth(1)

        tap(root.findViewById(R.id.iv_add))
        val first = openEditor()
        // A new editor is titled 新建事件, while one opened from a row shows 事件详情.
        assertEquals("新建事件", text(first.window.decorView, R.id.tv_title))
        first.findViewById<EditText>(R.id.edt_title).setText("生日会")
        pickDate(first, future)
        pickIncident(first, 1)
        assertEquals("生日", text(first.window.decorView, R.id.tv_incident))
        tap(first.findViewById(R.id.iv_save))
        assertTrue(first.isFinishing)

        tap(root.findViewById(R.id.iv_add))
        val second = openEditor()
        second.findViewById<EditText>(R.id.edt_title).setText("公司成立纪念日")
        pickDate(second, past)
        tap(second.findViewById(R.id.iv_save))
        refresh()

        // New events take ids 1 and 2 in the order they were saved.
        assertEquals(listOf(1, 2), CountdownStore.loadList().map { it.id })
        val ahead = ChronoUnit.DAYS.between(LocalDate.now(), future)
        val ago = ChronoUnit.DAYS.between(past, LocalDate.now())
        // Long titles are cut to five characters: 公司成立纪念日 shows as 公司成立纪, while 生日会 fits whole.
        // Future rows read 还有 and past rows 已经.
        assertEquals("距离生日会 还有", text(row(root, 0), R.id.tvTitle))
        assertEquals("${ahead}天", text(row(root, 0), R.id.tvRemainDays))
        assertEquals("距离公司成立纪 已经", text(row(root, 1), R.id.tvTitle))
        assertEquals("${ago}天", text(row(root, 1), R.id.tvRemainDays))
        // Dates print as year.month.day without zero padding.
        assertEquals("${past.year}.${past.monthValue}.1", text(row(root, 1), R.id.tvDate))
        val bg = { i: Int -> shadowOf(row(root, i).findViewById<View>(R.id.contentLayout).background).createdFromResId }
        // Upcoming and past rows get different backgrounds.
        assertEquals(R.mipmap.hy, bg(0))
        assertEquals(R.mipmap.fd, bg(1))
        // The header counts down to the upcoming event and shows its date, two spaces and the
        // weekday.
        assertEquals("$ahead", text(root, R.id.tv_countdown_time))
        assertTrue(text(root, R.id.tv_countdown_date).startsWith("${future.year}.${future.monthValue}.1  周"))
    }

    @Test
    fun titleAndDateAreRequired() {
        val root = openTab()
        tap(root.findViewById(R.id.iv_add))
        val e = openEditor()
        // The title is checked before the date, and a title with padding spaces passes that check.
        tap(e.findViewById(R.id.iv_save))
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        e.findViewById<EditText>(R.id.edt_title).setText("  考试 ")
        tap(e.findViewById(R.id.iv_save))
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast())
        assertFalse(e.isFinishing)
        // Nothing is stored after either refusal.
        assertTrue(CountdownStore.loadList().isEmpty())
    }

    @Test
    fun editKeepsTheIdAndANewEventTakesAFreshOne() {
        seed()
        // Puts the id counter at 2, matching the seeded ids, so the next new event gets 3.
        common.util.AppUtils.put("countdown_id", 2)
        val root = openTab()
        tap(row(root, 0).findViewById(R.id.iv_edit))
        val e = openEditor()
        assertEquals("事件详情", text(e.window.decorView, R.id.tv_title))
        assertEquals("甲", e.findViewById<EditText>(R.id.edt_title).text.toString())
        e.findViewById<EditText>(R.id.edt_title).setText("丙")
        tap(e.findViewById(R.id.iv_save))
        val stored = CountdownStore.loadList()
        // Saving an edit keeps id 1 and its 2030 year but moves the event behind 乙 in the store.
        assertEquals(listOf(2 to "乙", 1 to "丙"), stored.map { it.id to it.title })
        assertEquals(2030, stored[1].mYear)

        tap(root.findViewById(R.id.iv_add))
        val added = openEditor()
        added.findViewById<EditText>(R.id.edt_title).setText("丁")
        pickDate(added, LocalDate.now().plusDays(3))
        tap(added.findViewById(R.id.iv_save))
        // Sorted by id because only ids and titles are compared here, not their order.
        assertEquals(listOf(1 to "丙", 2 to "乙", 3 to "丁"), CountdownStore.loadList().map { it.id to it.title }.sortedBy { it.first })
    }

    @Test
    fun swipedRowIsDeletedAfterConfirm() {
        seed()
        val root = openTab()
        val swipe = row(root, 0)
        val t = SystemClock.uptimeMillis()
        val y = swipe.height / 2f
        // A leftward drag from 10 px inside the row's right edge to 10 px from its left, sent to
        // the row itself with rising event times. A second of looper time then lets the row settle
        // with its content shifted left.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.width - 10f, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, swipe.width - 150f, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10f, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(swipe.findViewById<View>(R.id.contentLayout).translationX < 0)

        // Delete asks for confirmation, and after tv_sure both the store and the adapter hold only
        // id 2.
        tap(swipe.findViewById(R.id.iv_del))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        assertEquals(listOf(2), CountdownStore.loadList().map { it.id })
        assertEquals(1, root.findViewById<RecyclerView>(R.id.rv_countdown).adapter!!.itemCount)
        assertEquals("距离乙 还有", text(row(root, 0), R.id.tvTitle))
    }

    @Test
    fun pinMovesTheRowToTheTop() {
        seed()
        val root = openTab()
        // Pinning the second row puts id 2 first, both in the store and on screen.
        tap(row(root, 1).findViewById(R.id.iv_top))
        assertEquals(listOf(2, 1), CountdownStore.loadList().map { it.id })
        assertEquals("距离乙 还有", text(row(root, 0), R.id.tvTitle))
    }
}
