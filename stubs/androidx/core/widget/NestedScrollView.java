// A small stand-in written for this project: replaces androidx.core.widget.NestedScrollView
// (Google's Maven repository is not reachable here). A vertical scroll view with one child.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A plain ScrollView here, with no nested scrolling as in AndroidX.
 */
public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
