package app.login.sms

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helper: pads a screen's top bar by the status-bar height, and switches the
 * status-bar text between dark and light. The other names are the ones the screens call.
 */
object AuthRepository {

    fun fitStatusBar(activity: Activity?, view: View?) {
        if (activity != null && view != null) ImmersionBar.setTitleBar(activity, view)
    }

    fun setupTopBar(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun applyTopPadding(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun adjustTopPadding(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun applyTopInset(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun setTopPadding(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun adjustTopView(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun applyStatusBar(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun applyTitleBar(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun bindStatusBar(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun initTop(activity: Activity?, view: View?) = fitStatusBar(activity, view)
    fun init(activity: Activity?, view: View?) = fitStatusBar(activity, view)

    /** Transparent status bar; dark = dark text and icons for a light top bar. */
    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }

    fun setLightStatusBar(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setStatusBarMode(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setFullScreen(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setLightMode(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setFlag(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setup(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
}

fun Activity.adjustTop(view: View?) = AuthRepository.fitStatusBar(this, view)

fun Activity.setFullScreen(dark: Boolean) = AuthRepository.setStatusBarDark(this, dark)
