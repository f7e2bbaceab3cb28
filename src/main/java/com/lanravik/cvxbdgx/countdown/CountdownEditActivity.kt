/*
 * Shows a form for creating or editing one countdown event and stores it in the shared countdown
 * list. launch puts the event in the companion's editingBean before starting the screen, and
 * initData reads it back from there, so launch must be called first. initView wires the back,
 * date, incident and save controls. initData either fills the form from the event or picks an id
 * for a new one. saveCountdown checks the input, updates the id counter and replaces the stored
 * entry.
 */
package com.lanravik.cvxbdgx.countdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.permission.ext.runBlockOnActivity
import app.permission.ext.requestPermission
import app.permission.ext.attachView
import app.util.CalendarFormatUtil.saveList
import app.bloodpressure.view.DateBinder
import app.bloodpressure.view.IncidentBinder
import app.feature.countdown.data.countdownList
import app.ui.dialog.event.reminder.DateSelectDialog
import app.ui.dialog.event.reminder.IncidentSelectDialog
import app.login.sms.StatusBarUtil
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import common.util.AppUtils.getIntPref
import common.util.AppUtils.put
import common.util.AppUtils.showToast
import java.util.concurrent.TimeUnit

class CountdownEditActivity : BaseActivity() {
    var countdownId: Int = 0
    var year = 0
    var month = 11
    var day = 0
    var incident = "事件"

    companion object {
        /**
         * Shared by every instance, this is the only path from launch to the screen, and an event
         * whose id is 0 is treated as new.
         */
        var editingBean: HistoryEvent? = null
        fun launch(activity: Activity, countdownBean: HistoryEvent) {
            editingBean = countdownBean
            activity.startActivity(Intent(activity, CountdownEditActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_count_down_edit

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        StatusBarUtil.setStatusBarDark(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick()
        }

        // further taps within two seconds are ignored
        RxView.clicks(findViewById<TextView>(R.id.tv_date))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The dialog opens only inside the requestPermission block and starts from the
                // current year, month and day fields.
                requestPermission {
                    DateSelectDialog(this, year, month, day).apply {
                        listener = DateBinder(this@CountdownEditActivity)
                    }.show()
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.tv_incident))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission {
                    IncidentSelectDialog(this, incident).apply {
                        listener = IncidentBinder(this@CountdownEditActivity)
                    }.show()
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.iv_save))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                runBlockOnActivity {
                    saveCountdown()
                }
            }

        attachView(findViewById<FrameLayout>(R.id.fl_a_r))
    }

    override fun initData() {
        // A null editingBean does not equal 0, so it falls into the else branch with every field
        // at its fallback. For example, if the counter holds 5 and the list is not empty, the new
        // id is 6; if the list is empty, the id restarts at 1 whatever the counter holds.
        if (editingBean?.id == 0) {
            // a new event takes the id after the last stored one
            countdownId = if (countdownList.size == 0) 1 else getIntPref("countdown_id") + 1
            findViewById<TextView>(R.id.tv_title).text = "新建事件"
            findViewById<TextView>(R.id.tv_date).text = "请选择日期"
        } else {
            countdownId = editingBean?.id ?: 0
            year = editingBean?.mYear ?: 0
            month = editingBean?.mMonth ?: 0
            day = editingBean?.mDay ?: 0
            incident = editingBean?.mIncident ?: "事件"
            findViewById<TextView>(R.id.tv_title).text = "事件详情"
            findViewById<EditText>(R.id.edt_title).setText(editingBean?.title)
            // The parts are not zero-padded, so month 3 and day 9 appear as year.3.9.
            findViewById<TextView>(R.id.tv_date).text = "$year.$month.$day"
            findViewById<TextView>(R.id.tv_incident).text = incident
        }
    }

    private fun onBackClick(){
        finish()
    }

    private fun saveCountdown() {
        val title = findViewById<EditText>(R.id.edt_title).text.toString().trim()
        if(title.isEmpty()){
            showToast("请输入标题")
            return
        }
        // A zero in any part means no date was chosen, and a new event keeps year and day at 0
        // until they are set.
        if(year==0 || month==0 || day==0){
            showToast("请选择日期")
            return
        }
        // Written before the list and never lowered, so the next new event's id counts up past
        // every id given.
        put("countdown_id", maxOf(countdownId, getIntPref("countdown_id")))

        // The fields are written onto the same HistoryEvent object that launch received, and that
        // object is what goes into the list.
        editingBean?.apply {
            id = countdownId
            this.title = title
            this.mYear = year
            this.mMonth = month
            this.mDay = day
            this.mIncident = incident
            // replace any stored entry with the same id
            val list = countdownList
            // Removing through the iterator lets matching entries be dropped during the scan
            // without a ConcurrentModificationException.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == id) iterator.remove()
            }
            // The event is appended at the end, so an edited entry moves to the tail of the list.
            list.add(this)
            if (list.isEmpty()) put("countdownList", "") else saveList(list, "countdownList")
        }
        // The screen also closes here when editingBean is null, in which case nothing is added to
        // the list.
        finish()
    }
}
