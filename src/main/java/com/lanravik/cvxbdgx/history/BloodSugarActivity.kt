/*
 * Shows a blood sugar screen built from BloodSugarRecordStore: a header with the last reading
 * dated today, a card with the last reading overall, and a calendar. initView fills these, then
 * wires throttled click streams that open the tip dialog, page the calendar, launch the history
 * screen, show the cached latest record's detail, or add a record stamped with the current date
 * and time. The activity passes itself as StatusListener to those screens. onStatusChanged rereads
 * the store and resets the calendar to the cached today. The "is_home_xt" flag links initView and
 * onResume so showInContainer runs once per initView call.
 */
package com.lanravik.cvxbdgx.history

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import com.health.tracker.history.widget.CalendarView
import com.jakewharton.rxbinding.view.RxView
import common.feature.record.bloodsugar.CalendarDateChooseListener
import common.feature.record.bloodsugar.dialog.BloodSugarTipDialog
import common.feature.record.bloodsugar.listener.StatusListener
import app.module.core.history.store.BloodSugarRecordStore
import app.permission.ext.showInContainer
import app.permission.ext.withLogin
import app.permission.ext.requestPermission
import app.login.sms.StatusBarUtil
import common.util.AppUtils.getBoolean
import common.util.AppUtils.nowTime
import common.util.AppUtils.parseDate
import common.util.AppUtils.putBoolean
import common.util.AppUtils.getTodayDate
import java.util.concurrent.TimeUnit

class BloodSugarActivity : BaseActivity(), StatusListener {
    /**
     * Set only by updateLatestRecordView: the last record in the store, or null when the store is
     * empty. The detail card click does nothing while it is null.
     */
    var latestRecord: BloodSugarRecord? = null

    companion object {
        /**
         * Writes date[0] and date[1] into the same header view that initView fills from today, so
         * paging the calendar changes that header. position is not read. It looks the view up
         * through the given activity, so it needs that activity's layout to be set.
         */
        fun onCalendarPageChanged(
        activity: BloodSugarActivity,
        position: Int,
        date: IntArray
    ) {
        (activity.findViewById<TextView>(R.id.tv_xuetang_solar)).text = "${date[0]}.${date[1]}"

    }
    }

    /**
     * The status string is ignored, and any change triggers a full reread. refreshTodayRecord
     * already ends with updateLatestRecordView, so the card is drawn twice. The calendar returns
     * to the month and day held in today, not to a freshly read date.
     */
    override fun onStatusChanged(status: String) {
        refreshTodayRecord()
        updateLatestRecordView()
        //refresh calendar
        (findViewById<CalendarView>(R.id.cv_xuetang_calendar)).also {
            it.yearMonth = parseDate("${today[0]}.${today[1]}")
            it.setSelectedDate("${today[0]}.${today[1]}.${today[2]}")
            it.refresh()
        }
    }

    override fun onRecordsCleared() {
    }

    override fun getLayoutId(): Int = R.layout.activity_xuetang

    override fun onResume() {
        super.onResume()
        // initView sets this flag to true. The first resume after that clears it and shows the
        // container in fy_xt, so later resumes skip it until initView runs again.
        getBoolean("is_home_xt").let { isFirst ->
            if (isFirst) {
                putBoolean("is_home_xt", false)
                showInContainer(this, findViewById<FrameLayout>(R.id.fy_xt))
            }
        }
    }

    /**
     * This is captured once, when the activity is created. Every later use reads that date rather
     * than a fresh getTodayDate().
     */
    var today = getTodayDate()

