package app.category.ui.history

import app.category.ui.ConfirmDialog
import com.lanravik.cvxbdgx.history.ZHILIU

class DismissAndFinish(val dialog: ConfirmDialog, val activity: ZHILIU) : ConfirmDialog.ConfirmListener {
    /**
     * Closes the dialog before the add screen finishes.
     */
    override fun onConfirm() {
        dialog.dismiss()
        activity.finish()
    }

}
