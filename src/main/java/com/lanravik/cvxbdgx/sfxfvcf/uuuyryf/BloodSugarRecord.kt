package com.lanravik.cvxbdgx.sfxfvcf.uuuyryf

import java.io.Serializable

// data is [y, m, d]; time is [y, m, d, h, min]; xtz is the blood-sugar value (mmol/L)
class BloodSugarRecord(
    var id: Long = System.currentTimeMillis(),
    var data: IntArray = IntArray(3),
    var time: IntArray = IntArray(5),
    var xtz: Double = 0.0
) : Serializable
