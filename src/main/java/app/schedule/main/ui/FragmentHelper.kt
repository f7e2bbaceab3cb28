/*
 * Switching by show and hide keeps each fragment's view and state alive instead of recreating
 * them.
 */
package app.schedule.main.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Switches the fragment shown in a container: hides the current one, adds or shows the target. */
object FragmentHelper {
    fun replace(fm: FragmentManager, current: Fragment?, target: Fragment?, containerId: Int, anim: Int, addToBackStack: Boolean): Fragment? {
        // Nothing to do when the target is the current fragment, including when both are null.
        if (target === current) return current
        val transaction = fm.beginTransaction()
        if (current != null) transaction.hide(current)
        if (target != null) {
            // A fragment is added only once; later switches just show it again.
            if (target.isAdded) transaction.show(target) else transaction.add(containerId, target)
        }
        if (addToBackStack) transaction.addToBackStack(null)
        // commit, not commitNow: the caller hands the fragment its schedule on the next line.
        transaction.commit()
        return target
    }
}
