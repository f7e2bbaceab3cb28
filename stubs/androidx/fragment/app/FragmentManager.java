// A small stand-in written for this project: replaces androidx.fragment.app.FragmentManager
// (Google's Maven repository is not reachable here). Keeps the added fragments, puts their views
// into the container views by id and drives their lifecycle.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : added) {
            if (tag != null && tag.equals(f.tag)) return f;
        }
        return null;
    }

    void add(Fragment f, int containerId, String tag) {
        if (added.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        added.add(f);
        f.host = host;
        f.tag = tag;
        // A container id not found in the activity leaves the view unattached here, where AndroidX
        // throws IllegalArgumentException.
        ViewGroup container = containerId == 0 ? null : (ViewGroup) host.findViewById(containerId);
        // Saved state is always null here; AndroidX hands a re-created fragment its saved Bundle.
        f.view = f.onCreateView(host.getLayoutInflater(), container, null);
        if (f.view != null) {
            if (f.hidden) f.view.setVisibility(View.GONE);
            if (container != null) container.addView(f.view);
            f.onViewCreated(f.view, null);
        }
        f.onActivityCreated(null);
        if (resumed) {
            f.resumed = true;
            f.onResume();
        }
    }

    void remove(Fragment f) {
        if (!added.remove(f)) return;
        if (f.resumed) {
            f.resumed = false;
            f.onPause();
        }
        if (f.view != null) {
            f.onDestroyView();
            if (f.view.getParent() instanceof ViewGroup) ((ViewGroup) f.view.getParent()).removeView(f.view);
            f.view = null;
        }
        f.onDestroy();
        f.host = null;
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.hidden == hidden) return;
        f.hidden = hidden;
        if (f.view != null) f.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    void dispatchResume(boolean resume) {
        resumed = resume;
        for (Fragment f : getFragments()) {
            if (f.resumed == resume) continue;
            f.resumed = resume;
            if (resume) f.onResume(); else f.onPause();
        }
    }

    void dispatchDestroy() {
        for (Fragment f : getFragments()) remove(f);
    }
}
