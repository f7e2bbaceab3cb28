package com.lanravik.cvxbdgx.history

import android.app.Activity
import android.content.Intent
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import common.feature.record.bloodsugar.listener.StatusListener

// Opens the record screen on one record; the listener hears "delete" when it is deleted there.
object RecordDetailHelper {
    fun showRecordDetail(activity: Activity, record: BloodSugarRecord, listener: StatusListener?) {
        ZHILIV.currentRecord = record
        ZHILIV.deleteListener = listener
        activity.startActivity(Intent(activity, ZHILIV::class.java))
    }
}
