/*
 * Asks for confirmation before deleting a schedule, in a centered dialog that ignores back presses
 * and outside taps. When showOptions is true, extra text and a checkbox row are shown and the
 * submit button stays disabled until the box is checked; otherwise submit is enabled at once.
 * Cancel and the tip icon close the dialog. Submit calls the listener's onConfirm and then closes,
 * but only if a listener was set.
 */
package app.category.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R

class ScheduleDeleteDialog(
    private var activity: Activity?,
    private val showOptions: Boolean
) : Dialog(activity!!, R.style.BottomDialog) {

    private var checkBox: CheckBox? = null
    private var confirmText: TextView? = null
    var listener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_schedule_delete)
        // Together with setCancelable(false), this leaves cancel, the tip icon or a submit with a
        // listener as the only ways to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.run { gravity = Gravity.CENTER }

        showInContainer(activity as Activity, findViewById<FrameLayout>(R.id.fl_container))

        checkBox = findViewById(R.id.schedule_delete_switch)
        confirmText = findViewById(R.id.schedule_delete_submit)

        // 监听事件给三个控件
        findViewById<View>(R.id.schedule_delete_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_delete_tip_icon).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_delete_submit).setOnClickListener(ClickListener())

        // 处理 showOptions
        if (showOptions) {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.VISIBLE
            confirmText?.isEnabled = false

        } else {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.GONE
            confirmText?.isEnabled = true
        }

        // Unchecking the box disables submit again, so after any change the enabled state of
        // submit matches the checkbox.
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.schedule_delete_submit).isEnabled = isChecked
        }

        activity?.let {
            showInContainer(it, findViewById<FrameLayout>(R.id.fl_container))
        }
    }

    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.schedule_delete_cancel,
                R.id.schedule_delete_tip_icon -> dismiss()

                R.id.schedule_delete_submit -> {
                    // With no listener set, tapping submit does nothing and the dialog stays open.
                    if (listener != null) {
                        listener?.onConfirm()
                        dismiss()
                    }
                }
                else -> {}
            }
        }
    }


    // 监听接口
    interface OnConfirmListener {
        fun onConfirm()
    }
}
