/*
 * Drives the blood pressure screen under Robolectric. It checks that an add button starts
 * UpdateActivity while the "is_login" flag is unset, and that the record screen opens once the
 * flag is set.
 */
package app.permission.ext

import android.view.View
import com.bs.blood.zhili.R
import com.health.ui.presenter.UpdateActivity
import com.lanravik.cvxbdgx.pwsdfvg.BloodPressureActivity
import com.lanravik.cvxbdgx.pwsdfvg.RecordSaver
import common.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginGateTest {

    /** Adding a reading asks a signed-out user to log in first; once logged in it opens the add screen. */
    @Test
    fun addReadingNeedsLogin() {
        val activity = Robolectric.buildActivity(BloodPressureActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rl_xueya_add_all).performClick()
        assertEquals(UpdateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The flag is written straight into AppUtils, with no login screen in between. The same
        // activity is clicked again, so the second result depends on the flag being read at click
        // time.
        AppUtils.putBoolean("is_login", true)
        activity.findViewById<View>(R.id.iv_xueya_jskb_add).performClick()
        assertEquals(RecordSaver::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
