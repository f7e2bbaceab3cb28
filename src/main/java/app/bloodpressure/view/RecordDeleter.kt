package app.bloodpressure.view

import app.bloodpressure.main.countdown.dialog.BaseDialog
import app.bloodpressure.main.countdown.store.CountdownStore
import com.lanravik.cvxbdgx.countdown.CountdownFragment
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent

class RecordDeleter(val item: HistoryEvent, val store: CountdownFragment): BaseDialog.OnDeleteListener {
    /**
     * This runs the delete, then the refresh, then the id notification, which is skipped when the
     * adapter or its callback is null.
     */
    override fun delete() {
        CountdownStore.deleteItem(item)
        store.refresh()
        store.adapter?.callback?.onResult(item.id.toString())
    }
}
