/*
 * Reuses the permission dialog's layout, swapping in the denial message and a settings label for
 * the confirm text.
 */
package app.permission.dialog

import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bs.blood.zhili.R

/**
 * Tells that a permission ([type] 5: storage) was denied; confirm lets the caller open the app's
 * settings, where it can be granted by hand.
 */
class SettingsDialog(activity: FragmentActivity, type: Int) : Dialog(activity, R.style.MineDialog) {
    /**
     * Set by the caller after construction; when null, confirm acts as a plain close.
     */
    var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_permission)
        findViewById<TextView>(R.id.tv_dialog_content).setText(R.string.mine_permission_denied)
        findViewById<TextView>(R.id.tv_sure).setText(R.string.mine_go_settings)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Dismisses first, so the dialog is already gone when the callback leaves for the
            // settings screen.
            dismiss()
            callback?.onConfirm()
        }
    }

    abstract class Callback {
        abstract fun onConfirm()
    }
}
