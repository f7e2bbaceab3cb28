package app.category.ui.history

import app.category.ui.ConfirmDialog
import com.lanravik.cvxbdgx.history.ZHILIU

class DismissAndFinish(dialog: ConfirmDialog, helper: ZHILIU) : ConfirmDialog.ConfirmListener {
    val dialog: ConfirmDialog = dialog
    val helper: ZHILIU = helper
    /**
     * Closes the dialog before the helper finishes.
     */
    override fun onConfirm() {
        dialog.dismiss()
        helper.finish()
    }

}
