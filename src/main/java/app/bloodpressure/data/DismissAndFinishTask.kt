/*
 * Confirm-dialog task that dismisses the dialog first and then finishes the given RecordSaver.
 */
package app.bloodpressure.data

import app.bloodpressure.record.data.ui.ConfirmDialog
import com.lanravik.cvxbdgx.pwsdfvg.RecordSaver

class DismissAndFinishTask(
    private val dialog: ConfirmDialog,
    private val activity: RecordSaver
) : ConfirmDialog.Task {
    override fun execute() {
        dialog.dismiss()
        activity.finish()
    }
}
