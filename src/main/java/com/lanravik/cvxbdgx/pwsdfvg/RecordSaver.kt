package com.lanravik.cvxbdgx.pwsdfvg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.bloodpressure.data.DismissAndFinishTask
import app.bloodpressure.data.loader.RecordLoader
import app.bloodpressure.record.data.ui.ConfirmDialog
import app.util.CalendarFormatUtil.saveList
import app.feature.main.pressure.listener.StatusListener
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.shawnlin.numberpicker.NumberPicker
import common.util.AppUtils

/**
 * The add screen: picks the systolic and diastolic values of record and appends it to "xueya".
 */
class RecordSaver : BaseActivity() {

    companion object {
        @JvmField
        var record: BloodPressureRecord? = null

        @JvmField
        var listener: StatusListener? = null

        fun start(activity: Activity, record: BloodPressureRecord, listener: StatusListener?) {
            this.record = record
            this.listener = listener
            activity.startActivity(Intent(activity, RecordSaver::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_xueya_add

    override fun initView(savedInstanceState: Bundle?) {
        val rec = record!!
        val time = rec.time!!
        findViewById<TextView>(R.id.tv_add_xueya_time).text =
            "${time[0]}.${time[1]}.${time[2]} ${String.format("%02d", time[3])}:${String.format("%02d", time[4])}"
        val ssyPicker = findViewById<NumberPicker>(R.id.np_add_xueya_ssy)
        ssyPicker.minValue = 40
        ssyPicker.maxValue = 260
        ssyPicker.value = 120
        val szyPicker = findViewById<NumberPicker>(R.id.np_add_xueya_szy)
        szyPicker.minValue = 20
        szyPicker.maxValue = 160
        szyPicker.value = 80
        findViewById<View>(R.id.iv_add_xueya_back).setOnClickListener { askQuit() }
        findViewById<View>(R.id.tv_add_xueya_save).setOnClickListener {
            rec.id = System.currentTimeMillis()
            rec.ssy = ssyPicker.value
            rec.szy = szyPicker.value
            val list = RecordLoader.loadRecords()
            list.add(rec)
            saveList(list, "xueya")
            AppUtils.putBoolean("isFirstXueYa", true)
            listener?.onStatusChanged("save")
            finish()
        }
    }

    override fun onBackPressed() = askQuit()

    // Leaving without saving asks first; confirming closes the dialog, then the screen.
    private fun askQuit() {
        val dialog = ConfirmDialog(this, 2)
        dialog.task = DismissAndFinishTask(dialog, this)
        dialog.show()
    }
}
