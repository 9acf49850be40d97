/*
 * Holds the shared fixture for the app tests and checks the app's start-up and main screen.
 * startServer installs a security manager that turns System.exit into a SecurityException, starts
 * an AppServer with one account and points HttpUtils.SERVER_PROPERTY at it; stopServer stops the
 * server and restores the previous manager, and the other test classes call this pair from their
 * own class hooks. waitFor, next, launch, signIn and main are the helpers they reuse: screens are
 * built with Robolectric, sign-in goes through the login screen, and outcomes are read from the
 * activities each screen starts.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.activity.InformActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.PersonBadmintonCourseActivity;
import com.zalriro.actofit.activity.WelcomActivity;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.fragment.NewExchangeFragment;
import com.zalriro.actofit.fragment.PersonalFragment1;
import com.zalriro.actofit.fragment.QuanziFragment;
import com.zalriro.actofit.fragment.SportFragment;
import com.zalriro.actofit.fragment.TrainingFragment20160729;
import com.zalriro.actofit.splash.SplashActivity0425;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import unnamed.ByteUtils;
import unnamed.PrefsStore;

/** The app's start and the jobs of its main screen, with the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared by every test class through startServer, and replaced each time startServer runs, as
     * expiredSessionGoesBackToTheLoginScreen does mid-test.
     */
    static AppServer server;

    /**
     * The security manager in force before startServer, restored by stopServer; stopServer must
     * run before startServer is called again, or this test's own manager would be saved here
     * instead.
     */
    static SecurityManager before;

    /** Ends of the process (System.exit) become a SecurityException that the tests catch. */
    @BeforeClass
    public static void startServer() throws Exception {
        before = System.getSecurityManager();
        // checkPermission is left empty so every other check passes, including the
        // setSecurityManager call in stopServer.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        server = new AppServer(0).start();
        // This is the account and password signIn types into the login screen.
        server.addAccount("amy@mail.example", "secret1");
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setSecurityManager(before);
    }

    /**
     * Each test starts with external storage reported as mounted.
     */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** MainActivity as the app opens it: after a sign-in. */
    static MainActivity main() throws Exception {
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls done up to 400 times; each round moves the main looper 50 ms of clock forward and
     * sleeps 10 ms so background threads can progress. The condition is checked before the first
     * round, so one already true costs nothing; after all rounds, 20 s of looper time and at least
     * 4 s of real time, a condition still false fails the assertion.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static String next(Activity a) {
        // Peeks without removing, so repeated calls see the same intent and getNextStartedActivity
        // can still take it afterwards; null when nothing was started.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static String launch() {
        // A fresh WelcomActivity on each call, so the answer follows whatever state earlier steps
        // saved.
        return next(Robolectric.buildActivity(WelcomActivity.class).setup().get());
    }

    /** Signs in through the login screen, as a user with a saved profile. */
    static void signIn() throws Exception {
        // The wait only checks that the login screen started something; which screen it was is
        // left to the callers.
        final AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("amy@mail.example");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> next(login) != null);
    }

    /**
     * Matches the exact class, not subclasses, and counts a page only when it is resumed, has its
     * view and is marked visible to the user, so a created but hidden tab does not count.
     */
    static boolean shows(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page && f.isResumed() && f.getView() != null && f.getUserVisibleHint()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunShowsFourSlidesThenSkipsThem() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // On a first run the launcher goes to the slides; after startApp it goes to the login
        // screen, as no one is signed in yet.
        assertEquals(SplashActivity0425.class.getName(), launch());
        SplashActivity0425 splash = Robolectric.buildActivity(SplashActivity0425.class).setup().get();
        android.support.v4.view.ViewPager pager = splash.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        splash.findViewById(R.id.startApp).performClick();
        assertEquals(WelcomActivity.class.getName(), next(splash));
        assertEquals(AccountsLoginEn.class.getName(), launch());

        SplashActivity0425 last = Robolectric.buildActivity(SplashActivity0425.class).setup().get();
        // Anything started during setup is dropped so only the drag's start is counted.
        shadowOf(last).clearNextStartedActivities();
        pager = last.findViewById(R.id.pager);
        // Index 3 is the last of the four slides; the eight drags of -20 px below pull 160 px to
        // the left beyond it.
        pager.setCurrentItem(3, false);
        pager.beginFakeDrag();
        for (int i = 0; i < 8; i++) {
            pager.fakeDragBy(-20); // pulled on past the last slide
        }
        assertEquals(WelcomActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(last).getNextStartedActivity()); // opened once
    }

    @Test
    public void signedInUserLandsOnMainAndEachTabShowsItsPage() throws Exception {
        // introShown is set before signing in, as in the other tests that expect the launcher to
        // go to MainActivity.
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "introShown", true);
        signIn();
        assertEquals(MainActivity.class.getName(), launch());
        MainActivity main = main();
        assertTrue(shows(main, SportFragment.class));
        int[] tabs = {R.id.rb_achieve, R.id.rb_news, R.id.rb_personal, R.id.rb_practice, R.id.rb_sport};
        Class<?>[] pages = {QuanziFragment.class, NewExchangeFragment.class, PersonalFragment1.class,
                TrainingFragment20160729.class, SportFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs the fragment transaction the click posted before shows checks the page.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getSimpleName(), shows(main, (Class<? extends Fragment>) pages[i]));
        }
    }

    /** Taps on pushes while the app is in the background: it comes up through its launcher and opens them. */
    @Test
    public void pushTapsOpenTheNewsAndTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(app, "introShown", true);
        signIn();
        shadowOf(app).clearNextStartedActivities(); // the login's
        // A cached process of the app's package is the only one reported, so the push handler sees
        // no screen of the app on show.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // no screen of the app is shown
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        UMessage news = new UMessage(), web = new UMessage();
        news.custom = "{\"type\":\"0\"}";
        web.custom = "{\"type\":\"1\",\"value\":\"http://appserv.example/events/open-day\"}";
        // Both taps start WelcomActivity rather than their targets; the news and the URL are
        // opened later by MainActivity.
        for (UMessage tapped : new UMessage[]{news, web}) {
            PushAgent.click(app, tapped);
            assertEquals(WelcomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(MainActivity.class.getName(), launch());
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen opens what the taps left
        // One second of looper time lets MainActivity start the screens the taps left for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent inform = null, page = null, i;
        // Drains every started intent and keeps the last one for each target; intents without a
        // component get an empty name so they match neither.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            inform = name.equals(InformActivity.class.getName()) ? i : inform;
            page = name.equals(DataWebActivity.class.getName()) ? i : page;
        }
        assertNotNull(inform);
        assertEquals("http://appserv.example/events/open-day", page.getStringExtra("url"));
    }

    /** The personal tab's invite page is a web page of the app's server: it gets the signed-in session. */
    @Test
    public void invitePageGetsTheSessionCookie() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rb_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frag_personal_tv_buy_xiaoyu).performClick();
        DataWebActivity web = PostTest.open(main, DataWebActivity.class);
        String sid = null;
        // The last cookie named sid in the HTTP client's store is the session the sign-in got.
        for (org.apache.http.cookie.Cookie c : ByteUtils.cookieStore.getCookies()) {
            sid = c.getName().equals("sid") ? c.getValue() : sid;
        }
        assertNotNull(sid);
        // The web view's cookie jar must hold that same sid for the page URL passed in the intent.
        String cookies = CookieManager.getInstance().getCookie(web.getIntent().getStringExtra("url"));
        assertTrue(cookies, cookies.contains("sid=" + sid));
    }

    @Test
    public void expiredSessionGoesBackToTheLoginScreen() throws Exception {
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "introShown", true);
        signIn();
        // Calling stopServer before startServer keeps the saved security manager the original one.
        stopServer();
        startServer(); // a new server: it knows no session
        assertEquals(MainActivity.class.getName(), launch()); // the saved session is restored
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> WelcomActivity.class.getName().equals(next(main))); // the server refuses it: restart
        assertEquals(main.getString(R.string.onLandingexpired), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(AccountsLoginEn.class.getName(), launch());
    }

    @Test
    public void mainAsksPermissionsAndShowsIntroOncePerVersion() throws Exception {
        MainActivity main = main();
        // 100 is the request code MainActivity passes; the five permissions must be asked
        // together, in this order.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_introduce).getVisibility());
        // A second MainActivity after the first hides the intro, so it is shown once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_introduce).getVisibility());
    }

    @Test
    public void addCourseDialogOpensACourse() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rv_add).performClick();
        // Half a second of looper time lets the dialog come up before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_course_left).performClick();
        assertEquals(PersonBadmintonCourseActivity.class.getName(), next(main));
        // Choosing a course also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doubleBackOnMainExits() throws Exception {
        MainActivity main = main();
        // The first back press only shows the hint toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.mainactivity_text3), ShadowToast.getTextOfLatestToast());
        boolean exited = false;
        // The second press reaches System.exit, which startServer's checkExit turns into this
        // exception.
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            exited = true; // leaving ends the process with System.exit
        }
        assertTrue(exited);
        Intent started, home = null;
        // Drains all started intents; one with the HOME category shows that leaving also asked for
        // the home screen.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            home = started.hasCategory(Intent.CATEGORY_HOME) ? started : home;
        }
        assertNotNull(home);
    }

    @Test
    public void languageChangeRestartsTheApp() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity main = main();
        app.setCurrentActivity(main);
        // An unchanged copy of the current configuration must leave the activity open.
        Configuration same = new Configuration(app.getResources().getConfiguration());
        app.onConfigurationChanged(same);
        assertFalse(main.isFinishing());
        Configuration other = new Configuration(same);
        // Picks the other language, English when the current one is Chinese and simplified Chinese
        // otherwise, so the locale always differs.
        other.locale = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(same.locale.getLanguage()) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        // The exception is swallowed so that only the finishing of main is checked afterwards.
        try {
            app.onConfigurationChanged(other);
        } catch (SecurityException exit) {
            // the restart ends the process with System.exit
        }
        assertTrue(main.isFinishing());
    }
}
