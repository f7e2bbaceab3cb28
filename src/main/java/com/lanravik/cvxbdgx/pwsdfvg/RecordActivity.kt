package com.lanravik.cvxbdgx.pwsdfvg

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.data.DeleteAllTask
import app.bloodpressure.data.adapter.PressureAdapter
import app.bloodpressure.data.loader.RecordLoader
import app.bloodpressure.record.data.ui.ConfirmDialog
import app.feature.main.pressure.listener.StatusListener
import app.permission.ext.requestPermission
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity

/**
 * The history: every reading, newest last as stored; delete all, or open one row as its record screen.
 */
class RecordActivity : BaseActivity() {

    companion object {
        // The main screen, told about "deleteAll" and handed to the record screen.
        @JvmField
        var listener: StatusListener? = null
    }

    private val adapter = PressureAdapter()

    override fun getLayoutId(): Int = R.layout.activity_xueya_history

    override fun initView(savedInstanceState: Bundle?) {
        val recycler = findViewById<RecyclerView>(R.id.rv_history_xueya_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.itemAnimator = null
        recycler.adapter = adapter
        adapter.setEmptyLayout(R.layout.layout_xueya_empty)
        refreshList()
        findViewById<View>(R.id.iv_history_xueya_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_history_xueya_delete).setOnClickListener {
            requestPermission(this) {
                val dialog = ConfirmDialog(this, 1)
                dialog.task = DeleteAllTask(this, dialog)
                dialog.show()
            }
        }
        adapter.onItemClick = { _, _, position ->
            requestPermission(this) {
                SaveActivity.start(this, adapter.items[position], listener)
                finish()
            }
        }
    }

    fun refreshList() {
        adapter.setData(RecordLoader.loadRecords())
    }
}
