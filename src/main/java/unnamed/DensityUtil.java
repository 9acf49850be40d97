package unnamed;

import android.content.Context;

/**
 * Screen density conversions.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A text size scaled by the user's font scale (sp to px). */
    public static float scaleSize(Context context, float size) {
        return size * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
