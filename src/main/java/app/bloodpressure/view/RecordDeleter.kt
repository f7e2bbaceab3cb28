/*
 * On a confirmed deletion, removes the HistoryEvent from CountdownStore, refreshes the fragment,
 * then reports the item id as a string.
 */
package app.bloodpressure.view

import app.ui.dialog.event.reminder.DeleteConfirmDialog
import app.countdown.store.CountdownStore
import com.lanravik.cvxbdgx.countdown.CountdownFragment
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent

class RecordDeleter(val item: HistoryEvent, val fragment: CountdownFragment): DeleteConfirmDialog.Deletable {
    override fun delete() {
        CountdownStore.removeItem(item)
        fragment.updateCountdown()
        // The report is skipped if the adapter or its callback is null.
        fragment.adapter?.callback?.onResult(item.id.toString())
    }
}
