/*
 * Shows a health-article detail screen for the DetailItem held in the companion's currentItem,
 * which a caller must set before this screen fills its content. initView sets up the status bar,
 * passes a frame to showInContainer and wires a throttled back button. initData puts the item's
 * title in the header and inflates one of eight body layouts, chosen by the item's id, into a
 * scroll view. Both initView and onPause write boolean flags through AppUtils.
 */
package com.health.ui.kepu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.login.sms.StatusBarUtil
import app.view.helper.ClickDispatcher
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.health.ui.kepu.bean.DetailItem
import com.jakewharton.rxbinding.view.RxView
import common.util.AppUtils
import java.util.concurrent.TimeUnit

class KepuDetailActivity : BaseActivity() {


    companion object {
        /**
         * A shared static slot read by initData; nothing here clears it, so it keeps the last item
         * after the screen finishes.
         */
        var currentItem: DetailItem? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kepu_details
    }
    override fun onPause() {
        super.onPause()
        // Sets "isFirst" to true on every pause, including when the screen is being left or
        // closed.
        AppUtils.putBoolean("isFirst",true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        showInContainer(this, findViewById<FrameLayout>(R.id.fy_kepu_detaitl))
        // Writes "is_kepu" as true each time initView runs.
        AppUtils.putBoolean("is_kepu",true)
        StatusBarUtil.fitStatusBar(this,findViewById<RelativeLayout>(R.id.rl_kepu_details_top))
        StatusBarUtil.setStatusBarDark(this,false)
        val iv_back = findViewById<ImageView>(R.id.iv_kepu_details_back)
        // The back icon passes this callback to ClickDispatcher.dispatch. Its onEvent closes the
        // screen.
        val callback = object : ClickDispatcher.OnEvent {
            // The throttle above means a second tap within two seconds never reaches this, so
            // finish is requested once per burst of taps.
            override fun onEvent() {
                finish()
            }

        }
        // 两秒内只响应第一次点击
        RxView.clicks(iv_back)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ClickDispatcher.dispatch(callback, it) }
    }

    override fun initData() {
        // With no item set, the method returns before any title or body is added, leaving the
        // screen showing only its layout defaults.
        val item = currentItem ?: return
        // When the item's title is null, the screen's title keeps its layout text.
        item.title?.let {
            findViewById<TextView>(R.id.tv_kepu_details_title).text = it
        }
        // NestedScrollView accepts only one direct child, so this view must be empty when the body
        // is added below.
        val layout = findViewById<NestedScrollView>(R.id.fl_kepu_details)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        val inflater = LayoutInflater.from(this)
        // Ids 2 to 8 pick the matching body layout; any other id falls to body 1, for example 1, 0
        // or 9.
        val contentLayout: View = when (item.id) {
            // Inflating with a null root drops the layout root's own size attributes, which is why
            // params are set on the view afterwards.
            2 -> inflater.inflate(R.layout.kepu_body_2, null, false)
            3 -> inflater.inflate(R.layout.kepu_body_3, null, false)
            4 -> inflater.inflate(R.layout.kepu_body_4, null, false)
            5 -> inflater.inflate(R.layout.kepu_body_5, null, false)
            6 -> inflater.inflate(R.layout.kepu_body_6, null, false)
            7 -> inflater.inflate(R.layout.kepu_body_7, null, false)
            8 -> inflater.inflate(R.layout.kepu_body_8, null, false)
            else -> inflater.inflate(R.layout.kepu_body_1, null, false)
        }
        contentLayout.layoutParams = params
        layout.addView(contentLayout)

    }


}
