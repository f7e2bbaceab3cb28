package com.lanravik.cvxbdgx.history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.category.ui.ConfirmDialog
import app.category.ui.history.DismissAndFinish
import app.module.core.history.store.BloodSugarRecordStore
import app.util.CalendarFormatUtil
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord
import com.shawnlin.numberpicker.NumberPicker
import common.feature.record.bloodsugar.listener.StatusListener
import common.util.AppUtils

/**
 * The add screen: picks the value of record (in tenths, 1.0 to 33.3 mmol/L) and appends it to "XueTang".
 */
class ZHILIU : BaseActivity() {

    companion object {
        @JvmField
        var record: BloodSugarRecord? = null

        @JvmField
        var listener: StatusListener? = null
    }

    override fun getLayoutId(): Int = R.layout.activity_xuetang_add

    override fun initView(savedInstanceState: Bundle?) {
        val rec = record!!
        findViewById<TextView>(R.id.tv_add_xuetang_time).text =
            "${rec.time[0]}.${rec.time[1]}.${rec.time[2]} ${String.format("%02d", rec.time[3])}:${String.format("%02d", rec.time[4])}"
        val picker = findViewById<NumberPicker>(R.id.np_add_xuetang_xtz)
        picker.minValue = 10
        picker.maxValue = 333
        picker.setFormatter { "${it / 10}.${it % 10}" }
        picker.value = if (rec.xtz > 0) Math.round(rec.xtz * 10).toInt() else 50
        findViewById<View>(R.id.iv_add_xuetang_back).setOnClickListener { askQuit() }
        findViewById<View>(R.id.tv_add_xuetang_save).setOnClickListener {
            rec.xtz = picker.value / 10.0
            val list = BloodSugarRecordStore.getRecords()
            list.add(rec)
            CalendarFormatUtil.saveList(list, "XueTang")
            AppUtils.putBoolean("isFirstXueTang", true)
            listener?.onStatusChanged("add")
            finish()
        }
    }

    override fun onBackPressed() = askQuit()

    // Leaving without saving asks first; confirming closes the dialog, then the screen.
    private fun askQuit() {
        val dialog = ConfirmDialog(this)
        dialog.listener = DismissAndFinish(dialog, this)
        dialog.show()
    }
}
