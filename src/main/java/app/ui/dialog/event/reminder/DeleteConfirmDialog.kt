/*
 * Asks the user to confirm a deletion. delete() is called on target only when the confirm button
 * is tapped, and the dialog then closes. The cancel button, the back key and a touch outside the
 * dialog close it without deleting anything.
 */
package app.ui.dialog.event.reminder

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.permission.base.BaseDialog
import app.permission.ext.attachView
import com.bs.blood.zhili.R

class DeleteConfirmDialog(
    private val activity: Activity
) : BaseDialog(activity) {

    interface Deletable {
        fun delete()
    }

    /**
     * When this is null, confirm only closes the dialog.
     */
    var target: Deletable? = null

    // 弹窗布局资源ID
    override fun getLayoutId(): Int = R.layout.dialog_delete_confirm

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        // Both cancel paths close the dialog without calling target.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        activity.attachView(findViewById(R.id.fl_container))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            target?.delete()
            dismiss()
        }
    }

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null
}
