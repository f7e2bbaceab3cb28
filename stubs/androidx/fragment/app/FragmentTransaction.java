// A small stand-in written for this project: replaces androidx.fragment.app.FragmentTransaction
// (Google's Maven repository is not reachable here). Records add/show/hide/remove steps and runs
// them in order on the next main-looper turn, as commit() does in androidx.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> steps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        steps.add(() -> manager.add(fragment, containerViewId, null));
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        steps.add(() -> manager.add(fragment, 0, tag));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        steps.add(() -> manager.setHidden(fragment, false));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        steps.add(() -> manager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        steps.add(() -> manager.remove(fragment));
        return this;
    }

    /** There is no back stack here: back closes the activity, as it does for every screen of this app. */
    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    public int commit() {
        // No check for a second commit or for commit after state saving here; AndroidX throws
        // IllegalStateException for both.
        new Handler(Looper.getMainLooper()).post(this::commitNow);
        // Always 0 here; AndroidX returns a negative number when addToBackStack was not called.
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        for (Runnable step : steps) step.run();
        steps.clear();
    }
}
