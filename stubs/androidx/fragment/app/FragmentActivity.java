// A small stand-in written for this project: replaces androidx.fragment.app.FragmentActivity
// (Google's Maven repository is not reachable here). An Activity that hosts fragments through
// getSupportFragmentManager() and hands its resume, pause and destroy on to them.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Passes fragments only resume, pause and destroy; AndroidX also drives their create, start, stop
 * and saved state.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatchResume(true);
    }

    @Override
    protected void onPause() {
        fragments.dispatchResume(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }
}
