/*
 * Checks the main activity ZHILID under Robolectric: start-up from the manifest, tab switching,
 * leaving with two back presses, the home entries, an article from the kepu list and the usage
 * animation screen. Tabs are switched by clicking the bottom bar and idling the main looper. Each
 * tab is then read back through its text colour and the resource id its icon was created from. In
 * kepuRowOpensItsBody, touches are sent through the activity in window coordinates, so the list is
 * dragged and tapped the way a finger would do it.
 */
package com.lanravik.cvxbdgx

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.main.activity.ScheduleActivity
import com.bs.blood.zhili.R
import com.health.ui.kepu.KepuDetailActivity
import com.jghhf.vnnbhf.ZHILIJ
import com.lanravik.cvxbdgx.asswddx.WebActivity
import com.lanravik.cvxbdgx.history.BloodSugarActivity
import com.lanravik.cvxbdgx.pwsdfvg.BloodPressureActivity
import com.lanravik.cvxbdgx.szxddf.UsageAnimationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun launch(): ZHILID = Robolectric.buildActivity(ZHILID::class.java).setup().get()

    /**
     * The drawable shadow keeps the resource id the drawable was loaded from, so selected and
     * unselected icons can be told apart.
     */
    private fun iconOf(a: ZHILID, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun launchShowsHomeAndTabsSwitchByHideShow() {
        // Started as Android starts it: the Application from the manifest, then its launcher activity.
        val app = RuntimeEnvironment.getApplication()
        // The Application is ZHILIJ and the Koin global context exists, so Koin was started before
        // any activity.
        assertTrue(app is ZHILIJ && GlobalContext.getOrNull() != null)
        // The manifest's launcher intent targets ZHILID, and the activity is then started with
        // that same intent.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(ZHILID::class.java.name, launcher.component!!.className)
        val a = Robolectric.buildActivity(ZHILID::class.java, launcher).setup().get()
        assertTrue(a.findViewById<View>(R.id.iv_home_xygl).isShown)
        // At start the home tab is selected, with its text in the close colour and its icon
        // home_click.
        assertEquals(a.getColor(R.color.close), a.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(R.drawable.home_click, iconOf(a, R.id.iv_one))

        // Tab three brings up the kepu fragment and hides the home content, and tabs one and three
        // swap colours and icons.
        a.findViewById<View>(R.id.ll_three).performClick()
        ShadowLooper.idleMainLooper()
        val kepu = a.kepuFragment!!
        assertTrue(kepu.requireView().isShown)
        assertFalse(a.findViewById<View>(R.id.iv_home_xygl).isShown)
        assertEquals(a.getColor(R.color.main_text), a.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(a.getColor(R.color.close), a.findViewById<TextView>(R.id.tv_three).currentTextColor)
        assertEquals(R.drawable.home_noclick, iconOf(a, R.id.iv_one))
        assertEquals(R.drawable.kepu_click, iconOf(a, R.id.iv_three))

        // Re-tapping the shown tab changes nothing.
        val children = a.findViewById<ViewGroup>(R.id.frame_content).childCount
        a.findViewById<View>(R.id.ll_three).performClick()
        ShadowLooper.idleMainLooper()
        // The same fragment is kept and no child is added to frame_content, so tabs are shown and
        // hidden rather than rebuilt.
        assertSame(kepu, a.kepuFragment)
        assertEquals(children, a.findViewById<ViewGroup>(R.id.frame_content).childCount)
        assertTrue(kepu.requireView().isShown)

        // Each other tab takes the selected colour and hides the kepu fragment. The loop ends on
        // home, so its content shows again.
        for ((tab, text) in listOf(R.id.ll_four to R.id.tv_four, R.id.ll_five to R.id.tv_five, R.id.ll_one to R.id.tv_one)) {
            a.findViewById<View>(tab).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(a.getColor(R.color.close), a.findViewById<TextView>(text).currentTextColor)
            assertFalse(kepu.requireView().isShown)
        }
        assertTrue(a.findViewById<View>(R.id.iv_home_xygl).isShown)
    }

    @Test
    fun backTwiceLeaves() {
        val a = launch()
        // The first back press only shows the press-again toast; the second one finishes the
        // activity.
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val a = launch()
        val expected = listOf(R.id.iv_home_xygl to BloodPressureActivity::class.java,
            R.id.iv_home_xtgl to BloodSugarActivity::class.java,
            R.id.iv_home_rctj to ScheduleActivity::class.java,
            R.id.tv_home_bah to WebActivity::class.java)
        // Each click queues one intent and nextStartedActivity pops it, so every entry is checked
        // against its own screen.
        for ((id, screen) in expected) {
            a.findViewById<View>(id).performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
        }
    }

    @Test
    fun kepuRowOpensItsBody() {
        val a = launch()
        a.findViewById<View>(R.id.ll_three).performClick()
        ShadowLooper.idleMainLooper()
        val rv = a.kepuFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_kepu)
        assertEquals(8, rv.adapter!!.itemCount)
        // On the small default screen the eighth article is below the list until a drag up brings it in.
        val at = IntArray(2).also { rv.getLocationInWindow(it) }
        // Drags from 5 px above the list's bottom edge up to y = 5 in ten equal moves. If from is
        // 605, each step moves 60 px and the tenth lands on 5.
        val x = at[0] + rv.width / 2f
        val from = at[1] + rv.height - 5f
        touch(a, MotionEvent.ACTION_DOWN, x, from)
        for (step in 1..10) touch(a, MotionEvent.ACTION_MOVE, x, from - step * (from - 5) / 10)
        touch(a, MotionEvent.ACTION_UP, x, 5f)
        // Child 7 is the eighth laid-out row, and its centre must now sit above the list's bottom
        // edge before it is tapped.
        val row = IntArray(2).also { rv.getChildAt(7).getLocationInWindow(it) }
        val y = row[1] + rv.getChildAt(7).height / 2f
        assertTrue(y < at[1] + rv.height)
        // A down and an up at the same point make a tap, and idling runs the click so the detail
        // intent is queued.
        touch(a, MotionEvent.ACTION_DOWN, x, y)
        touch(a, MotionEvent.ACTION_UP, x, y)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(KepuDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(KepuDetailActivity::class.java, intent).setup().get()
        // Shows the eighth article's title; its body is the string kepu_body_8 in the scroll
        // view's only child.
        assertEquals("2024年的新血压标准公布", detail.findViewById<TextView>(R.id.tv_kepu_details_title).text.toString())
        val body = detail.findViewById<NestedScrollView>(R.id.fl_kepu_details).getChildAt(0) as TextView
        assertEquals(detail.getString(R.string.kepu_body_8), body.text.toString())
        detail.findViewById<View>(R.id.iv_kepu_details_back).performClick()
        assertTrue(detail.isFinishing)
    }

    /**
     * Down time and event time are both the current uptime, and metaState is 0. A new event is
     * obtained and dispatched through the activity on every call.
     */
    private fun touch(a: ZHILID, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun usageAnimationRunsUntilClosed() {
        // Built as an activity; the animation is running once setup finishes and stopped after
        // destroy.
        val controller = Robolectric.buildActivity(UsageAnimationDialog::class.java).setup()
        val anim = controller.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
