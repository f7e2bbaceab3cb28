/*
 * Deletes every stored record once permission is granted. It dismisses the confirm dialog, loads
 * the records, removes each one and writes the result back under the "xueya" key. It then notifies
 * the listener with "deleteAll", refreshes the activity's list and shows a toast.
 */
package app.bloodpressure.data

import app.bloodpressure.data.loader.RecordLoader
import app.bloodpressure.record.data.ui.ConfirmDialog
import app.util.CalendarFormatUtil.saveList
import app.permission.ext.requestPermission
import com.lanravik.cvxbdgx.pwsdfvg.RecordActivity
import common.util.AppUtils

class DeleteAllTask(
    private val activity: RecordActivity,
    private val dialog: ConfirmDialog
) : ConfirmDialog.Task {
    override fun execute() {
        // All work runs inside this callback, so nothing is dismissed or deleted unless
        // requestPermission invokes it.
        requestPermission(activity) {
            dialog.dismiss()
            val list = RecordLoader.loadRecords()
            val iterator = list.iterator()
            // The loop removes each loaded entry, so the list is empty when the save step runs.
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
            // An empty list is stored as an empty string
            if (list.isEmpty()) {
                AppUtils.putString("xueya", "")
            } else {
                saveList(list, "xueya")
            }
            // The safe call skips notification when no listener is set; the refresh and toast
            // still run.
            RecordActivity.listener?.onStatusChanged("deleteAll")
            activity.refreshList()
            AppUtils.showToast("删除成功")
        }
    }
}
