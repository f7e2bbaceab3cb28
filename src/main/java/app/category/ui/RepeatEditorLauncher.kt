/*
 * Opens RepeatSettingActivity for a result with request code 10002, after copying the fragment's
 * repeat type and start date into that activity's static fields.
 */
package app.category.ui

import android.content.Intent

import com.app.main.activity.RepeatSettingActivity

internal class RepeatEditorLauncher(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        val repeatType = fragment.repeatType
        val year = fragment.year
        val month = fragment.month
        val day = fragment.day
        // initialRepeatType and repeatType start out equal. All inputs travel through static
        // fields, so they are assigned before the 10002 launch.
        RepeatSettingActivity.initialRepeatType = repeatType
        RepeatSettingActivity.repeatType = repeatType
        RepeatSettingActivity.year = year
        RepeatSettingActivity.month = month
        RepeatSettingActivity.day = day
        // Launched on the activity, so the 10002 result arrives at the activity's
        // onActivityResult.
        act.startActivityForResult(
            Intent(act, RepeatSettingActivity::class.java),
            10002,
        )
    }
}
