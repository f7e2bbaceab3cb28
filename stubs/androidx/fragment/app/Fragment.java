// A small stand-in written for this project: replaces androidx.fragment.app.Fragment
// (Google's Maven repository is not reachable here). A piece of a screen that a FragmentActivity
// hosts; its FragmentManager calls the lifecycle methods below.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No onAttach, onCreate, onStart or onStop here; the manager calls only the callbacks below.
 */
public class Fragment {
    FragmentActivity host;
    View view;
    String tag;
    boolean hidden;
    boolean resumed;
    private FragmentManager childFragmentManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return view;
    }

    public final boolean isAdded() {
        return host != null;
    }

    public final String getTag() {
        return tag;
    }

    public final FragmentManager getChildFragmentManager() {
        // Child fragments here look up their containers in the activity and get no resume, pause
        // or destroy from this fragment, unlike AndroidX.
        if (childFragmentManager == null) childFragmentManager = new FragmentManager(requireActivity());
        return childFragmentManager;
    }
}
