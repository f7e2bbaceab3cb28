package app.ui.mine

import app.permission.ext.isLogin
import com.health.ui.presenter.UpdateActivity
import common.ext.launch.internal.ActivityStarter

class LoginGuard(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        // UpdateActivity is started only when isLogin() is false; otherwise nothing happens.
        if (!isLogin()) {
            ActivityStarter.startActivity(act, UpdateActivity::class.java, arrayOf())
        }
    }
}
