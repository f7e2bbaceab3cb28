/*
 * Binds each DaySchedule to a list row by showing its date and sorting its schedules by begin
 * time. It then hands them to a nested TimeSlotAdapter.
 */
package app.category.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.blood.zhili.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import com.chad.library.adapter.base.BaseQuickAdapter

class DayScheduleAdapter :
        BaseQuickAdapter<DaySchedule, BaseViewHolder>(R.layout.schedule_list_item){
    /**
     * Replaced on every bind, so it holds only the most recently bound row's adapter.
     */
    var itemAdapter: TimeSlotAdapter? = null
    var timeFormat = SimpleDateFormat("HH:mm")
    override fun convert(holder: BaseViewHolder, item: DaySchedule) {
        holder.setText(R.id.schedule_date_of_month, item.date)
        val timeSlotList = holder.getView<RecyclerView>(R.id.schedule_date_detail_list)
        timeSlotList.layoutManager = LinearLayoutManager(context)
        itemAdapter = TimeSlotAdapter()
        timeSlotList.adapter = itemAdapter
        // The sort works in place on the item's own list, so the DaySchedule stays reordered
        // afterwards.
        val daySchedules = item.tempScheduleBeanList
        // order the day's schedules by their begin time
        daySchedules.sortWith(Comparator { o1, o2 ->
            val time1 = timeFormat.parse("${o1.beginHour}:${o1.beginMinute}")
            // For beginHour 9 and beginMinute 5 the string is "9:5", which the HH:mm pattern reads
            // as 09:05.
            val time2 = timeFormat.parse("${o2.beginHour}:${o2.beginMinute}")
            time1.compareTo(time2)
        })
        itemAdapter?.setData(daySchedules)
    }
}
