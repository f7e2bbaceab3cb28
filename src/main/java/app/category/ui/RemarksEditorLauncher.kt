/*
 * Starts the remarks settings screen for a result with request code 10004, after copying the
 * fragment's remarks into a static field, since the Intent carries no extras.
 */
package app.category.ui

import android.content.Intent

import com.app.main.activity.RemarksSettingActivity

internal class RemarksEditorLauncher(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        RemarksSettingActivity.remarks = fragment.remarks
        act.startActivityForResult(
            Intent(act, RemarksSettingActivity::class.java),
            10004,
        )
    }
}
