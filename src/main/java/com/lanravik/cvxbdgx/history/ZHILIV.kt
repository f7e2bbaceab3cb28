package com.lanravik.cvxbdgx.history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.category.ui.history.DeleteRecordListener
import app.category.ui.history.SaveScreenshotTask
import app.category.ui.history.dialog.ConfirmDialog
import app.permission.ext.requestPermission
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import common.feature.record.bloodsugar.listener.StatusListener

/**
 * The record screen: shows currentRecord, deletes it or saves its card as a picture.
 */
class ZHILIV : BaseActivity() {

    companion object {
        @JvmField
        var currentRecord: BloodSugarRecord? = null

        @JvmField
        var deleteListener: StatusListener? = null
    }

    override fun getLayoutId(): Int = R.layout.activity_xuetang_record

    override fun initView(savedInstanceState: Bundle?) {
        currentRecord?.let {
            findViewById<TextView>(R.id.tv_record_xuetang_type).text = when {
                it.xtz < 4.0 -> "低血糖"
                it.xtz in 4.0..6.1 -> "正常血糖"
                else -> "高血糖"
            }
            findViewById<TextView>(R.id.tv_record_xuetang_xtz).text = "${it.xtz}"
            findViewById<TextView>(R.id.tv_record_xuetang_date).text =
                "${it.time[0]}.${it.time[1]}.${it.time[2]} ${String.format("%02d", it.time[3])}:${String.format("%02d", it.time[4])}"
        }
        findViewById<View>(R.id.iv_record_xuetang_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_record_xuetang_delete).setOnClickListener {
            val dialog = ConfirmDialog(this, 0)
            dialog.onClickListener = DeleteRecordListener(this)
            dialog.show()
        }
        findViewById<View>(R.id.tv_record_xuetang_save).setOnClickListener {
            requestPermission(this, SaveScreenshotTask(this))
        }
    }
}
