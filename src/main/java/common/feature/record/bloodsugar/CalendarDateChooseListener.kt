package common.feature.record.bloodsugar

import android.view.View
import android.widget.TextView
import com.bs.blood.zhili.R
import com.health.tracker.history.widget.CalendarView
import com.lanravik.cvxbdgx.history.BloodSugarActivity

// A tapped calendar day becomes the screen's date and shows as "y.m.d".
class CalendarDateChooseListener(val activity: BloodSugarActivity) : CalendarView.OnSingleChooseListener {
    override fun onSingleChoose(view: View?, date: IntArray) {
        activity.today = intArrayOf(date[0], date[1], date[2])
        activity.findViewById<TextView>(R.id.tv_xuetang_time).text = "${date[0]}.${date[1]}.${date[2]}"
    }
}
