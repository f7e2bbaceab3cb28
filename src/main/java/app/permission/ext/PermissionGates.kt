/*
 * Top-level gates that run a block only when a precondition holds: storage permission through
 * checkPermission, or login through isLogin. Each gate has an Activity extension that forwards to
 * the plain function.
 */
package app.permission.ext

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.health.ui.presenter.UpdateActivity

/** Runs block once the storage permissions are granted (asking for them first if needed). */
fun requestPermission(activity: Activity, block: () -> Unit) =
    (activity as FragmentActivity).checkPermission(0, STORAGE_PERMISSIONS, block)

/**
 * On the JVM the extension has the same signature as the two-argument function, so it needs its
 * own name.
 */
@JvmName("requestPermissionOn")
fun Activity.requestPermission(block: () -> Unit) = requestPermission(this, block)

/** Runs block when logged in; otherwise opens the login screen. */
fun withLogin(activity: Activity, block: () -> Unit) {
    // When not logged in, the block is dropped rather than run after login.
    if (isLogin()) block() else activity.startActivity(Intent(activity, UpdateActivity::class.java))
}

@JvmName("withLoginOn")
fun Activity.withLogin(block: () -> Unit) = withLogin(this, block)

/** Ad slot: there is no ad service, so the container is left as it is. */
fun showInContainer(activity: Activity, container: ViewGroup?) {
    if (container != null) activity.attachView(container)
}
