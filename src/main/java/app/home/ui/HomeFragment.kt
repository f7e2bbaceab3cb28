package app.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import app.home.core.base.BaseFragment
import app.permission.ext.requestPermission
import app.login.sms.AuthRepository.fitStatusBar as loadBanner
import app.login.sms.AuthRepository.setStatusBarDark as setStatusBar
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.asswddx.WebActivity as ZHILIN
import com.lanravik.cvxbdgx.pwsdfvg.BloodPressureActivity as ZHILIP
import com.app.main.activity.ScheduleActivity as ZHILJE
import com.lanravik.cvxbdgx.history.BloodSugarActivity as ZHILIT
import kotlinx.android.synthetic.main.home_fragment.*
import java.util.concurrent.TimeUnit

class HomeFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return 2131492945
    }



    override fun initView() {
        val activity = requireActivity()
        loadBanner(activity, iv_home_top)
        setStatusBar(requireActivity(), true)

        // throttleFirst handles only the first click in each two-second window, so a quick double
        // tap opens one screen, not two.
        RxView.clicks(iv_home_xygl).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The screen starts only when requestPermission runs this callback.
                // requireActivity is called again here and throws IllegalStateException if the
                // fragment is no longer attached by then.
                requestPermission(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, ZHILIP::class.java))
                }
            }

        RxView.clicks(iv_home_xtgl).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, ZHILIT::class.java))
                }
            }

        RxView.clicks(iv_home_rctj).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestPermission(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, ZHILJE::class.java))
                }
            }
        // Underline is added to the existing paint flags, so anti-aliasing stays.
        tv_home_bah.paint.flags=tv_home_bah.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        // Opens the ICP filing lookup page in the in-app web view
        RxView.clicks(tv_home_bah).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                val context: Context = requireActivity()
                val intent = Intent()
                intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                intent.putExtra("title", "ICP/IP地址/域名信息备案管理系统")
                intent.setClass(context, ZHILIN::class.java)
                context.startActivity(intent)
            }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
