package app.ui.mine

import app.permission.ext.isLogin as hasPermission
import com.health.ui.presenter.UpdateActivity
import common.ext.launch.internal.ActivityStarter

class LoginGuard(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        // UpdateActivity is started only when hasPermission() is false; otherwise nothing happens.
        if (!hasPermission()) {
            ActivityStarter.startActivity(act, UpdateActivity::class.java, arrayOf())
        }
    }
}
