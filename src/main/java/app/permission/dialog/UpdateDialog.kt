/*
 * Fills the update layout from the constructor arguments in init. When mustUpdate is true, the
 * back key and outside taps can't close the dialog and the cancel text is hidden, so only the
 * update button remains.
 */
package app.permission.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.permission.ext.STORAGE_PERMISSIONS
import app.permission.ext.checkPermission
import com.bs.blood.zhili.R

/**
 * Offers the newer version: its number and notes; "update" opens the download once storage may be
 * written. A forced update can't be closed.
 */
class UpdateDialog(
    activity: FragmentActivity, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean
) : Dialog(activity, R.style.MineDialog) {

    init {
        setContentView(R.layout.dialog_update)
        setCancelable(!mustUpdate)
        // The version arrives without a prefix; e.g. "1.2" shows as V1.2.
        findViewById<TextView>(R.id.tv_update_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_update_body).text = versionBody
        findViewById<TextView>(R.id.tv_update_cancel).apply {
            visibility = if (mustUpdate) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_update_ok).setOnClickListener {
            // Opens the download URL in whichever app handles ACTION_VIEW. The dialog is not
            // dismissed, so a forced offer stays on screen afterwards.
            activity.checkPermission(0, STORAGE_PERMISSIONS) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
        }
    }
}
