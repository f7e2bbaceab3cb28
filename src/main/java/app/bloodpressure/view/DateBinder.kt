/*
 * Stores a date picked in DateSelectDialog on the CountdownEditActivity and shows it in tv_date.
 */
package app.bloodpressure.view

import android.widget.TextView
import app.ui.dialog.event.reminder.DateSelectDialog
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.countdown.CountdownEditActivity

class DateBinder(val activity: CountdownEditActivity) : DateSelectDialog.OnDateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) {
        activity.year = year
        activity.month = month
        activity.day = day
        // The label reads back the activity fields just set, so it shows the stored values.
        activity.findViewById<TextView>(R.id.tv_date).text = "${activity.year}.${activity.month}.${activity.day}"
    }
}
