/*
 * Wraps one private SharedPreferences file named config in static helpers. Each call looks the
 * file up again through the given context. Writes go through apply, which updates memory at once
 * and saves to disk in the background. Each typed read falls back to its default when the key is
 * missing or holds another type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file. A key stored with another type reads as
 * the default.
 */
public class PrefsStore {

    private static final String FILE_NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply reports no failure. A read right after still sees the new value, because the
        // in-memory map changes first.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String def) {
        try {
            return prefs(context).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int def) {
        try {
            return prefs(context).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static float getFloat(Context context, String key, float def) {
        try {
            return prefs(context).getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            return prefs(context).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * False when the key is missing or not a boolean.
     */
    public static boolean isFlagSet(Context context, String key) {
        return getBoolean(context, key, false);
    }
}
