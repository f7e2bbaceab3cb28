/*
 * Shows a contact screen whose back icon closes it. Tapping the qqfz text copies a fixed number
 * string to the clipboard and shows a toast.
 */
package com.lanravik.cvxbdgx.szxddf

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.login.sms.StatusBarUtil
import app.permission.ext.onClick
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity

class ContactActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this,findViewById<RelativeLayout>(R.id.rl_contact_top))
        StatusBarUtil.setStatusBarDark(this,false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
    override fun initData() {
        // The copy handler is attached in initData, while the status bar and back icon are set up
        // in initView.
        findViewById<TextView>(R.id.qqfz).onClick {

            val clipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // The clip carries the label "Label" and the literal text, and setting it replaces
            // whatever the clipboard held.
            val clip: ClipData = ClipData.newPlainText("Label", "100200300")

            clipboard.setPrimaryClip(clip)
            // The toast uses the application context and tells the user the copy succeeded.
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

}
