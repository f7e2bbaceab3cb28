/*
 * Home screen fragment that binds four tappable views once its layout is inflated. Three image
 * views each go through requestPermission and only inside its callback start a screen for blood
 * pressure, blood sugar or schedules. An underlined text view opens WebActivity with a page
 * address and title, without a permission request. Every click stream is throttled, so repeated
 * taps cannot stack duplicate screens.
 */
package app.home.ui

import com.bs.blood.zhili.R
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import app.home.core.base.BaseFragment
import app.permission.ext.requestPermission
import app.login.sms.StatusBarUtil.fitStatusBar
import app.login.sms.StatusBarUtil.setStatusBarDark
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.asswddx.WebActivity
import com.lanravik.cvxbdgx.pwsdfvg.BloodPressureActivity
import com.app.main.activity.ScheduleActivity
import com.lanravik.cvxbdgx.history.BloodSugarActivity
import kotlinx.android.synthetic.main.home_fragment.*
import java.util.concurrent.TimeUnit

class HomeFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }



    override fun initView() {
        val activity = requireActivity()
        fitStatusBar(activity, iv_home_top)
        setStatusBarDark(requireActivity(), true)

        // throttleFirst passes the first tap and drops the rest for 2 seconds. For example, taps
        // at 0 s and 1.5 s open one screen, and a tap at 2.1 s opens another.
        RxView.clicks(iv_home_xygl).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission(requireActivity()) {
                    // The activity is fetched again inside the callback, which can run after the
                    // permission prompt. requireActivity throws IllegalStateException if the
                    // fragment has been detached by then.
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, BloodPressureActivity::class.java))
                }
            }

        RxView.clicks(iv_home_xtgl).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, BloodSugarActivity::class.java))
                }
            }

        RxView.clicks(iv_home_rctj).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, ScheduleActivity::class.java))
                }
            }
        // Underline is added to the existing paint flags, so anti-aliasing stays.
        tv_home_bah.paint.flags=tv_home_bah.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        // Opens the ICP filing lookup page in the in-app web view
        RxView.clicks(tv_home_bah).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                val context: Context = requireActivity()
                // The page address and title travel as extras under the keys "url" and "title".
                val intent = Intent()
                intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                intent.putExtra("title", "ICP/IP地址/域名信息备案管理系统")
                intent.setClass(context, WebActivity::class.java)
                context.startActivity(intent)
            }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
