/*
 * A yes/no dialog for blood glucose records whose message depends on type; OK closes the dialog
 * and then notifies onClickListener.
 */
package app.category.ui.history.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.bs.blood.zhili.R

/**
 * Asks before a deletion: type 1 deletes every record, type 0 the one shown.
 */
class ConfirmDialog(activity: Activity, val type: Int) : Dialog(activity, R.style.Dialog) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    var onClickListener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any type except 1 shows the single-record message.
        setContentView(R.layout.dialog_xuetang_delete)
        findViewById<TextView>(R.id.tv_xuetang_delete_msg).text =
            if (type == 1) "确定删除全部血糖记录吗？" else "确定删除这条血糖记录吗？"
        findViewById<TextView>(R.id.tv_xuetang_delete_cancel).setOnClickListener { dismiss() }
        // Dismisses before calling onConfirm, the reverse of the order in the blood pressure
        // dialog.
        findViewById<TextView>(R.id.tv_xuetang_delete_confirm).setOnClickListener { dismiss(); onClickListener?.onConfirm() }
    }
}
