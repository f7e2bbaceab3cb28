/*
 * Binds each countdown row by computing the whole days between today's midnight and the event's
 * date, then picking the ahead or past wording and a background by category. It then ties the
 * recycled SwipeRevealLayout to the event's id in the shared SwipeStateHolder. That holder keeps
 * layouts, states and openKeys by id, so swipe positions survive recycling. CountdownSwipeListener
 * passes deletions on through listener.
 */
package app.countdown.ui

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import app.bloodpressure.main.data.callback.ResultCallback
import app.ui.swipe.SwipeItemListener
import app.ui.swipe.SwipeStateHolder
import app.util.CalendarFormatUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lanravik.cvxbdgx.R
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CountdownAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_my_countdown_layout) {

    interface OnDeleteListener { fun onDelete(id: Int?) }
    var listener: OnDeleteListener? = null

    /**
     * singleOpen is set on the one holder shared by all rows, and convert assumes this field is
     * non-null.
     */
    var swipeState: SwipeStateHolder? = SwipeStateHolder().apply { singleOpen = true }
    /**
     * Given an id, clears that row's entry in the swipe state holder.
     */
    val callback: ResultCallback = object : ResultCallback { override fun onResult(id: String) { swipeState?.resetState(id) } }

    /**
     * These views report taps through the adapter's child-click listener.
     */
    init {
        addChildClickViewIds(R.id.dragPoint)
        addChildClickViewIds(R.id.constraintLayout)
        addChildClickViewIds(R.id.group)
        addChildClickViewIds(R.id.btn_del, R.id.iv_del, R.id.iv_top, R.id.iv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Rows must hold HistoryEvent, and any other item type throws here.
        val event = item as HistoryEvent
        // Parts are not zero-padded, so a month of 3 gives "-3-"; the numeric yyyy-MM-dd fields
        // still parse it.
        val dateText = "${event.mYear}-${event.mMonth}-${event.mDay}"

        // compute days diff from today
        val today = Date(System.currentTimeMillis())
        // Clearing the time of day on both sides makes the difference a count of calendar days,
        // independent of the current hour.
        val todayStart = Calendar.getInstance().apply {
            time = today
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // If parsing fails, days stays 0 and the row shows as due today.
        var days = 0
        try {
            val eventDate = SimpleDateFormat("yyyy-MM-dd").parse(dateText)
            val eventStart = Calendar.getInstance().apply {
                time = eventDate
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val diffMs = eventStart.timeInMillis - todayStart.timeInMillis
            // Dividing by 86,400,000 ms gives days, so an event three days ahead gives 259,200,000
            // / 86,400,000 = 3.
            days = (diffMs / (24 * 60 * 60 * 1000L)).toInt()
        } catch (ex: Exception) { ex.printStackTrace() }

        // Zero, meaning today, counts as still ahead.
        if (days >= 0) {
            // Titles over five characters are cut to their first five, so an eight-character title
            // shows five.
            if (event.title.length > 5) {
                holder.setText(R.id.tvTitle, CalendarFormatUtil.createLabelBuilder("距离")
                    .append(event.title.substring(0, 5)).append(" 还有").toString())
            } else {
                holder.setText(R.id.tvTitle, CalendarFormatUtil.createLabelBuilder("距离")
                    .append(event.title).append(" 还有").toString())
            }
            holder.setText(R.id.tvRemainDays, "${days}天")
        } else {
            if (event.title.length > 5) {
                holder.setText(R.id.tvTitle, CalendarFormatUtil.createLabelBuilder("距离")
                    .append(event.title.substring(0, 5)).append(" 已经").toString())
            } else {
                holder.setText(R.id.tvTitle, CalendarFormatUtil.createLabelBuilder("距离")
                    .append(event.title).append(" 已经").toString())
            }
            // Negated so past events show a positive count, so days = -4 shows 4.
            holder.setText(R.id.tvRemainDays, "${-days}天")
        }

        holder.setText(R.id.tvDate, "${event.mYear}.${event.mMonth}.${event.mDay}")
        // Each category sets the same three text colors and only the background differs. Any other
        // value sets nothing, so the row keeps what an earlier bind left.
        when (event.mIncident) {
            "生日" -> {
                holder.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
                holder.setTextColor(R.id.tvDate, Color.parseColor("#999999"))
                holder.setTextColor(R.id.tvRemainDays, Color.parseColor("#2796FF"))
                holder.setBackgroundResource(R.id.contentLayout, R.mipmap.hy)
            }
            "纪念日" -> {
                holder.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
                holder.setTextColor(R.id.tvDate, Color.parseColor("#999999"))
                holder.setTextColor(R.id.tvRemainDays, Color.parseColor("#2796FF"))
                holder.setBackgroundResource(R.id.contentLayout, R.mipmap.qiandao)
            }
            "事件" -> {
                holder.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
                holder.setTextColor(R.id.tvDate, Color.parseColor("#999999"))
                holder.setTextColor(R.id.tvRemainDays, Color.parseColor("#2796FF"))
                holder.setBackgroundResource(R.id.contentLayout, R.mipmap.fd)
            }
            "工作" -> {
                holder.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
                holder.setTextColor(R.id.tvDate, Color.parseColor("#999999"))
                holder.setTextColor(R.id.tvRemainDays, Color.parseColor("#2796FF"))
                holder.setBackgroundResource(R.id.contentLayout, R.mipmap.work)
            }
            "节日" -> {
                holder.setTextColor(R.id.tvTitle, Color.parseColor("#333333"))
                holder.setTextColor(R.id.tvDate, Color.parseColor("#999999"))
                holder.setTextColor(R.id.tvRemainDays, Color.parseColor("#2796FF"))
                holder.setBackgroundResource(R.id.contentLayout, R.mipmap.jr)
            }
        }

        val state = swipeState!!
        val swipeLayout = holder.getView<SwipeRevealLayout>(R.id.swipe)
        // The item's id, as text, keys its saved swipe state.
        val swipeId = event.id.toString()
        // Bind the recycled layout to this item's id and restore its saved swipe state
        if (swipeLayout.지리압혈압리 < 2) {
            swipeLayout.requestLayout()
        }
        // Drops the recycled layout from the id it was last keyed to, so it is not kept under that
        // previous id.
        state.layouts.values.remove(swipeLayout)
        state.layouts[swipeId] = swipeLayout
        swipeLayout.혈혈지지지 = true
        swipeLayout.압리지지혈지압지압지.혈압압리리압리리()
        swipeLayout.setDragStateChangeListener(SwipeItemListener(state, swipeId, swipeLayout))
        // A first-seen id records state 0. A saved state other than 0, 1 or 4 takes the other
        // call, while those three take the same call as a new id.
        if (!state.states.containsKey(swipeId)) {
            state.states[swipeId] = 0
            swipeLayout.혈지압압지(false)
        } else {
            val savedState = state.states[swipeId]!!
            if (savedState != 0 && savedState != 1 && savedState != 4) {
                swipeLayout.지리지압혈(false)
            } else {
                swipeLayout.혈지압압지(false)
            }
        }
        // Dragging is locked while the id is in openKeys.
        swipeLayout.setLockDrag(state.openKeys.contains(swipeId))
        // A fresh listener per bind carries this event, so a delete reports the id of the event
        // now shown.
        swipeLayout.setSwipeListener(CountdownSwipeListener(this, event))
    }
}
