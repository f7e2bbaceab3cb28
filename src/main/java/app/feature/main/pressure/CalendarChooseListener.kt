/*
 * Forwards a single-day pick from the history calendar to the blood pressure screen.
 */
package app.feature.main.pressure

import android.view.View
import com.health.tracker.history.widget.CalendarView
import com.lanravik.cvxbdgx.pwsdfvg.BloodPressureActivity
import kotlinx.android.synthetic.main.activity_blood_pressure.tv_xueya_time

// A tapped calendar day becomes the screen's date and shows as "y.m.d".
class CalendarChooseListener(val activity: BloodPressureActivity) : CalendarView.OnSingleChooseListener {
    override fun onSingleChoose(view: View?, date: IntArray) {
        // Copies the first three entries into a new array, so date needs at least three entries.
        activity.currentDate = intArrayOf(date[0], date[1], date[2])
        activity.tv_xueya_time.text = "${date[0]}.${date[1]}.${date[2]}"
    }
}
