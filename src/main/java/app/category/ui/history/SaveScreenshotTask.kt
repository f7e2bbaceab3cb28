/*
 * Captures the activity's save-all section as an image when invoked; the cached lookup must return
 * a LinearLayout, or the cast throws before anything is saved.
 */
package app.category.ui.history

import android.widget.LinearLayout
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.history.ZHILIV
import common.util.AppUtils.createBitmapByView
import common.util.AppUtils.saveBitmap

/**
 * Renders the ll_edit_xuetang_save_all layout into a bitmap and saves it through saveBitmap.
 */
class SaveScreenshotTask(val activity: ZHILIV) : () -> Unit {
    override fun invoke() {
        val view = activity.findCachedViewById(R.id.ll_edit_xuetang_save_all) as LinearLayout
        saveBitmap(activity, createBitmapByView(activity, view))
    }
}
