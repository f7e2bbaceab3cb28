/*
 * Opens ReminderSettingActivity from the fragment's activity for a result, handing over the
 * fragment's reminders through a static field set just before the launch.
 */
package app.category.ui

import android.content.Intent

import com.app.main.activity.ReminderSettingActivity

internal class ReminderEditorLauncher(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        ReminderSettingActivity.reminderItems = fragment.reminders
        // Launched on the activity, so result 10001 reaches the activity's onActivityResult, not
        // the fragment's.
        act.startActivityForResult(
            Intent(act, ReminderSettingActivity::class.java),
            10001,
        )
    }
}
