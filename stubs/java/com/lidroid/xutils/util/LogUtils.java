// Stand-in for xUtils 2's LogUtils (not served): android.util.Log with the caller's class as tag,
// each level switched by its allow flag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowI = true;
    public static boolean allowW = true;

    public static void i(String content) {
        if (allowI) {
            Log.i(callerTag(), content);
        }
    }

    public static void w(String content) {
        if (allowW) {
            Log.w(callerTag(), content);
        }
    }

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
                + "(L:" + caller.getLineNumber() + ")";
    }
}
