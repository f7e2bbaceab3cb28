package app.category.ui

import android.widget.ImageView
import com.bs.blood.zhili.R
import com.app.main.activity.ScheduleDetailActivity
import app.category.ui.ScheduleRepeatDialog.RepeatListener
import app.category.ui.ScheduleStore.updateSchedule

class ScheduleTipSwitchListener(val activity: ScheduleDetailActivity) : RepeatListener {
    /**
     * cancel applies isAllMarked as given, while confirm applies !isAllMarked. Both set the
     * image and the shared schedule before calling updateSchedule.
     */
    override fun cancel(isAllMarked: Boolean) {
        activity.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = isAllMarked
        ScheduleDetailActivity.schedule.tipEnabled = isAllMarked
        updateSchedule(ScheduleDetailActivity.schedule)
    }

    override fun confirm(isAllMarked: Boolean) {
        activity.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !isAllMarked
        ScheduleDetailActivity.schedule.tipEnabled = !isAllMarked
        updateSchedule(ScheduleDetailActivity.schedule)
    }

}
