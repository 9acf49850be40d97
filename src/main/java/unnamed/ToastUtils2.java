/*
 * Builds a toast from a string resource id or from literal text and shows it at once, passing the
 * caller's context and duration straight to Toast.makeText.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with a given context and duration.
 */
public class ToastUtils2 {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
