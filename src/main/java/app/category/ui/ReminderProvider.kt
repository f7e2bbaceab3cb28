/*
 * Binds each reminder row to two labels: one naming how far ahead the reminder fires, and one
 * showing the moment it fires. The event time comes from the public year, month, day, hour and
 * minute fields, which callers set before binding. convert reads those fields on every bind, so
 * changing them affects only rows bound afterward. For each offset type, the fields are joined
 * into text, parsed back into a Calendar, shifted back by the offset in seconds, copied into the
 * shared calendar field and formatted with CalendarFormatUtil plus a two-digit minute. Type 2
 * shows the event time itself without parsing.
 */
package app.category.ui

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import app.util.CalendarFormatUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bs.blood.zhili.R

/**
 * Each row is inflated from item_repeat_sub. Items are typed Any?, but convert only accepts
 * Reminder instances.
 */
class ReminderProvider : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_repeat_sub) {
    /**
     * Base event time. month is written straight into text parsed with the MM pattern, so it is
     * read as a 1-based month, unlike Calendar.MONTH.
     */
    @JvmField
    var year = 0
    @JvmField
    var month = 0
    @JvmField
    var day = 0
    /**
     * hour is parsed with HH, so it is read on the 24-hour clock, 0 to 23.
     */
    @JvmField
    var hour = 0
    @JvmField
    var minute = 0
    /**
     * Pads minutes to two digits, so 5 becomes "05" and 45 stays "45". Only the minute gets this
     * padding.
     */
    @JvmField
    var twoDigitFormat = DecimalFormat("00")
    /**
     * Scratch Calendar shared by every bind. Each offset branch overwrites it before formatting,
     * so its value only holds meaning within one convert call.
     */
    @JvmField
    var calendar: Calendar = Calendar.getInstance()
    /**
     * Rebuilds both labels from the current base fields on every call, and nothing is stored per
     * row.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item fails at !! and an item of another type fails at the cast, so every item
        // must be a Reminder.
        val reminder = (item as Reminder?)!!
        // Types outside 2 to 9 set neither label, so a recycled row keeps the text of its previous
        // item.
        when (reminder.type) {
            2 -> {
                holder.setText(R.id.tv_function, "正点提醒:")
                // Raw field values are shown with only the minute padded: month 3, day 7, hour 9
                // and minute 5 give "-3-7  9:05" after the year.
                holder.setText(
                    R.id.tv_repeat,
                    "$year-$month-$day  $hour:" + twoDigitFormat.format(minute)
                )
            }
            3 -> {
                holder.setText(R.id.tv_function, "5分钟前提醒:")
                val s = "$year-$month-$day  $hour:$minute"
                // A new formatter is built on each bind. SimpleDateFormat parses leniently by
                // default, so an out-of-range field such as minute 65 rolls into the next hour
                // instead of failing.
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                // If parse throws, add is skipped and cal keeps the current time from getInstance,
                // so the row shows the present moment rather than a time derived from the fields.
                try {
                    cal.setTime(fmt.parse(s))
                    // 300 seconds back. Calendar carries across hour, day, month and year
                    // boundaries, so 0:03 becomes 23:58 on the previous day.
                    cal.add(Calendar.SECOND, -(5 * 60))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Copies the shifted time into the shared field that the formatting calls below
                // read.
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                // Calendar.MONTH is zero-based, which is why an offset of 1 is passed for the
                // month.
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                // The year, month, day and hour go through CalendarFormatUtil, while the minute is
                // padded here with twoDigitFormat.
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            4 -> {
                holder.setText(R.id.tv_function, "10分钟前提醒:")
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // 600 seconds back, so 10:05 becomes 9:55. Parsing, fallback and formatting
                    // match the 5-minute branch.
                    cal.add(Calendar.SECOND, -(10 * 60))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            5 -> {
                holder.setText(R.id.tv_function, "30分钟前提醒:")
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // 1800 seconds back, so 10:05 becomes 9:35.
                    cal.add(Calendar.SECOND, -(30 * 60))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            6 -> {
                holder.setText(R.id.tv_function, "1小时前提醒:")
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // 3600 seconds back, so 0:30 becomes 23:30 on the previous day.
                    cal.add(Calendar.SECOND, -(60 * 60))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            7 -> {
                holder.setText(R.id.tv_function, "1天前提醒:")
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // 86400 seconds back. From day 1 this lands on the last day of the previous
                    // month.
                    cal.add(Calendar.SECOND, -(60 * 60 * 24))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            8 -> {
                holder.setText(R.id.tv_function, "3天前提醒:")
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // 259200 seconds, three days back.
                    cal.add(Calendar.SECOND, -(3 * 60 * 60 * 24))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
            9 -> {
                // customType gives the unit of data: 1 = minutes, 2 = hours, 3 = days
                var timeBefore = 0
                // Any other customType leaves timeBefore at 0 and sets no function label, so the
                // row shows the base time itself.
                when (reminder.customType) {
                    1 -> {
                        holder.setText(R.id.tv_function, reminder.data.toString() + "分钟前提醒")
                        timeBefore = reminder.data
                    }
                    2 -> {
                        holder.setText(R.id.tv_function, reminder.data.toString() + "小时前提醒")
                        // Hours become minutes, so data 2 gives 120.
                        timeBefore = reminder.data * 60
                    }
                    3 -> {
                        holder.setText(R.id.tv_function, reminder.data.toString() + "天前提醒")
                        // Days become minutes, so data 3 gives 4320.
                        timeBefore = reminder.data * 60 * 24
                    }
                }
                val s = "$year-$month-$day $hour:$minute"
                val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val cal: Calendar = Calendar.getInstance()
                try {
                    cal.setTime(fmt.parse(s))
                    // Minutes become seconds in Int arithmetic, so 4320 gives 259200. For the day
                    // unit, data above 24855 makes the product exceed Int.MAX_VALUE and wrap. A
                    // negative data value moves the time forward instead of back.
                    cal.add(Calendar.SECOND, -(timeBefore * 60))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // From here on the steps match the fixed-offset branches, using timeBefore in
                // place of a constant.
                calendar.setTime(cal.getTime())
                val sb =
                    StringBuilder()
                CalendarFormatUtil.appendField(calendar, Calendar.YEAR, sb, '-')
                CalendarFormatUtil.appendOffsetField(calendar, Calendar.MONTH, 1, sb, '-')
                CalendarFormatUtil.appendSeparator(
                    calendar,
                    Calendar.DATE,
                    sb,
                    "  "
                )
                CalendarFormatUtil.appendField(calendar, Calendar.HOUR_OF_DAY, sb, ':')
                holder.setText(
                    R.id.tv_repeat,
                    sb.append(twoDigitFormat.format(calendar.get(Calendar.MINUTE)))
                        .toString()
                )
            }
        }
    }
}