    /**
     * Matches records against a fresh getTodayDate(), while the header labels and the calendar use
     * the cached today.
     */
    fun refreshTodayRecord() {
        val records = BloodSugarRecordStore.getRecords()
        // A record belongs to today when its data array equals getTodayDate() element by element. Of
        // those records, the last one in the list is the one shown.
        val todayRecords = records.filter { it.data.contentEquals(getTodayDate()) }
        // This is -1 when nothing matches, but it is used only inside the non-empty branch.
        val lastIndex = todayRecords.size - 1
        if (todayRecords.isNotEmpty()) {
            // Thresholds: a value below 4.0 counts as low, 4.0 to 6.1 as normal, and anything else
            // as high. For example, 3.9 is low, 5.0 is normal, 6.1 is normal and 7.2 is high.
            if (todayRecords[lastIndex].xtz < 4.0) {
                (findViewById<ImageView>(R.id.iv_xuetang_bg)).setBackgroundResource(
                    R.mipmap.bg_xt_1
                )
                (findViewById<TextView>(R.id.tv_xuetang_record)).text = "低血糖"
                (findViewById<TextView>(R.id.tv_xuetang_record_tip)).text =
                    "您的血糖偏低，如有不适，请尽快联系医生"
            } else if (todayRecords[lastIndex].xtz in 4.0..6.1) {
                (findViewById<ImageView>(R.id.iv_xuetang_bg)).setBackgroundResource(
                    R.mipmap.bg_xt_3
                )
                (findViewById<TextView>(R.id.tv_xuetang_record)).text = "正常血糖"
                (findViewById<TextView>(R.id.tv_xuetang_record_tip)).text =
                    "您今天的血糖状态很好，尽量保持哦"
            } else {
                (findViewById<ImageView>(R.id.iv_xuetang_bg)).setBackgroundResource(
                    R.mipmap.bg_xt_2
                )
                (findViewById<TextView>(R.id.tv_xuetang_record)).text = "高血糖"
                (findViewById<TextView>(R.id.tv_xuetang_record_tip)).text =
                    "您的血糖偏高，如有不适，请尽快联系医生"
            }
            (findViewById<TextView>(R.id.tv_xuetang_xtz)).text = todayRecords[lastIndex].xtz.toString()
        } else {
            (findViewById<TextView>(R.id.tv_xuetang_record)).text = "今日血糖待记录"
            (findViewById<TextView>(R.id.tv_xuetang_record_tip)).text = "暂无记录"
            (findViewById<TextView>(R.id.tv_xuetang_xtz)).text = "--"
        }
        // Keeps the latest-record card in step whenever the header is reread.
        updateLatestRecordView()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Arms the one-shot container display that onResume performs.
        putBoolean("is_home_xt", true)
        StatusBarUtil.fitStatusBar(this, findViewById<ImageView>(R.id.iv_xuetang_bg))
        StatusBarUtil.setStatusBarDark(this, true)
        (findViewById<TextView>(R.id.tv_xuetang_time)).text = "${today[0]}.${today[1]}.${today[2]}"
        (findViewById<TextView>(R.id.tv_xuetang_solar)).text = "${today[0]}.${today[1]}"

        // The calendar opens on the month of today with that day selected. refresh runs only after
        // both values are set.
        findViewById<CalendarView>(R.id.cv_xuetang_calendar).also {
            it.yearMonth = parseDate("${today[0]}.${today[1]}")
            it.setSelectedDate("${today[0]}.${today[1]}.${today[2]}")
            it.refresh()
        }


        refreshTodayRecord()
        updateLatestRecordView()

        findViewById<CalendarView>(R.id.cv_xuetang_calendar).also {
            it.setOnSingleChooseListener(CalendarDateChooseListener(this))
            // Each page change rewrites the month header through the companion function.
            it.setOnPagerChangeListener { position, date ->
                run {
                    onCalendarPageChanged(this@BloodSugarActivity, position, date)
                }
            }
        }

        // 返回按钮
        val ivBack = findViewById<ImageView>(R.id.iv_xuetang_back)
        // throttleFirst passes the first click and drops any further clicks in the next two
        // seconds, so a quick double tap acts once. The same pattern guards every button below.
        RxView.clicks(ivBack).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            finish()
        }

