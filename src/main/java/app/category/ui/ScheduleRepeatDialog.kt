/*
 * Asks the user to confirm marking all items complete, or undoing that when isAllMarked is true. A
 * checkbox toggles whether the submit button is enabled. Both submit and cancel pass the
 * isAllMarked value given to the constructor back through RepeatListener, then dismiss the dialog.
 */
package app.category.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R

class ScheduleRepeatDialog(context: Context?, val isAllMarked: Boolean) : Dialog(context!!, R.style.Dialog) {
    var listener: RepeatListener? = null
    /**
     * This must be an Activity, because onCreate casts it for showInContainer and the cast throws
     * otherwise.
     */
    var dialogContext : Context? = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_repeat)
        setCanceledOnTouchOutside(false)
        // The dialog cannot be cancelled by back or an outside touch, and its buttons dismiss it
        // only when listener is set. Assign listener before show(), or the dialog cannot be
        // closed.
        this.setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        findViewById<View>(R.id.schedule_repeat_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.schedule_repeat_submit).setOnClickListener(ButtonClickListener())
        if (isAllMarked) {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "取消全部标记完成"
        } else {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "全部标记完成"
        }
        val checkBox = findViewById<CheckBox>(R.id.schedule_repeat_check)
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            // 根据复选框状态启用或禁用按钮
            findViewById<TextView>(R.id.schedule_repeat_submit).isEnabled = isChecked
        }
        showInContainer(
            dialogContext as Activity, findViewById<FrameLayout>(R.id.fy_schedule_repeat)
        )
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.schedule_repeat_submit -> {
                    if (listener != null) {
                        listener!!.confirm(isAllMarked)
                        this@ScheduleRepeatDialog.dismiss()
                    }
                }
                R.id.schedule_repeat_cancel -> {
                    if (listener != null) {
                        listener!!.cancel(isAllMarked)
                        this@ScheduleRepeatDialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Both callbacks receive the isAllMarked the dialog was built with, so a single listener can
     * tell which action was offered.
     */
    interface RepeatListener {
        fun confirm(isAllMarked: Boolean)
        fun cancel(isAllMarked: Boolean)
    }
}
