package app.category.ui.history

import app.module.core.history.store.BloodSugarRecordStore.getRecords
import app.category.ui.history.dialog.ConfirmDialog
import app.util.CalendarFormatUtil.saveList
import com.lanravik.cvxbdgx.history.ZHILIV
import common.util.AppUtils.saveString
import common.util.AppUtils.showToast

class DeleteRecordListener(val activity: ZHILIV) : ConfirmDialog.OnConfirmListener {

    override fun onConfirm() {

        // Throws if no current record is set.
        val record = ZHILIV.currentRecord!!

        val list = getRecords()
        val iterator = list.iterator()
        // Removes every entry with a matching id, not just the first.
        while (iterator.hasNext()) {
            if (iterator.next().id == record.id) {
                iterator.remove()
            }
        }
        // An empty list is stored as an empty string under "XueTang" rather than saved as a list.
        if (list.isEmpty()) {
            saveString("XueTang", "")
        } else {
            saveList(list, "XueTang")
        }
        ZHILIV.deleteListener?.onStatusChanged("delete")

        showToast("删除成功")
        activity.finish()
    }
}
