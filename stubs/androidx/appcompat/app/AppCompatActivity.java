// A small stand-in written for this project: replaces androidx.appcompat.app.AppCompatActivity
// (Google's Maven repository is not reachable here). It is the fragment-hosting activity below.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Empty here, so AndroidX's support action bar and theme handling are absent.
 */
public class AppCompatActivity extends FragmentActivity {
}
