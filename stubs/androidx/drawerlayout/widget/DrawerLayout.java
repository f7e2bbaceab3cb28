// A small stand-in written for this project: replaces androidx.drawerlayout.widget.DrawerLayout
// (Google's Maven repository is not reachable here). No screen of this app has a drawer;
// ImmersionBar only asks whether a view is one.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Abstract and without drawers here, unlike AndroidX's concrete DrawerLayout.
 */
public abstract class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        super(context);
    }
}
