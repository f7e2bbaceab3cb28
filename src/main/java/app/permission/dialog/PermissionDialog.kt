/*
 * Built entirely in init, so its views exist before show. Cancel only closes the dialog; confirm
 * closes it and then runs callback, which the caller assigns after construction.
 */
package app.permission.dialog

import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bs.blood.zhili.R

/**
 * Tells why the app asks for a permission ([type] 5: storage) before the system asks; confirm
 * goes on to the request.
 */
class PermissionDialog(activity: FragmentActivity, type: Int) : Dialog(activity, R.style.MineDialog) {
    /**
     * When null, confirm just closes the dialog.
     */
    var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_permission)
        findViewById<TextView>(R.id.tv_dialog_content).setText(R.string.mine_permission_storage)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }

    abstract class Callback {
        abstract fun onConfirm()
    }
}
