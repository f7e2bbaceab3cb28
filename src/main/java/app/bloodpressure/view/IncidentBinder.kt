/*
 * Takes the incident chosen in IncidentSelectDialog, saves it on the CountdownEditActivity and
 * mirrors it into that activity's tv_incident view.
 */
package app.bloodpressure.view

import android.widget.TextView
import app.ui.dialog.event.reminder.IncidentSelectDialog
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.countdown.CountdownEditActivity

class IncidentBinder(val activity: CountdownEditActivity) : IncidentSelectDialog.OnItemSelectedListener {
    override fun onItemSelected(incident: String) {
        activity.incident = incident
        activity.findViewById<TextView>(R.id.tv_incident).text = activity.incident
    }
}
