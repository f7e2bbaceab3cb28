// A small stand-in written for this project: replaces androidx.fragment.app.DialogFragment
// (Google's Maven repository is not reachable here). Only ImmersionBar names it; no screen of
// this app is one, so a subclass supplies its dialog.
package androidx.fragment.app;

import android.app.Dialog;

public abstract class DialogFragment extends Fragment {
    /**
     * Abstract here; AndroidX returns the fragment's own dialog or null.
     */
    public abstract Dialog getDialog();
}
