/*
 * Runs the blood pressure screen: a calendar header, a summary of today's latest reading, and a
 * card for the newest stored record. initView fills the date, calls refreshTodayRecord and then
 * refreshRecordDetail, and wires throttled click handlers. Both refresh methods reload records
 * from RecordLoader and sort a reading into a band by systolic and diastolic thresholds. The
 * activity passes itself as the StatusListener to RecordActivity, SaveActivity and RecordSaver, so
 * their changes come back through onStatusChanged, which redraws both views and the calendar. The
 * "is_home_xy" flag set in initView lets onResume call showInContainer once and then clears it.
 */
package com.lanravik.cvxbdgx.pwsdfvg

import com.bs.blood.zhili.R
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.login.sms.StatusBarUtil
import app.feature.main.pressure.CalendarChooseListener
import app.bloodpressure.data.loader.RecordLoader
import app.feature.main.pressure.dialog.BloodPressureTipDialog
import app.feature.main.pressure.listener.StatusListener
import app.permission.ext.showInContainer
import app.permission.ext.withLogin
import app.permission.ext.requestPermission
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import common.util.AppUtils.parseDate
import common.util.AppUtils.getBoolean
import common.util.AppUtils.putBoolean
import common.util.AppUtils.getTodayDate
import common.util.AppUtils.nowTime
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_blood_pressure.*

class BloodPressureActivity : BaseActivity(), StatusListener {

    // The flag is cleared before showInContainer runs, so later resumes skip the call until
    // initView sets the flag again.
    override fun onResume() {
        super.onResume()
        if (getBoolean("is_home_xy")) {
            putBoolean("is_home_xy", false)
            showInContainer(this, fy_xy)
        }
    }

    // Parts [0], [1] and [2] are joined with dots and are not zero-padded, so parts 7 and 3 in the
    // second and third slots come out as ".7.3".
    var currentDate = getTodayDate()
    // Holds the last record from RecordLoader and is set only by refreshRecordDetail; while it is
    // null, tapping rl_xueya_new_all does nothing.
    var currentRecord: BloodPressureRecord? = null
    override fun initView(savedInstanceState: Bundle?) {
        putBoolean("is_home_xy", true)

        // Fits the background image under the status bar and asks for dark status bar icons.
        StatusBarUtil.fitStatusBar(this, iv_xueya_bg)
        StatusBarUtil.setStatusBarDark(this, true)

        //时间
        tv_xueya_time.text = currentDate!![0].toString() + "." + currentDate!![1] + "." + currentDate!![2]
        tv_xueya_solar.text = currentDate!![0].toString() + "." + currentDate!![1]
        // The calendar gets its month from the first two date parts and the full date as the
        // selected day, then refresh redraws it; onStatusChanged repeats these same three steps.
        cv_xueya_calendar.yearMonth = parseDate(currentDate!![0].toString() + "." + currentDate!![1])
        cv_xueya_calendar.setSelectedDate(currentDate!![0].toString() + "." + currentDate!![1] + "." + currentDate!![2])
        cv_xueya_calendar.refresh()

        //数据
        refreshTodayRecord()

        //最新数据
        refreshRecordDetail()

        //日历
        cv_xueya_calendar.setOnSingleChooseListener(CalendarChooseListener(this))

        //setOnPagerChangeListener: 页面切换监听
        cv_xueya_calendar.setOnPagerChangeListener { position, date ->
            tv_xueya_solar.text = date!![0].toString() + "." + date[1]
        }

        ////////////////基础按钮区///////////////////
        onThrottledClick(iv_xueya_back, 2, Runnable {
            finish() //返回
        })
        // The tip dialog opens only from inside the requestPermission callback.
        onThrottledClick(tv_xueya_tip, 2, Runnable {
            requestPermission(this) {
                //tip
                BloodPressureTipDialog(this).show()
            }
        })

        ////////////////日历选择///////////////////
        //左
        onThrottledClick(iv_xueya_left, 1, Runnable {
            // The callback is empty, so the page change below does not depend on it.
            requestPermission(this) {}
            val index: Int = cv_xueya_calendar.currentPage
            // Keeps the page inside 0..pageCount-1, so tapping left on page 0 does nothing.
            if (index > 0) {
                cv_xueya_calendar.currentPage = index - 1
                cv_xueya_calendar.setCurrentPage(cv_xueya_calendar.currentPage, true)
            }
        })

        //右
        onThrottledClick(iv_xueya_right, 1, Runnable {
            requestPermission(this) {}
            val index: Int = cv_xueya_calendar.currentPage
            // With pageCount 12, a tap on page 11 does nothing, and a tap on page 10 moves to page
            // 11.
            if (index < cv_xueya_calendar.pageCount - 1) {
                cv_xueya_calendar.currentPage = index + 1
                cv_xueya_calendar.setCurrentPage(cv_xueya_calendar.currentPage, true)
            }
        })

        ////////////////数据＋
        //查看更多
        onThrottledClick(tv_xueya_record_more, 2, Runnable {
            requestPermission(this) {
                // The static listener is set before the launch so that RecordActivity can call
                // this activity's onStatusChanged.
                RecordActivity.listener = this
                startActivity(Intent(this, RecordActivity::class.java))
            }
        })

        onThrottledClick(rl_xueya_new_all, 2, Runnable {
            withLogin(this) {
                // Opens the newest loaded record for editing with this activity as listener; this
                // needs refreshRecordDetail to have found at least one record.
                if (currentRecord != null) {
                    SaveActivity.start(this, currentRecord!!, this)
                }
            }
        })
        //增加
        onThrottledClick(rl_xueya_add_all, 2, Runnable {
            // Starts a new record stamped with today's date and the current time, and passes this
            // activity as the listener for the result.
            withLogin(this) {
                RecordSaver.start(this, BloodPressureRecord(data = getTodayDate(), time = nowTime()), this)
            }
        })
        //新增
        onThrottledClick(iv_xueya_jskb_add, 2, Runnable {
            // Does the same as rl_xueya_add_all; refreshRecordDetail shows one of the two buttons,
            // depending on "isFirstXueYa".
            withLogin(this) {
                RecordSaver.start(this, BloodPressureRecord(data = getTodayDate(), time = nowTime()), this)
            }
        })
    }

