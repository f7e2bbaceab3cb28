/*
 * requestEachCombined either answers at once or adds a hidden RequestFragment. It then points that
 * fragment at a new PublishSubject and asks the system. The fragment's callback emits one
 * Permission and completes the subject.
 */
package app.requester.core

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks the system for runtime permissions and gives one combined answer. The request runs through
 * a headless fragment of the activity, which receives the system's result.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        // Below Android 6 there are no runtime permissions, so everything counts as granted; a set
        // that is already granted also skips the system dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.all {
                activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }) {
            return Observable.just(Permission(true))
        }
        val fm = activity.fragmentManager
        // Looks up the fragment by tag so repeated requests share one fragment. commitNow attaches
        // it before requestPermissions, which needs an attached fragment.
        val fragment = fm.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
        val subject = PublishSubject.create<Permission>()
        // Each request installs its own subject, and the fragment holds only the latest one.
        fragment.subject = subject
        fragment.requestPermissions(permissions, REQUEST_CODE)
        // A PublishSubject emits only to current subscribers, and the answer arrives later through
        // the system callback.
        return subject
    }

    /** Receives the system's answer and hands it on as one [Permission]. */
    class RequestFragment : Fragment() {
        var subject: PublishSubject<Permission>? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val pending = subject ?: return
            // Cleared before emitting, so a repeated callback for the same request is ignored.
            subject = null
            // An empty result, as when the request is interrupted, counts as denied, as does any
            // single denial.
            pending.onNext(Permission(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }))
            pending.onComplete()
        }
    }

    companion object {
        /** The item that starts a request. */
        @JvmField
        val TRIGGER: Any = Any()
        const val TAG = "PermissionRequester"
        const val REQUEST_CODE = 42
    }
}
