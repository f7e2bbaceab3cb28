/*
 * The tab page builds on BaseFragment. initView wires each row through a throttled click stream,
 * initData writes the version label, and onResume refreshes the header and may attach the ad view.
 * Coroutines run in a MainScope that onDestroy cancels after closing updateDialog.
 */
package app.ui.mine

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import app.home.core.base.BaseFragment
import app.login.sms.StatusBarUtil
import app.permission.dialog.UpdateDialog
import app.permission.ext.attachView
import app.permission.ext.isLogin
import com.app.ui.activity.FeedbackActivity
import com.bs.blood.zhili.R
import com.entity.config.ConfigElement
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.szxddf.ContactActivity
import common.util.AppUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The Mine tab: the user header (tap to log in), feedback, contact, update check and the ICP
 * filing page.
 */
class MineFragment : BaseFragment() {

    /** The update offer on screen, closed with the tab. */
    var updateDialog: UpdateDialog? = null
    /**
     * Main-thread scope owned by the fragment and cancelled in onDestroy, so an update check can't
     * outlive it.
     */
    private val scope = MainScope()

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
        // Read and cleared in onResume; FeedbackActivity sets it again.
        AppUtils.putBoolean("ismine_native", true)
        val act = requireActivity()
        // Pads the header text view by the status-bar height; false selects light status-bar text.
        StatusBarUtil.fitStatusBar(act, requireView().findViewById(R.id.tv_mine_name))
        StatusBarUtil.setStatusBarDark(act, false)
        // One tap per two seconds, as on the other tabs.
        onRow(R.id.tv_mine_name) { LoginGuard(this).invoke() }
        onRow(R.id.tv_mine_feedback) { act.startActivity(Intent(act, FeedbackActivity::class.java)) }
        onRow(R.id.tv_mine_contact) { act.startActivity(Intent(act, ContactActivity::class.java)) }
        onRow(R.id.tv_mine_update) {
            // Holds a new ConfigElement, whose defaults name this app and the version_update key;
            // the coroutine reads it through the ref.
            val bean = Ref.ObjectRef<ConfigElement>()
            bean.element = ConfigElement()
            scope.launch { UpdateCheckCoroutine(bean, this@MineFragment).invoke() }
        }
        onRow(R.id.tv_mine_icp) { IcpRecordOpener(this).invoke() }
    }

    private fun onRow(id: Int, block: () -> Unit) {
        // throttleFirst passes the first tap and drops the rest for two seconds. For example, taps
        // at 0 s, 1 s and 2.5 s run the block at 0 s and 2.5 s.
        RxView.clicks(requireView().findViewById(id)).throttleFirst(2, TimeUnit.SECONDS).subscribe { block() }
    }

    override fun initData() {
        // Appends the installed version name; e.g. 1.2.0 ends the label with V1.2.0.
        requireView().findViewById<TextView>(R.id.tv_mine_update).text = "检查更新  V" + AppUtils.getAppVersionName()
    }

    override fun onResume() {
        super.onResume()
        // The header follows the login, which happens on another screen.
        requireView().findViewById<TextView>(R.id.tv_mine_name).text =
            if (isLogin()) AppUtils.getString("login_phone") else requireActivity().getString(R.string.mine_not_login)
        // The flag makes the attach happen once per setting: on the first resume after initView,
        // or after another screen sets it again. Returning from a screen that doesn't set it skips
        // the attach.
        if (AppUtils.getBoolean("ismine_native")) {
            AppUtils.putBoolean("ismine_native", false)
            requireActivity().attachView(requireView().findViewById<FrameLayout>(R.id.fl_mine_ad))
        }
    }

    override fun onDestroy() {
        updateDialog?.dismiss()
        // Cancelling stops any running update check, so it can't reach the fragment afterwards.
        scope.cancel()
        super.onDestroy()
    }
}
