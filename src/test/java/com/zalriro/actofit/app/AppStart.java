/*
 * Walks through at most five screens, starting from the launcher intent. Robolectric builds and
 * sets up each screen with the intent that led to it. The main looper then runs for one second of
 * delayed work, and the visible texts of the window are printed. After that the next started
 * intent is taken. Output goes to standard out, and nothing is asserted.
 */
package com.zalriro.actofit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.AppServer;

/**
 * The start command (see README): starts the server stand-in, lets Robolectric create MyApplication, opens the
 * manifest's launcher activity as Android would, follows the screens it opens and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(0).start();
        // This is set before the first screen is created, so code that reads the property named by
        // HttpUtils.SERVER_PROPERTY gets this server's base URL.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("server: " + server.baseUrl() + ", application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of five ends a chain of screens that keep starting one another, and a null
        // intent ends it sooner.
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            StringBuilder shown = new StringBuilder();
            texts(screen.getWindow().getDecorView(), shown);
            System.out.println("screen: " + type.getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + shown);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Goes depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree, and empty TextViews are left out.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
