/*
 * Collects feedback text, an 11-character phone number and a type picked from four radio buttons.
 * It then packs them, with app version, device id and a fixed source string, into a
 * FeedbackRequest for the presenter. The presenter's feedbackResult ends the screen:
 * observeViewModel shows the returned text and finishes the activity. feedbackType is the only
 * state shared between the radio group listener and the submit path. The contact dialog is kept in
 * a field so it is built once and reused, and every click handler is attached in initView.
 */
package com.app.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bs.blood.zhili.R
import com.core.model.FeedbackRequest
import com.app.ui.base.BaseMvpActivity
import com.mvp.presenter.FeedbackPresenter
import com.mvp.base.Presenter

import core.util.helper.DeviceInfo
import app.login.sms.StatusBarUtil

import common.util.AppUtils.getAppVersionName
import util.ext.providePresenter
import common.util.AppUtils.putBoolean
import common.util.AppUtils.showToast

class FeedbackActivity : BaseMvpActivity<FeedbackPresenter>() {

    /**
     * Starts at 1, the same code rb_jy sets, so submitting without any radio change sends 1. The
     * other codes are 2 (rb_ts), 3 (rb_gz) and 99 (rb_qt).
     */
    private var feedbackType = 1
    /**
     * Stays null until the first showServiceDialog call, then holds the same Dialog for the rest
     * of the activity's life.
     */
    private var dialog: Dialog? = null

    override fun getLayoutId() = R.layout.activity_feedback

    override fun createPresenter(): Presenter {
        return providePresenter(this, FeedbackPresenter::class, null, null)
    }

    override fun observeViewModel() {
        // Every emitted string, whatever its text, is shown and closes the screen, so the first
        // result received ends this activity.
        presenter.feedbackResult.observe(this) { result: String -> this.onFeedbackResult(result) }
    }

    fun onFeedbackResult(result: String) {
        showToast(result)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        putBoolean("ismine_native", true)
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this, true)
        findViewById<TextView>(R.id.tv_title).setText("意见反馈")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view: View -> this.onBackClick(view) }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s. Each edit that leaves 200 or more
                // characters toasts again: typing the 200th and then the 201st character gives two
                // toasts. Nothing here blocks further input.
                if (findViewById<EditText>(R.id.et_idea).getText().length >= 200) {
                    showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            this.onFeedbackTypeChanged(group, checkedId)
        }
        // This replaces the back listener set above. Both handlers just call finish.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view: View -> this.onCloseClick(view) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { view: View -> this.onSubmitFeedback(view) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { view: View -> this.showServiceDialog(view) }
    }


    // Highlights the checked option (color R.color.feedback_checked) and resets the others (color R.color.feedback_unchecked)
    fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        // An id that matches none of the four branches leaves both feedbackType and the colors
        // unchanged. Otherwise exactly one button ends up with feedback_checked.
        if (checkedId == R.id.rb_jy) {
            feedbackType = 1
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_checked))
            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
        } else if (checkedId == R.id.rb_ts) {
            feedbackType = 2
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_checked))
            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
        } else if (checkedId == R.id.rb_gz) {
            feedbackType = 3
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_checked))
            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
        } else if (checkedId == R.id.rb_qt) {
            feedbackType = 99
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_checked))
        }
    }

    fun onSubmitFeedback(view: View?) {
        // The trim predicate drops every leading or trailing char whose code is at most a space,
        // including tabs, newlines and control chars. Whitespace-only input therefore counts as
        // empty.
        var content: String = findViewById<EditText>(R.id.et_idea).getText().toString().trim { it <= ' ' }
        // The phone check runs before the content check. With both fields wrong, only the phone
        // toast appears and the method returns.
        if (findViewById<EditText>(R.id.et_phone).getText().toString().length != 11) {
            showToast("请输入正确的手机号码")
            return
        }
        if (content.isEmpty()) {
            showToast("反馈内容或者联系人不能为空")
            return
        }
        var contactInformation: String = findViewById<EditText>(R.id.et_phone).getText().toString().trim { it <= ' ' }
        if (contactInformation.isEmpty() || findViewById<EditText>(R.id.et_phone).getText()
                .toString().length != 11
        ) {
            showToast("反馈内容或者联系人不能为空")
            return
        }
        // A fresh request is filled on each submit. Version and device id are fetched at this
        // moment, and appSource is a fixed string.
        val feedbackRequest = FeedbackRequest()
        feedbackRequest.setAppSource("zlxygj")
        feedbackRequest.setAppVersion(getAppVersionName())
        feedbackRequest.setDeviceId(DeviceInfo.getDeviceId())
        // Both fields are read again from the views, and the trimmed values are what the request
        // carries.
        content = findViewById<EditText>(R.id.et_idea).getText().toString().trim { it <= ' ' }
        feedbackRequest.setContent(content)
        contactInformation = findViewById<EditText>(R.id.et_phone).getText().toString().trim { it <= ' ' }
        feedbackRequest.setContactInformation(contactInformation)
        feedbackRequest.setFeedbackType(feedbackType)
        // The outcome arrives later through presenter.feedbackResult, handled by onFeedbackResult.
        presenter.submitFeedback(feedbackRequest)
    }

    fun showServiceDialog(view: View?) {
        if (dialog == null) {
            dialog = Dialog(this, R.style.MineDialog)
        }
        // The content view and both listeners are set again on every call. Repeated opens rebuild
        // the layout on the same Dialog instance.
        dialog!!.setContentView(R.layout.dialog_contact_service)
        dialog!!.findViewById<View>(R.id.tv_j8_cancel).setOnClickListener { view: View? ->
            this.dismissDialog(
                view
            )
        }
        dialog!!.findViewById<View>(R.id.tv_service).setOnClickListener { view: View ->
            this.copyServiceNumber(
                view
            )
        }
        // A tap outside closes the dialog directly, without going through dismissDialog.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    fun copyServiceNumber(view: View?) {
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the clipboard held with this fixed plain text under the label "Label".
        // The toast uses the application context.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
        Toast.makeText(getApplication(), "复制成功", Toast.LENGTH_SHORT).show()
    }

    fun dismissDialog(view: View?) {
        // Only wired to a button inside the dialog, so dialog has already been created whenever
        // this runs.
        dialog!!.dismiss()
    }

    fun onCloseClick(view: View?) {
        finish()
    }

    fun onBackClick(view: View?) {
        finish()
    }

    protected override fun onPause() {
        super.onPause()
        // Runs on every pause, not only when finishing, so leaving for another app also stores
        // true under "isFirst".
        putBoolean("isFirst", true)
    }

    override fun onDetachView() {
    }
}
