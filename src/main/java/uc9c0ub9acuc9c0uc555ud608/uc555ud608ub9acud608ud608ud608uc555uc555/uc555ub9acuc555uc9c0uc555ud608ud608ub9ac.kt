package uc9c0ub9acuc9c0uc555ud608.uc555ud608ub9acud608ud608ud608uc555uc555

import common.util.AppUtils

/** Reads a stored flag from the app's preferences (false when absent). */
object uc555ub9acuc555uc9c0uc555ud608ud608ub9ac {
    fun 지리압혈압리(key: String): Boolean = AppUtils.getBoolean(key)
}
