package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.net.URLDecoder;

/**
 * Lenient parsing: text that is null, blank or not a number reads as 0.
 */
public class ParseUtils {

    private static final String DEFAULT_CHANNEL = "official";

    public static int toInt(String text) {
        return (int) toLong(text);
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return (long) toFloat(text);
        }
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The JSON read into a new object of bean's class; null when it can't be read. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, T bean) {
        try {
            return (T) new Gson().fromJson(json, bean.getClass());
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the dotted version latest is higher than current, part by part ("1.10" > "1.9"). */
    public static boolean isNewerVersion(String current, String latest) {
        String[] cur = current == null ? new String[0] : current.trim().split("\\.");
        String[] lat = latest == null ? new String[0] : latest.trim().split("\\.");
        for (int i = 0; i < Math.max(cur.length, lat.length); i++) {
            long c = i < cur.length ? toLong(cur[i]) : 0;
            long l = i < lat.length ? toLong(lat[i]) : 0;
            if (c != l) {
                return l > c;
            }
        }
        return false;
    }

    /** Digits separated by dots, e.g. "2.1.3". */
    public static boolean isValidVersion(String version) {
        return version != null && version.trim().matches("\\d+(\\.\\d+)*");
    }

    /** URL-decodes text the server keeps encoded (the user signature); the text itself on failure. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The title prefix of a course level, e.g. "Lv3 ". */
    public static String levelPrefix(int level) {
        return "Lv" + level + " ";
    }

    /** The install channel from the manifest's UMENG_CHANNEL meta-data, else the default. */
    public static String getApkFrom(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
