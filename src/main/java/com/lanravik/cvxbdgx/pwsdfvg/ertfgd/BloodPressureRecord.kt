package com.lanravik.cvxbdgx.pwsdfvg.ertfgd

/**
 * One blood-pressure reading: data is the day [y, m, d], time is [y, M, d, H, m], ssy the systolic and szy the
 * diastolic value. A JSON list of them is kept under "xueya".
 */
class BloodPressureRecord(
    var id: Long = 0,
    var data: IntArray = IntArray(3),
    var time: IntArray? = null,
    var ssy: Int = 0,
    var szy: Int = 0
)
