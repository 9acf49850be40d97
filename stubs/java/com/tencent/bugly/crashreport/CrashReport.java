// Stand-in for Tencent Bugly's CrashReport: the crash-report service (its server) can't be had here, and the
// served client tries to reach it at start. This one only logs uncaught crashes, then hands them on.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, final String appId, boolean debug) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "crash in " + t.getName() + " (app " + appId + ")", e);
                if (next != null) {
                    next.uncaughtException(t, e);
                }
            }
        });
    }
}
