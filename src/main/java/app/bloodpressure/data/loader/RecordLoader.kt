package app.bloodpressure.data.loader

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord
import common.util.AppUtils

object RecordLoader {

    // records are kept as a JSON list under the "xueya" key
    @JvmStatic
    fun loadRecords(): ArrayList<BloodPressureRecord> {
        val json = AppUtils.getString("xueya")
        // A missing or empty stored value gives a new empty list without calling Gson.
        return if(TextUtils.isEmpty(json)){
            ArrayList<BloodPressureRecord>()
        }else {
            // The TypeToken keeps the element type, so Gson builds BloodPressureRecord objects rather
            // than untyped maps.
            val type = object: TypeToken<List<BloodPressureRecord>>() {}.type
            Gson().fromJson<ArrayList<BloodPressureRecord>>(json, type)
        }
    }
}
