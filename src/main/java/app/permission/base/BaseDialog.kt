/*
 * Template for layout dialogs. onCreate sets the subclass layout, styles the window, then calls
 * initViews. show and dismiss play optional animator sets around the real show and dismiss.
 */
package app.permission.base

import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import com.bs.blood.zhili.R

/**
 * Base of the app's layout dialogs: a full-width transparent window dimmed by getDimAmount().
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    protected val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The dim strength comes from getDimAmount, 0.5 unless overridden; 0 would leave the
            // background undimmed.
            it.setDimAmount(getDimAmount())
        }
        // Runs last, after the content and window are set, so subclasses can find their views
        // here.
        initViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun getDimAmount(): Float = 0.5f

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    override fun show() {
        super.show()
        // Starts after super.show, when the views are on screen; a null animator means no entrance
        // animation.
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        // With no exit animator it dismisses at once. Otherwise the window stays until the
        // animation ends.
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Calls Dialog.dismiss directly, because calling this.dismiss would start the exit
                // animator again.
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
