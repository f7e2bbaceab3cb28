/*
 * Opens the in-app web screen on a fixed ICP record query page, passing URL and title as extras.
 */
package app.ui.mine

import android.content.Intent
import com.lanravik.cvxbdgx.asswddx.WebActivity

class IcpRecordOpener(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached.
        val act = fragment.requireActivity()
        val intent = Intent().apply {
            putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
            putExtra("title", "ICP/IP地址/域名信息备案管理系统")
            setClass(act, WebActivity::class.java)
        }
        act.startActivity(intent)
    }
}
