/*
 * Gets its presenter from providePresenter. The login button checks the input locally before
 * calling presenter.login. observeViewModel turns a posted user into stored login state, and an
 * error into a toast.
 */
package com.health.ui.presenter

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.sms.StatusBarUtil
import app.permission.ext.isMobile
import com.app.ui.base.BaseMvpActivity
import com.bs.blood.zhili.R
import com.model.entity.Record
import com.mvp.base.Presenter
import common.util.AppUtils
import common.util.AppUtils.showToast
import util.ext.providePresenter

/**
 * The login screen: phone number and code; a successful sign-in keeps the token and closes it.
 */
class UpdateActivity : BaseMvpActivity<LoginPresenter>() {

    override fun getLayoutId() = R.layout.activity_login

    override fun createPresenter(): Presenter = providePresenter(this, LoginPresenter::class, null, null)

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this, true)
        findViewById<TextView>(R.id.tv_title).text = "登录"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_login_phone).text.toString().trim()
            val code = findViewById<EditText>(R.id.et_login_code).text.toString().trim()
            // The checks run in order: a bad phone number stops before the code is checked, and
            // only input that passes both reaches the network.
            when {
                !phone.isMobile() -> showToast("请输入正确的手机号码")
                code.isEmpty() -> showToast("请输入验证码")
                else -> presenter.login(phone, code)
            }
        }
    }

    override fun observeViewModel() {
        presenter.user.observe(this) { record: Record ->
            AppUtils.putBoolean("is_login", true)
            // The token is non-null here, since LoginCall posts user only with a non-empty token.
            AppUtils.putString("login_token", record.token!!)
            // The Mine header reads this on resume; a missing mobile is stored as an empty string.
            AppUtils.putString("login_phone", record.mobile ?: "")
            showToast("登录成功")
            // Returns to the screen that opened login; MineFragment's onResume rereads these
            // values.
            finish()
        }
        // Every failure text from LoginCall appears as a toast, and the screen stays open for
        // another try.
        presenter.errorMessage.observe(this) { msg: String -> showToast(msg) }
    }
}
