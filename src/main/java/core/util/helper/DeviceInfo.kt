package core.util.helper

import android.provider.Settings
import com.jghhf.vnnbhf.ZHILIJ
import common.util.AppUtils

/**
 * The id of this device as the API server knows it: the Android id, or a random id kept in the
 * app's preferences where there is none.
 */
object DeviceInfo {
    fun getDeviceId(): String {
        val androidId = Settings.Secure.getString(ZHILIJ.getContext().contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        return AppUtils.getString("device_id").ifEmpty {
            java.util.UUID.randomUUID().toString().also { AppUtils.putString("device_id", it) }
        }
    }
}
