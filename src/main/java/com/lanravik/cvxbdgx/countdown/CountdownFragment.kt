/*
 * Shows the stored dated events as a list plus a headline countdown to the nearest future event.
 * initView sets up a non-scrolling RecyclerView, a throttled add button and per-item delete, pin
 * and edit actions, each run inside requestPermission. onResume calls updateCountdown, which
 * rereads CountdownStore every time. The list keeps the store's order, so pinning works by
 * rewriting that order. The headline is taken from a date-sorted copy of the list.
 */
package com.lanravik.cvxbdgx.countdown

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent
import com.lanravik.cvxbdgx.countdown.widget.CountdownTextView
import app.home.core.base.BaseFragment
import app.countdown.ui.CountdownAdapter
import app.ui.dialog.event.reminder.DeleteConfirmDialog
import app.countdown.store.CountdownStore
import app.bloodpressure.view.RecordDeleter
import app.permission.ext.requestPermission
import app.permission.ext.showInContainer
import app.login.sms.StatusBarUtil
import common.util.AppUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CountdownFragment : BaseFragment() {

    var adapter: CountdownAdapter? = null

    /**
     * This pattern matches the strings the sort comparator in updateCountdown builds from each
     * event's year, month and day, and the comparator reuses this one instance.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")

    override fun getLayoutId(): Int {
        return R.layout.fragment_countdown
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Refreshing on every resume means changes made in CountdownEditActivity appear when the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        updateCountdown()
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        AppUtils.putBoolean("isFirst", true)
        AppUtils.putBoolean("isFirst3", true)
        StatusBarUtil.fitStatusBar(requireActivity(), requireView().findViewById(R.id.rl_top))
        // Returning false stops the RecyclerView from scrolling vertically on its own, so it does
        // not consume vertical drags.
        val layoutManager = object : LinearLayoutManager(requireActivity()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_countdown).setLayoutManager(layoutManager)
        // The adapter only exists after initView, and updateCountdown uses adapter?., so an
        // earlier refresh skips setData.
        adapter = CountdownAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_countdown).adapter = adapter
        //添加日期
        RxView.clicks(requireView().findViewById(R.id.iv_add))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst lets through only the first click in each 2-second window, so
                    // a quick double tap opens the editor once, with a new HistoryEvent instance.
                    requestPermission(requireActivity()) {
                        CountdownEditActivity.launch(requireActivity(), HistoryEvent())
                    }
                }
        // pos indexes adapter.items, and the cast relies on the adapter having been filled with
        // the HistoryEvent list from updateCountdown.
        adapter?.onItemChildClick = { adapter, view, pos ->
            val bean = adapter.items[pos] as HistoryEvent
            when (view.id) {
                R.id.iv_del -> {
                    //删除事件
                    requestPermission(requireActivity()) {
                        val dialog = DeleteConfirmDialog(requireActivity())
                        dialog.target = RecordDeleter(bean, this@CountdownFragment)
                        dialog.show()
                    }

                }
                R.id.iv_top -> {
                    //置顶事件
                    requestPermission(requireActivity()) {
                        // Pinning removes the item, reloads, inserts at index 0 and saves. If
                        // removeItem updates the store, the reloaded list no longer holds the
                        // bean, so it is not duplicated. For example, pinning C in [A, B, C] gives
                        // [C, A, B].
                        CountdownStore.removeItem(bean)
                        val list = CountdownStore.loadList()
                        list.add(0, bean)
                        CountdownStore.saveList(list)
                        // The list shows the new saved order, but the headline countdown still
                        // comes from date order and may not change.
                        updateCountdown()
                        // The id is sent as a string only after the store and view have been
                        // updated.
                        this@CountdownFragment.adapter?.callback?.onResult(bean.id.toString())
                    }

                }
                R.id.iv_edit -> {
                    //编辑事件
                    requestPermission(requireActivity()) {
                        CountdownEditActivity.launch(requireActivity(), bean)
                        this@CountdownFragment.adapter?.callback?.onResult(bean.id.toString())
                    }

                }
            }
        }
    }

    override fun loadAd() {
       showInContainer(requireActivity(), requireView().findViewById(R.id.fl_a_r))
    }

    //更新列表
    @SuppressLint("SetTextI18n")
    fun updateCountdown() {
        val all: ArrayList<HistoryEvent> = CountdownStore.loadList()
        if (all.size > 0) {
            requireView().findViewById<NestedScrollView>(R.id.ll_countdown).visibility =
                    View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            // The adapter gets the list in stored (pin) order. The date sort below works on a
            // separate copy, so the displayed order is unaffected.
            adapter?.setData(all)
            val sorted: ArrayList<HistoryEvent>  = ArrayList<HistoryEvent>()
            sorted.addAll(all)
            // The comparator never returns 0, so two events on the same date compare as -1. The
            // result is ascending by date: 2024-05-01 against 2024-03-10 returns 1, which puts
            // March first.
            AppUtils.sortList(sorted) { a, b ->
                if (dateFormat.parse("${a.mYear}年${a.mMonth}月${a.mDay}日")
                                .after(dateFormat.parse("${b.mYear}年${b.mMonth}月${b.mDay}日"))
                ) {
                    1
                } else {
                    -1
                }
            }
            val upcoming: ArrayList<HistoryEvent> = ArrayList<HistoryEvent>()
            for (event in sorted) {
                // Only strictly positive results from daysUntil are kept, so an event that yields
                // 0 or less counts as past.
                val days: Long = AppUtils.daysUntil("${event.mYear}-${event.mMonth}-${event.mDay}")
                if (days > 0) {
                    upcoming.add(event)
                }
            }
            if (upcoming.size > 0) {
                //存在大于当前日期
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_date).visibility =
                        View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_empty).visibility =
                        View.GONE
                // Because sorted is ascending, the first upcoming entry is the earliest future
                // event.
                val nearest: HistoryEvent = upcoming[0]
                val days: Long =
                        AppUtils.daysUntil("${nearest.mYear}-${nearest.mMonth}-${nearest.mDay}")
                requireView().findViewById<CountdownTextView>(R.id.tv_countdown_time)
                        .setCDownDuration(days)

                val tvDate: TextView = requireView().findViewById(R.id.tv_countdown_date)
                val year: Int = nearest.mYear
                val month: Int = nearest.mMonth
                val day: Int = nearest.mDay
                // The fields are appended as plain Ints, so there is no zero padding. For example,
                // 2024, 3, 5 gives "2024.3.5  周二".
                val builder = StringBuilder()
                    .append(nearest.mYear)
                    .append(".")
                    .append(nearest.mMonth)
                    .append(".")
                    .append(nearest.mDay)
                    .append("  ")
                    .append(weekdayOf(year, month, day))
                tvDate.text = builder.toString()
            } else {
                //全部为过期时间
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_date).visibility =
                        View.GONE
                // Reached when events exist but none has a positive day count, so the no-upcoming
                // placeholder replaces the headline.
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_empty).visibility =
                        View.VISIBLE
            }

        } else {
            // An empty store hides the whole list area and shows the empty placeholder instead.
            requireView().findViewById<NestedScrollView>(R.id.ll_countdown).visibility =
                    View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Parses the date and maps Calendar.DAY_OF_WEEK to a short Chinese weekday label. For example,
     * 2024-3-5 is TUESDAY, which gives 周二. A ParseException yields an empty string.
     */
    fun weekdayOf(year: Int, month: Int, day: Int): String? {
        var weekday: String? = null
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        try {
            calendar.time = format.parse("$year-$month-$day")
            when (calendar[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> {
                    weekday = "周日"
                }
                Calendar.MONDAY -> {
                    weekday = "周一"
                }
                Calendar.TUESDAY -> {
                    weekday = "周二"
                }
                Calendar.WEDNESDAY -> {
                    weekday = "周三"
                }
                Calendar.THURSDAY -> {
                    weekday = "周四"
                }
                Calendar.FRIDAY -> {
                    weekday = "周五"
                }
                Calendar.SATURDAY -> {
                    weekday = "周六"
                }
            }
        } catch (e: ParseException) {
            // The empty string lets the date line show without a weekday when parsing fails.
            weekday = ""
            e.printStackTrace()
        }

        return weekday
    }
}
