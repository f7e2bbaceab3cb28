package app.bloodpressure.data.loader

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.PressureRecord
import common.util.AppUtils

object RecordLoader {

    // records are kept as a JSON list under the "xueya" key
    @JvmStatic
    fun loadRecords(): ArrayList<PressureRecord> {
        val jstr = AppUtils.getString("xueya")
        // A missing or empty stored value gives a new empty list without calling Gson.
        return if(TextUtils.isEmpty(jstr)){
            ArrayList<PressureRecord>()
        }else {
            // The TypeToken keeps the element type, so Gson builds PressureRecord objects rather
            // than untyped maps.
            val type = object: TypeToken<List<PressureRecord>>() {}.type
            val gson = Gson()
            gson.fromJson<ArrayList<PressureRecord>>(jstr, type) as ArrayList<PressureRecord>
        }
    }
}
