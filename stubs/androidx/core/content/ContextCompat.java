// A small stand-in written for this project: replaces androidx.core.content.ContextCompat
// (Google's Maven repository is not reachable here). The platform calls it wraps.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Calls Context.getColor directly, which needs API 23; AndroidX falls back to
     * Resources.getColor below it.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
