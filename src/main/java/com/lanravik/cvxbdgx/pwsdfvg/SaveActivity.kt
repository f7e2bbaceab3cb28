package com.lanravik.cvxbdgx.pwsdfvg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.bloodpressure.data.DeleteItemTask
import app.bloodpressure.data.SaveScreenshotTask
import app.bloodpressure.record.data.ui.ConfirmDialog
import app.feature.main.pressure.listener.StatusListener
import app.permission.ext.requestPermission
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord
import com.lanravik.cvxbdgx.qasssd.BaseActivity

/**
 * The record screen: shows currentRecord, deletes it or saves its card as a picture.
 */
class SaveActivity : BaseActivity() {

    companion object {
        @JvmField
        var currentRecord: BloodPressureRecord? = null

        @JvmField
        var listener: StatusListener? = null

        fun start(activity: Activity, record: BloodPressureRecord, listener: StatusListener?) {
            currentRecord = record
            this.listener = listener
            activity.startActivity(Intent(activity, SaveActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_xueya_record

    override fun initView(savedInstanceState: Bundle?) {
        currentRecord?.let {
            findViewById<TextView>(R.id.tv_record_xueya_type).text = when {
                it.ssy >= 180 || it.szy >= 110 -> "高血压三期"
                it.ssy >= 160 || it.szy >= 100 -> "高血压二期"
                it.ssy >= 140 || it.szy >= 90 -> "高血压一期"
                it.ssy >= 120 || it.szy >= 80 -> "正常偏高"
                it.ssy >= 90 || it.szy >= 60 -> "正常血压"
                else -> "低血压"
            }
            findViewById<TextView>(R.id.tv_record_xueya_value).text = "${it.ssy}/${it.szy}"
            val time = it.time!!
            findViewById<TextView>(R.id.tv_record_xueya_date).text =
                "${time[0]}.${time[1]}.${time[2]} ${String.format("%02d", time[3])}:${String.format("%02d", time[4])}"
        }
        findViewById<View>(R.id.iv_record_xueya_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_record_xueya_delete).setOnClickListener {
            val dialog = ConfirmDialog(this, 0)
            dialog.task = DeleteItemTask(this)
            dialog.show()
        }
        findViewById<View>(R.id.tv_record_xueya_save).setOnClickListener {
            requestPermission(this, SaveScreenshotTask(this))
        }
    }
}