    //点击防抖：在给定秒数内只响应第一次点击
    private fun onThrottledClick(view: View, seconds: Long, onEvent: Runnable) {
        // throttleFirst passes the first click and drops the rest of the window: with seconds 2,
        // taps at 0 s, 1 s and 2.5 s run the action at 0 s and 2.5 s.
        RxView.clicks(view).throttleFirst(seconds, TimeUnit.SECONDS).subscribe { onEvent.run() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blood_pressure
    }

    //回调
    override fun onNothing() {}

    // The status string is ignored; any change reloads both views and selects currentDate again.
    override fun onStatusChanged(status: String) {
        refreshTodayRecord()
        refreshRecordDetail()

        //calendar
        cv_xueya_calendar.yearMonth = parseDate(currentDate!![0].toString() + "." + currentDate!![1])
        cv_xueya_calendar.setSelectedDate(currentDate!![0].toString() + "." + currentDate!![1] + "." + currentDate!![2])
        cv_xueya_calendar.refresh()
    }

    //当天记录
    fun refreshTodayRecord() {
        // The list position decides which record is "last", not the record's time values.
        val bloodPressureRecords = RecordLoader.loadRecords()
        // A record counts as today's when its data equals getTodayDate(); the last match is the one
        // shown.
        val todayRecords = bloodPressureRecords.filter { Arrays.equals(it.data, getTodayDate()) }
        // This is -1 for an empty list, but it is used only after the early return below.
        val index = todayRecords.size - 1
        if (todayRecords.isEmpty()) {
            tv_xueya_record.setText("今日血压待记录")
            tv_xueya_record_tip.setText("暂无记录")
            tv_xueya_ssy.setText("--")
            tv_xueya_szy.setText("--")
            // The detail card is refreshed on this path too, so it stays in step even when today
            // has no record.
            refreshRecordDetail()
            return
        }

        //颜色 更新
        val ssy = todayRecords[index].ssy
        val szy = todayRecords[index].szy

        // The first matching band wins, and either value can raise the band: 130/95 misses 180/110
        // and 160/100 and meets 90 diastolic, so it lands in the third branch. The last branch
        // needs systolic below 90 and diastolic below 60, as in 85/55.
        if (ssy >= 180 || szy >= 110) {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_3)
            tv_xueya_record!!.setText("高血压三期")
            tv_xueya_record_tip!!.setText("您的血压偏高，如有不适，请尽快联系医生")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        } else if (ssy >= 160 || szy >= 100) {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_2)
            tv_xueya_record!!.setText("高血压二期")
            tv_xueya_record_tip!!.setText("您的血压偏高，如有不适，请尽快联系医生")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        } else if (ssy >= 140 || szy >= 90) {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_1)
            tv_xueya_record!!.setText("高血压一期")
            tv_xueya_record_tip!!.setText("您的血压略高，如有不适，请尽快联系医生")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        } else if (ssy >= 120 || szy >= 80) {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_pg)
            tv_xueya_record!!.setText("正常偏高")
            tv_xueya_record_tip!!.setText("您的血压略高，如有不适，请尽快联系医生")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        } else if (ssy >= 90 || szy >= 60) {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_zc)
            tv_xueya_record!!.setText("正常血压")
            tv_xueya_record_tip!!.setText("您今天的血压状态很好，尽量保持哦")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        } else {
            iv_xueya_bg!!.setBackgroundResource(R.mipmap.xy_bg_low)
            tv_xueya_record!!.setText("低血压")
            tv_xueya_record_tip!!.setText("您的血压偏低，如有不适，请尽快联系医生")
            tv_xueya_ssy!!.setText(ssy.toString())
            tv_xueya_szy!!.setText(szy.toString())
        }
        // The detail card is refreshed after every path through this method.
        refreshRecordDetail()
    }

    @SuppressLint("SetTextI18n")
    fun refreshRecordDetail() {
        // These defaults stay in place only when the record list is empty.
        var ssy = 0
        var szy = 0
        var time = ""
        val bloodPressureRecords = RecordLoader.loadRecords()
        // "isFirstXueYa" picks which add button is visible: when it is true, iv_xueya_jskb_add
        // shows; when it is false, rl_xueya_add_all shows.
        if (getBoolean("isFirstXueYa")) {
            rl_xueya_add_all.visibility = View.GONE
            iv_xueya_jskb_add.visibility = View.VISIBLE
        } else {
            rl_xueya_add_all.visibility = View.VISIBLE
            iv_xueya_jskb_add.visibility = View.GONE
        }
        if (bloodPressureRecords.size > 0) {
            // The last list element becomes currentRecord, which is the record that
            // rl_xueya_new_all opens.
            currentRecord = bloodPressureRecords[bloodPressureRecords.size - 1]
            ssy = currentRecord!!.ssy
            szy = currentRecord!!.szy
            // Same thresholds and order as refreshTodayRecord; change both together or the two
            // views disagree.
            if (ssy >= 180 || szy >= 110) {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_3)
                tv_xueya_record_type!!.setText("高血压三期")
            } else if (ssy >= 160 || szy >= 100) {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_2)
                tv_xueya_record_type!!.setText("高血压二期")
            } else if (ssy >= 140 || szy >= 90) {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_1)
                tv_xueya_record_type!!.setText("高血压一期")
            } else if (ssy >= 120 || szy >= 80) {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_pg)
                tv_xueya_record_type!!.setText("正常偏高")
            } else if (ssy >= 90 || szy >= 60) {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_zc)
                tv_xueya_record_type!!.setText("正常血压")
            } else {
                tv_xueya_record_color!!.setBackgroundResource(R.drawable.xy_chip_low)
                tv_xueya_record_type!!.setText("低血压")
            }
            // Time parts 0–2 are joined with dots, and parts 3 and 4 are padded to two digits, so
            // values 9 and 5 give "09:05".
            time = bloodPressureRecords[bloodPressureRecords.size - 1].time!![0].toString() + "." + bloodPressureRecords[bloodPressureRecords.size - 1].time!![1] + "." + bloodPressureRecords[bloodPressureRecords.size - 1].time!![2] + " " + String.format("%02d", bloodPressureRecords[bloodPressureRecords.size - 1].time!![3]) + ":" + String.format("%02d", bloodPressureRecords[bloodPressureRecords.size - 1].time!![4])
            tv_xueya_record_data!!.setText(time)
            tv_xueya_record_ssy!!.setText(bloodPressureRecords[bloodPressureRecords.size - 1].ssy.toString())
            tv_xueya_record_szy!!.setText(bloodPressureRecords[bloodPressureRecords.size - 1].szy.toString())
        } else {
            // Clearing currentRecord stops rl_xueya_new_all from opening a record that no longer
            // appears in the loaded list.
            currentRecord = null
            tv_xueya_record_type!!.setText("暂无记录")
            tv_xueya_record_data!!.setText("")
            tv_xueya_record_ssy!!.setText("--")
            tv_xueya_record_szy!!.setText("--")
        }
    }
}
