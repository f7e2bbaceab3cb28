/*
 * Reads the stored blood-sugar list back from app storage and decodes it with Gson.
 * DeleteAllListener clears the same key by writing an empty string.
 */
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
        val json = AppUtils.getString("XueTang")
        // A missing or empty value yields a new empty list, so a cleared store reads as no
        // records.
        return if (TextUtils.isEmpty(json)) {
            ArrayList<BloodSugarRecord>()
        } else {
            // The TypeToken keeps the element type, so Gson builds BloodSugarRecord objects
            // instead of maps.
            val type = object : TypeToken<List<BloodSugarRecord>>() {}.type
            Gson().fromJson<ArrayList<BloodSugarRecord>>(json, type)
        }
    }
}
