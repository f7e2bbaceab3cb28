package com.lanravik.cvxbdgx.history

import android.app.Activity
import android.content.Intent
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import common.feature.record.bloodsugar.listener.StatusListener

// Opens the add screen on a new record; the listener hears "add" when it is saved.
object RecordAddHelper {
    fun addRecord(activity: Activity, record: BloodSugarRecord, listener: StatusListener?) {
        ZHILIU.record = record
        ZHILIU.listener = listener
        activity.startActivity(Intent(activity, ZHILIU::class.java))
    }
}
