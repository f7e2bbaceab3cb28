/*
 * A yes/no dialog for blood pressure records: onCreate picks the message from type, wires cancel
 * to close the dialog, and wires OK to run task.
 */
package app.bloodpressure.record.data.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.bs.blood.zhili.R

/**
 * Asks before an action: type 0 deletes the record shown, 1 deletes every record, 2 leaves the add screen unsaved.
 * Confirm runs the task, then closes.
 */
class ConfirmDialog(activity: Activity, val type: Int) : Dialog(activity, R.style.Dialog) {
    interface Task {
        fun execute()
    }

    /**
     * Null leaves OK doing nothing but closing the dialog; set it before the user taps OK.
     */
    var task: Task? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_xueya_confirm)
        // Any type other than 0 or 1, not just 2, gets the unsaved-exit message.
        findViewById<TextView>(R.id.tv_xueya_confirm_msg).text = when (type) {
            0 -> "确定删除这条血压记录吗？"
            1 -> "确定删除全部血压记录吗？"
            else -> "记录尚未保存，确定退出吗？"
        }
        findViewById<TextView>(R.id.tv_xueya_confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_xueya_confirm_ok).setOnClickListener {
            task?.execute()
            dismiss()
        }
    }
}
