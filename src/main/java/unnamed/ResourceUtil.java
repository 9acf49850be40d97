package unnamed;

import android.content.Context;

/**
 * String resources through a given context.
 */
public class ResourceUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
