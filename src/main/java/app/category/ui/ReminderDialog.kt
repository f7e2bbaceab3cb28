/*
 * Builds a reminder dialog for one Schedule: initViews fills in its begin time and content, then
 * wires two buttons. One button re-arms the alarm through AlarmScheduler before closing, and the
 * other only closes. The layout, the dim amount and the null enter and exit animators are supplied
 * to BaseDialog through its overrides.
 */
package app.category.ui

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.base.BaseDialog
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import java.text.DecimalFormat

class ReminderDialog(
    context: Context,
    private val schedule: Schedule
) : BaseDialog(context) {

    /**
     * Pads minutes to two digits, so beginHour 9 and beginMinute 5 show as 9:05; the hour itself
     * is not padded.
     */
    private val decimalFormat = DecimalFormat("00")

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        showInContainer(mContext as Activity, findViewById<FrameLayout>(R.id.fy_schedule_reminde))
        findViewById<TextView>(R.id.dialog_schedule_remind_begin).text =
            StringBuilder("本条开始时间：")
                .append(schedule.beginHour)
                .append(':')
                .append(decimalFormat.format(schedule.beginMinute))
                .toString()

        findViewById<TextView>(R.id.dialog_schedule_remind_message).text =
            schedule.content

        findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).setOnClickListener {
            // Sets the alarm again 10 * 60 = 600 seconds from now, then closes the dialog.
            AlarmScheduler.setAlarm(schedule, 10 * 60)
            dismiss()
        }

        // Closes the dialog without setting any new alarm for this schedule.
        findViewById<TextView>(R.id.dialog_schedule_remind_i_know).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.dialog_schedule_remind

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

}
