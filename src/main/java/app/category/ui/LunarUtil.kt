/*
 * Converts a Gregorian date to the names of its Chinese lunar month and day. It reads the month,
 * day and leap flag from ICU's ChineseCalendar and maps them through fixed name tables.
 */
package app.category.ui

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/** Gregorian date (month counted from 1) to the Chinese lunar month and day names. */
object LunarUtil {
    /**
     * Indexed by ChineseCalendar.MONTH, which counts from 0, so month 0 is 正月.
     */
    private val MONTHS = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** [0] is the lunar month ("闰" before a leap month), [1] the lunar day, e.g. 2024-2-10 gives 正月, 初一. */
    @JvmStatic
    fun toLunar(year: Int, month: Int, day: Int): Array<String> {
        val lunar = ChineseCalendar()
        lunar.timeInMillis = GregorianCalendar(year, month - 1, day, 12, 0).timeInMillis
        val leap = if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) "闰" else ""
        return arrayOf(leap + MONTHS[lunar.get(ChineseCalendar.MONTH)], dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH)))
    }

    /**
     * Examples: 15 gives 十五, 20 gives 二十, and 23 gives 廿三.
     */
    private fun dayName(d: Int): String = when {
        d <= 10 -> "初" + DIGITS[d - 1]
        d < 20 -> "十" + DIGITS[d - 11]
        d == 20 -> "二十"
        d < 30 -> "廿" + DIGITS[d - 21]
        else -> "三十"
    }
}
