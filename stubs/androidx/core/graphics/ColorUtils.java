// A small stand-in written for this project: replaces androidx.core.graphics.ColorUtils
// (Google's Maven repository is not reachable here). ImmersionBar blends its bar colours with it.
package androidx.core.graphics;

import android.graphics.Color;

public class ColorUtils {
    /** Mixes two ARGB colours channel by channel: ratio 0 gives color1, 1 gives color2. */
    public static int blendARGB(int color1, int color2, float ratio) {
        float keep = 1f - ratio;
        // Rounds each channel; AndroidX truncates with an int cast, so a channel can come out one
        // higher here.
        return Color.argb(
                Math.round(Color.alpha(color1) * keep + Color.alpha(color2) * ratio),
                Math.round(Color.red(color1) * keep + Color.red(color2) * ratio),
                Math.round(Color.green(color1) * keep + Color.green(color2) * ratio),
                Math.round(Color.blue(color1) * keep + Color.blue(color2) * ratio));
    }
}
