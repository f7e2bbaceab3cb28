/*
 * Lets the user edit a remark and hands it back to the calling activity. The editor starts from
 * the shared companion value `remarks`. A counter under it shows the current length against 30 and
 * is refreshed on every edit. Tapping the right title runs `requestPermission`, and its callback
 * returns the text under the extra key "remarkString" with RESULT_OK and closes the screen. Both
 * back paths close without setting a result, so the caller gets Android's default cancel result.
 */
package com.app.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.permission.ext.requestPermission
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import app.login.sms.StatusBarUtil
import java.util.concurrent.TimeUnit

class RemarksSettingActivity : BaseActivity() {
    companion object {
        /**
         * This value is process-wide and is only read here in initView, so a caller sets it before
         * starting this screen; this class never writes to it.
         */
        var remarks = ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_setting_remarks
    }

    override fun onBackPressed() {
        // Unlike the on-screen back label, the system back key calls ExitHelper.onExit before
        // closing.
        ExitHelper.onExit()
        finish()
    }

    override fun loadAd() {
        val remarksSettingAdFrame = findViewById<FrameLayout>(R.id.remarks_setting_ad_frame)
        showInContainer(this, remarksSettingAdFrame)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val remarksSettingRlTop: RelativeLayout = findViewById(R.id.remarks_setting_rl_top)
        StatusBarUtil.fitStatusBar(this, remarksSettingRlTop)
        StatusBarUtil.setStatusBarDark(this, true)

        findViewById<EditText>(R.id.remarks_setting_edit_remarks).setText(remarks)
        // For a preset remark "hello" this shows "5/30".
        findViewById<TextView>(R.id.remarks_setting_remarks_quantity).text = "${remarks.length}/30"

        findViewById<TextView>(R.id.remarks_setting_back).setOnClickListener {
            onBackClicked(it)
        }
        val remarksSettingRightTitle = findViewById<TextView>(R.id.remarks_setting_right_title)
        // Ignore repeated taps within two seconds
        RxView.clicks(remarksSettingRightTitle).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // The result is set and the activity finished only inside this callback.
            requestPermission {
                val returnIntent = Intent()
                returnIntent.putExtra("remarkString", findViewById<EditText>(R.id.remarks_setting_edit_remarks).text.toString())
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }

        findViewById<EditText>(R.id.remarks_setting_edit_remarks).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.remarks_setting_remarks_quantity).text = "${editable?.length}/30"
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun onBackClicked(view: View) {
        finish()
    }
}
