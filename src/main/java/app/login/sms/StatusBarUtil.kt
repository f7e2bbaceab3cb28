/*
 * Thin wrappers over the ImmersionBar library; each call acts at once on the given activity's
 * window.
 */
package app.login.sms

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helper: pads a screen's top bar by the status-bar height, and switches the
 * status-bar text between dark and light.
 */
object StatusBarUtil {

    fun fitStatusBar(activity: Activity?, view: View?) {
        // A null activity or view makes this a no-op, so callers can pass a lookup that may fail.
        if (activity != null && view != null) ImmersionBar.setTitleBar(activity, view)
    }

    /** Transparent status bar; dark = dark text and icons for a light top bar. */
    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }
}
