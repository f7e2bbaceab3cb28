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
        val t = rec.time!!
        findViewById<TextView>(R.id.tv_add_xueya_time).text =
            "${t[0]}.${t[1]}.${t[2]} ${String.format("%02d", t[3])}:${String.format("%02d", t[4])}"
        val ssy = findViewById<NumberPicker>(R.id.np_add_xueya_ssy)
        ssy.minValue = 40
        ssy.maxValue = 260
        ssy.value = 120
        val szy = findViewById<NumberPicker>(R.id.np_add_xueya_szy)
        szy.minValue = 20
        szy.maxValue = 160
        szy.value = 80
        findViewById<View>(R.id.iv_add_xueya_back).setOnClickListener { askQuit() }
        findViewById<View>(R.id.tv_add_xueya_save).setOnClickListener {
            rec.id = System.currentTimeMillis()
            rec.ssy = ssy.value
            rec.szy = szy.value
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
