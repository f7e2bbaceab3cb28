/*
 * Shows a centred confirmation dialog. Its close, cancel and confirm views share one click
 * handler, and all three dismiss the dialog. Only confirm notifies the optional ConfirmListener.
 */
package app.category.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R

/**
 * activity!! throws if the activity is null, so the null check in onCreate matters only if
 * activity is later reassigned to null.
 */
class ConfirmDialog(var activity: Activity?) : Dialog(activity!!, R.style.Dialog) {
    /**
     * 确认事件监听器
     */
    interface ConfirmListener {
        fun onConfirm()
    }

    var listener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        // Neither an outside touch nor the back key closes the dialog, so the three buttons are
        // the only way to leave it.
        setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        val win = window!!
        win.attributes.gravity = Gravity.CENTER
        findViewById<View>(R.id.iv_close).setOnClickListener(
            ButtonClickListener()
        )
        findViewById<View>(R.id.tv_cancel).setOnClickListener(
            ButtonClickListener()
        )
        findViewById<View>(R.id.tv_confirm).setOnClickListener(
            ButtonClickListener()
        )
        if (activity != null) {
            showInContainer(
                activity as Activity, findViewById<FrameLayout>(R.id.fl_container)
            )
        }
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close,
                R.id.tv_cancel -> this@ConfirmDialog.dismiss()
                R.id.tv_confirm -> {
                    // If no listener is set, confirm only dismisses, the same as close and cancel.
                    if (listener != null) {
                        listener!!.onConfirm()
                    }
                    this@ConfirmDialog.dismiss()
                }
            }
        }
    }
}
