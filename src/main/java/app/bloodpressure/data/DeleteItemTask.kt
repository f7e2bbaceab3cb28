/*
 * Removes the record in SaveActivity.currentRecord from storage by matching ids, then writes the
 * remaining list back under "xueya". It notifies the listener with "delete", shows a toast and
 * finishes the activity.
 */
package app.bloodpressure.data

import app.bloodpressure.data.loader.RecordLoader
import app.bloodpressure.record.data.ui.ConfirmDialog
import app.util.CalendarFormatUtil.saveList
import com.lanravik.cvxbdgx.pwsdfvg.SaveActivity
import common.util.AppUtils

class DeleteItemTask(
    private val activity: SaveActivity,
) : ConfirmDialog.Task {
    override fun execute() {
        // This throws when currentRecord is null, before anything is loaded or written.
        val record = SaveActivity.currentRecord!!
        val list = RecordLoader.loadRecords()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Every entry with this id is removed, not just the first, so duplicates go too.
            if (entry.id == record.id) {
                iterator.remove()
            }
        }
        // An empty list is stored as an empty string
        if (list.isEmpty()) {
            AppUtils.putString("xueya", "")
        } else {
            saveList(list, "xueya")
        }
        SaveActivity.listener?.onStatusChanged("delete")
        AppUtils.showToast("删除成功")
        activity.finish()
    }
}
