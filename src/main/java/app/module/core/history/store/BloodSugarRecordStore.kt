package app.module.core.history.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import common.util.AppUtils

object BloodSugarRecordStore {

    // records are kept as a JSON list under the "XueTang" key
    @JvmStatic
    fun getRecords(): ArrayList<BloodSugarRecord> {
        val jstr = AppUtils.getString("XueTang")
        return if (TextUtils.isEmpty(jstr)) {
            ArrayList<BloodSugarRecord>()
        } else {
            val type = object : TypeToken<List<BloodSugarRecord>>() {}.type
            Gson().fromJson<ArrayList<BloodSugarRecord>>(jstr, type) as ArrayList<BloodSugarRecord>
        }
    }
}
