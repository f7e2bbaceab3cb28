package app.category.ui

import android.widget.ImageView
import com.bs.blood.zhili.R
import com.app.main.activity.ScheduleDetailActivity
import app.category.ui.ScheduleRepeatDialog.RepeatListener
import app.category.ui.ScheduleStore.updateSchedule

class ScheduleTipSwitchListener(val fragment: ScheduleDetailActivity) : RepeatListener {
    /**
     * cancel applies b as given, while confirm applies !b. Both set the image and the
     * shared schedule before calling updateSchedule.
     */
    override fun cancel(b: Boolean) {
        fragment.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = b
        ScheduleDetailActivity.schedule.tipEnabled = b
        updateSchedule(ScheduleDetailActivity.schedule)
    }

    override fun confirm(b: Boolean) {
        fragment.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !b
        ScheduleDetailActivity.schedule.tipEnabled = !b
        updateSchedule(ScheduleDetailActivity.schedule)
    }

}