        val tvTip = findViewById<TextView>(R.id.tv_xuetang_tip)
        RxView.clicks(tvTip).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // The dialog is shown only from requestPermission's callback.
            requestPermission {
                BloodSugarTipDialog(this).show()
            }
        }
        // 日历左箭头
        RxView.clicks(findViewById<ImageView>(R.id.iv_xuetang_left))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                requestPermission {}
                val cal = findViewById<CalendarView>(R.id.cv_xuetang_calendar)
                val page = cal.currentPage
                // Moves back one page only when not already on page 0. The right arrow mirrors
                // this with pageCount - 1 as the upper bound, so with 12 pages it stops at page
                // 11.
                if (page > 0) {
                    cal.currentPage = page - 1
                    cal.setCurrentPage(page - 1, true)
                }
            }
        // 日历右箭头
        RxView.clicks(findViewById<ImageView>(R.id.iv_xuetang_right))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                requestPermission {}
                val cal = findViewById<CalendarView>(R.id.cv_xuetang_calendar)
                val page = cal.currentPage
                if (page < cal.pageCount - 1) {
                    cal.currentPage = page + 1
                    cal.setCurrentPage(page + 1, true)
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.tv_xuetang_record_more))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission {
                    // The static listener is assigned before the screen starts, so the history
                    // screen can reach this activity as its StatusListener.
                    BloodSugarHistoryActivity.statusListener = this
                    startActivity(Intent(this, BloodSugarHistoryActivity::class.java))
                }
            }
        RxView.clicks(findViewById<RelativeLayout>(R.id.rl_xuetang_new_all))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                withLogin {
                    // Uses the record cached by the last updateLatestRecordView call, not a fresh
                    // store read.
                    latestRecord?.let {
                        RecordDetailHelper.showRecordDetail(this, it, this)
                    }
                }
            }
        RxView.clicks(findViewById<RelativeLayout>(R.id.rl_xuetang_add_all))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                withLogin {
                    // The new record is stamped with getTodayDate() and nowTime() at click time,
                    // not with the cached today. This activity is passed as the listener for the
                    // result.
                    RecordAddHelper.addRecord(
                        this,
                        BloodSugarRecord(data = getTodayDate(), time = nowTime()),
                        this
                    )
                }
            }
        RxView.clicks(findViewById<ImageView>(R.id.iv_xuetang_jskb_add))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                withLogin {
                    // This does the same as the add card. updateLatestRecordView shows only one of
                    // the two controls, depending on isFirstXueTang.
                    RecordAddHelper.addRecord(
                        this,
                        BloodSugarRecord(data = getTodayDate(), time = nowTime()),
                        this
                    )
                }
            }

    }

    @SuppressLint("SetTextI18n")
    fun updateLatestRecordView() {
        val records = BloodSugarRecordStore.getRecords()
        // isFirstXueTang is only read here. When it is true, the small add button and its label
        // show and the add card hides; when it is false, the reverse happens.
        if (getBoolean("isFirstXueTang")) {
            (findViewById<RelativeLayout>(R.id.rl_xuetang_add_all)).visibility = View.GONE
            (findViewById<ImageView>(R.id.iv_xuetang_jskb_add)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tv_xuetang_jskb_add)).visibility = View.VISIBLE
        } else {
            (findViewById<RelativeLayout>(R.id.rl_xuetang_add_all)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.iv_xuetang_jskb_add)).visibility = View.GONE
            (findViewById<TextView>(R.id.tv_xuetang_jskb_add)).visibility = View.GONE
        }

        if (records.isNotEmpty()) {
            // The latest record is the last element of the whole list, whatever its date. This
            // differs from the today-only filter in refreshTodayRecord.
            latestRecord = records[records.size - 1]
            // The label bands match refreshTodayRecord but are applied to the last record whatever
            // its date. In the time text, indices 0 to 2 form the date and 3 to 4 are zero-padded,
            // so hour 9 and minute 7 render as 09:07.
            latestRecord?.let {
                when {
                    it.xtz < 4.0 -> {
                        (findViewById<TextView>(R.id.tv_xuetang_record_color)).setBackgroundResource(R.drawable.xy_chip_low)
                        (findViewById<TextView>(R.id.tv_xuetang_record_type)).text = "低血糖"
                    }

                    // The range is closed at both ends, so 6.1 is normal and 6.15 falls through to
                    // high.
                    it.xtz in 4.0..6.1 -> {
                        (findViewById<TextView>(R.id.tv_xuetang_record_color)).setBackgroundResource(R.drawable.xy_chip_zc)
                        (findViewById<TextView>(R.id.tv_xuetang_record_type)).text = "正常血糖"
                    }

                    else -> {
                        (findViewById<TextView>(R.id.tv_xuetang_record_color)).setBackgroundResource(R.drawable.xy_chip_2)
                        (findViewById<TextView>(R.id.tv_xuetang_record_type)).text = "高血糖"
                    }
                }
                (findViewById<TextView>(R.id.tv_xuetang_record_data)).text =
                    "${it.time[0]}.${it.time[1]}.${it.time[2]} ${
                        String.format(
                            "%02d",
                            it.time[3]
                        )
                    }:${String.format("%02d", it.time[4])}"
                (findViewById<TextView>(R.id.tv_xuetang_record_xtz)).text = "${it.xtz}"
            }
        } else {
            // Clearing the cache makes the detail card click a no-op until a record exists again.
            latestRecord = null
            (findViewById<TextView>(R.id.tv_xuetang_record_type)).text = "暂无记录"
            (findViewById<TextView>(R.id.tv_xuetang_record_data)).text = ""
            (findViewById<TextView>(R.id.tv_xuetang_record_xtz)).text = "--"
        }
    }
}
