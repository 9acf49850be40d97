package unnamed;

import android.util.Log;

/**
 * Debug logging to logcat.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
