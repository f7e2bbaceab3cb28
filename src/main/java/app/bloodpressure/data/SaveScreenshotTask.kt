/*
 * Function object that renders the ll_edit_xueya_save_all layout of the SaveActivity into a bitmap
 * and saves that bitmap through AppUtils.
 */
package app.bloodpressure.data

import android.widget.LinearLayout
import com.lanravik.cvxbdgx.pwsdfvg.SaveActivity
import com.bs.blood.zhili.R
import common.util.AppUtils

class SaveScreenshotTask(
    private val activity: SaveActivity
) : () -> Unit {
    override fun invoke(){
        val bitmap = AppUtils.createBitmapByView(
            activity,
            activity.findCachedViewById(R.id.ll_edit_xueya_save_all) as LinearLayout
        )
        AppUtils.saveBitmap(activity, bitmap)
    }
}
