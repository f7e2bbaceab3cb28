package app.category.ui

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import app.permission.ext.runBlock
import common.util.AppUtils
import com.bs.blood.zhili.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.activity.ScheduleDetailActivity
import java.text.DecimalFormat

class TimeSlotAdapter : BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.item_time_slot) {
    /**
     * Read once when the adapter is built; indexes 0, 1 and 2 are matched against endYear,
     * endMonth and endDay.
     */
    var todayDate: IntArray? = AppUtils.getTodayDate()

    /**
     * Pads minutes only: 9 and 5 render as "9:05", while the hour stays unpadded.
     */
    var twoDigitFormat = DecimalFormat("00")
    override fun convert(holder: BaseViewHolder, item: Schedule) {
        holder.setText(
            R.id.time_slot_item_time,
            "${item.beginHour}:${twoDigitFormat.format(item.beginMinute)}"
        )
        holder.setText(R.id.time_slot_item_title, item.content)

        val reminders = item.remindList
        // A single reminder of type 1 is not shown as a count
        if (reminders != null && reminders.size == 1) {
            if (reminders[0].type == 1) {
                holder.setVisible(R.id.time_slot_item_reminders, false)
            } else {
                holder.setVisible(R.id.time_slot_item_reminders, true)
                holder.setText(R.id.time_slot_item_reminders, "${reminders.size}个提醒")
            }
        } else {
            holder.setVisible(R.id.time_slot_item_reminders, true)
            holder.setText(R.id.time_slot_item_reminders, "${reminders?.size}个提醒")
        }

        // An end time appears only when the end year, month and day are above zero; 10:00 or 0:30
        // shows too.
        if (item.endYear > 0 && item.endMonth > 0 && item.endDay > 0) {
            holder.setVisible(R.id.time_slot_item_end_time, true)
            // Same end date as todayDate: show only the end time, otherwise the end date
            if (item.endYear == todayDate!![0] && item.endMonth == todayDate!![1] &&
                item.endDay == todayDate!![2]
            ) {
                holder.setText(
                    R.id.time_slot_item_end_time,
                    "${item.endHour}:${twoDigitFormat.format(item.endMinute)}结束"
                )
            } else {
                holder.setText(
                    R.id.time_slot_item_end_time,
                    "${item.endYear}-${item.endMonth}-${item.endDay}结束"
                )
            }
        } else {
            holder.setVisible(R.id.time_slot_item_end_time, false)
        }
        // The first row hides its top connector line.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.time_slot_item_tv_line, false)
        } else {
            holder.setVisible(R.id.time_slot_item_tv_line, true)
        }
        // The last row hides its bottom line only when there is more than one row; a single row
        // keeps it.
        if (holder.adapterPosition == items.size - 1 && items.size > 1) {
            holder.setVisible(R.id.time_slot_item_bottom_line, false)
        } else {
            holder.setVisible(R.id.time_slot_item_bottom_line, true)
        }
        holder.itemView.setOnClickListener {
            try {
                // The schedule goes through the static ScheduleDetailActivity.schedule, set just before the start;
                // any exception is caught, so a failing tap does nothing.
                (context as Activity).runBlock {
                    ScheduleDetailActivity.schedule = item
                    context.startActivity(
                        Intent(
                            context, ScheduleDetailActivity::class.java
                        )
                    )
                }
            } catch (e: Exception) {
            }
        }

    }
}
