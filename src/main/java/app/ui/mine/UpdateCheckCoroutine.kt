/*
 * Checks for an app update inside a coroutine: it fetches a config for the referenced element,
 * parses its value into version info and compares that with the installed version name. A newer
 * version opens an update dialog, kept on the fragment; most other outcomes end in a toast.
 */
package app.ui.mine

import app.network.client.ApiFactory
import app.permission.dialog.UpdateDialog
import app.version.ext.isNewerVersion
import common.util.AppUtils.getAppVersionName
import common.util.AppUtils.showToast
import com.entity.config.ConfigData
import com.entity.config.ConfigElement
import com.entity.config.VersionInfo
import com.google.gson.Gson
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

class UpdateCheckCoroutine(
    private val bean: Ref.ObjectRef<ConfigElement>, private val fragment: MineFragment
) {
    suspend fun invoke() {
        try {
            val response = ApiFactory(1).createService().fetchConfig(bean.element)
            if (response.code != 200 || response.data == null) {
                showToast("您已是最新版本")
                return
            }
            val data: ConfigData = response.data!!
            if (data.configValue.isNullOrEmpty()) {
                showToast("您已是最新版本");
                return
            }
            // Parsed before the status check, so malformed JSON yields the failure toast even when
            // status is not 1.
            val info = Gson().fromJson(data.configValue, VersionInfo::class.java)
            if (data.status != 1) {
                showToast("您已是最新版本");
                return
            }
            // An enabled config without a usable version gives no feedback
            if (info == null || info.versionId == null) {
                return
            }
            if (isNewerVersion(getAppVersionName(), info.versionId!!)) {
                val activity = fragment.requireActivity()
                // A null body, URL or mustUpdate flag throws here and ends in the failure toast.
                val dialog = UpdateDialog(
                    activity, info.versionId!!, info.versionBody!!, info.downloadUrl!!, info.mustUpdate!!
                )
                fragment.updateDialog = dialog
                dialog.show()
            } else {
                showToast("您已是最新版本")
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed check.
            throw e
        } catch (t: Exception) {
            // Network, parse and null-assertion failures all show that the check failed.
            showToast("检查更新失败")
        }
    }
}
