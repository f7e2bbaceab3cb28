/*
 * Runs only after the storage-permission gate passes. It then closes the dialog, clears the stored
 * list, tells the main screen through the history's shared listener, and redraws.
 */
package app.module.core.history

import app.category.ui.history.dialog.ConfirmDialog
import app.permission.ext.requestPermission
import com.lanravik.cvxbdgx.history.BloodSugarHistoryActivity
import common.util.AppUtils

// Deletes every blood-sugar record once the history's delete-all dialog is confirmed.
class DeleteAllListener(
    val activity: BloodSugarHistoryActivity,
    val dialog: ConfirmDialog
) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        requestPermission(activity) {
            dialog.dismiss()
            // An empty string reads back as an empty list in BloodSugarRecordStore.getRecords.
            AppUtils.putString("XueTang", "")
            BloodSugarHistoryActivity.statusListener?.onStatusChanged("deleteAll")
            activity.refreshList()
            AppUtils.showToast("删除成功")
        }
    }
}
