/*
 * Shows the stored blood sugar records in a vertical list, with a throttled back button, a
 * delete-all button that opens a confirmation dialog, and item taps that open a record's detail.
 * initView builds the RecyclerView and creates historyAdapter. refreshList then fills that adapter
 * from BloodSugarRecordStore, so it only has an effect once the adapter exists. The companion
 * statusListener is shared state that is read when an item is tapped.
 */
package com.lanravik.cvxbdgx.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.ext.requestPermission
import app.permission.ext.showInContainer
import app.permission.ext.runBlock
import app.module.core.history.DeleteAllListener
import app.module.core.history.adapter.BloodSugarHistoryAdapter
import app.category.ui.history.dialog.ConfirmDialog
import common.feature.record.bloodsugar.listener.StatusListener
import app.module.core.history.store.BloodSugarRecordStore
import app.view.helper.ClickDispatcher
import app.login.sms.StatusBarUtil
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import common.util.AppUtils
import java.util.concurrent.TimeUnit

class BloodSugarHistoryActivity : BaseActivity() {

    @JvmField
    var historyAdapter: BloodSugarHistoryAdapter? = null

    override fun onPause() {
        super.onPause()
        // The flag is written on every pause, including the pause just before the activity
        // finishes.
        AppUtils.put("isFirst", true)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        refreshList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        showInContainer(this, findViewById<FrameLayout>(R.id.fy_history_xuetang))
        // This key is stored each time the view is built, not only on the first visit.
        AppUtils.put("is_home_xt", true)
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.ll_history_xuetang_top))
        StatusBarUtil.setStatusBarDark(this, true)

        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        // With no item animator, the list redraws without change animations when setData replaces
        // the rows.
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).itemAnimator = null
        // The adapter is created here, so refreshList and the item click handler both rely on
        // initView having run first.
        historyAdapter = BloodSugarHistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).adapter = historyAdapter

        // Repeated taps within two seconds are ignored
        val backView = findViewById<ImageView>(R.id.iv_history_xuetang_back)
        val backListener = object : ClickDispatcher.OnEvent {
            override fun onEvent() {
                finish()
            }
        }
        RxView.clicks(backView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ClickDispatcher.dispatch(backListener, it) }

        val deleteView = findViewById<ImageView>(R.id.iv_history_xuetang_delete)
        val deleteListener = object : ClickDispatcher.OnEvent {
            override fun onEvent() {
                val activity = this@BloodSugarHistoryActivity
                activity.runBlock {
                    val confirmDialog = ConfirmDialog(activity, 1)
                    val deleteAllListener = DeleteAllListener(activity, confirmDialog)
                    // Dialog and DeleteAllListener point at each other: the listener holds the dialog and
                    // handles its clicks.
                    confirmDialog.onClickListener = deleteAllListener
                    confirmDialog.show()
                }
            }
        }
        // throttleFirst passes the first click and drops the others in its window: taps at 0 s, 1
        // s and 2.5 s reach the dialog code at 0 s and 2.5 s only.
        RxView.clicks(deleteView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ClickDispatcher.dispatch(deleteListener, it) }

        historyAdapter?.onItemClick =
            { _, _, clickItemPosition ->
                requestPermission(this) {
                    // The position is resolved against the adapter's items when the permission
                    // callback runs. The !! throws if historyAdapter has been set to null by then.
                    val bloodSugarRecord = historyAdapter!!.items[clickItemPosition]
                    // statusListener is passed as is and may still be null.
                    RecordDetailHelper.showRecordDetail(
                        this,
                        bloodSugarRecord,
                        statusListener
                    )
                    // The screen closes once the record screen opens instead of refreshing the list.
                    finish()
                }
            }
    }

    fun refreshList() {
        val records = BloodSugarRecordStore.getRecords()
        // A non-empty result is handed over as a mutable copy. An empty one sets the empty layout
        // before setData, so the adapter has that layout ready when it receives no rows.
        if (records.isNotEmpty()) {
            historyAdapter?.setData(records.toMutableList())
        } else {
            historyAdapter?.setEmptyLayout(R.layout.layout_xuetang_empty)
            historyAdapter?.setData(records)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xuetang_history
    }

    companion object {
        /**
         * As a companion field, it outlives any single activity instance and keeps whatever value
         * was last assigned to it.
         */
        @JvmField
        var statusListener: StatusListener? = null
    }
}
