// A small stand-in written for this project: replaces androidx.recyclerview.widget.GridLayoutManager
// (Google's Maven repository is not reachable here). Tells the RecyclerView stand-in to lay its
// rows out spanCount to a line.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Every cell spans one column here; AndroidX also offers a SpanSizeLookup.
 */
public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
