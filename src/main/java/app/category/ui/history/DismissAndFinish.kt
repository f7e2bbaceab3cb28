package app.category.ui.history

import app.category.ui.ConfirmDialog as Callback
import com.lanravik.cvxbdgx.history.ZHILIU

class DismissAndFinish(dialog: Callback, helper: ZHILIU) : Callback.ConfirmListener {
    val dialog: Callback = dialog
    val helper: ZHILIU = helper
    /**
     * Closes the dialog before the helper finishes.
     */
    override fun onConfirm() {
        dialog.dismiss()
        helper.finish()
    }

}
