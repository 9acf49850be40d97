/*
 * Drives the practice tab end to end with a RacketDevice from SyncTest and the test server. Most
 * flows first let SyncTest sync the racket's day until its row is marked uploaded. Only then do
 * they open the practice tab and go live. The flows cover free training with a pause, its upload
 * and the history's paging, a training plan's days, a class's detail kept in the database, and a
 * swing's curve that is saved, uploaded and sent over UDP. They also cover sessions left
 * unfinished or finished offline. Two tests register the test instance on EventBus, where
 * onEventMainThread counts answered uploads in the uploads field. Registration must therefore
 * bracket the steps whose uploads are counted.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.RTServerActivity;
import com.zalriro.actofit.activity.newactivity.ActionSettingActivity;
import com.zalriro.actofit.activity.newactivity.ClassDetailActivity;
import com.zalriro.actofit.activity.newactivity.ContuineToTrainActivity;
import com.zalriro.actofit.activity.newactivity.PlanSetDetailActivity;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.activity.newactivity.RealmTimeActivityFromChild1;
import com.zalriro.actofit.activity.newactivity.TrainReportDetailActivity;
import com.zalriro.actofit.activity.newactivity.TrainingHistoryActivity;
import com.zalriro.actofit.activity.newactivity.TraningPlanSetActivity;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.ClassDetailTable;
import com.zalriro.actofit.model.FailUpDateActionAndTrainTable;

import de.greenrobot.event.EventBus;
import devices.RacketDevice;
import java.util.HashMap;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import unnamed.AppConstants;
import unnamed.BitmapFileSaver;
import unnamed.SoundHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.EventMessage;
import unnamed.ServerApi;

/** The practice tab: free training's live swings counted through a pause and uploaded into the history; the plan; a class's detail; a swing's curve. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    /**
     * Runs once for the class; the local database keeps rows across tests, so each racket test
     * uses its own address and day.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Once the racket's day is synced, the user starts free training from the practice tab and the racket goes live. */
    static RealTimeActivity_20160801 freeTraining(MainActivity main, RacketDevice racket, String day) throws Exception {
        // The day sync must finish first, so the live session starts after it rather than during
        // it.
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day(day).isDetialUpLoaded));

        main.findViewById(R.id.rb_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_free_train).performClick();
        ActionSettingActivity setting = PostTest.open(main, ActionSettingActivity.class);
        Gallery gallery = setting.findViewById(R.id.gallery);
        // The type label is checked straight after, so a change in the gallery's items fails here
        // rather than during training.
        gallery.setSelection(7001); // the free-training item, right of the smash
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.free_train), ((TextView) setting.findViewById(R.id.tv_type)).getText().toString());
        setting.findViewById(R.id.tv_starttrain).performClick();
        RealTimeActivity_20160801 training = PostTest.open(setting, RealTimeActivity_20160801.class);
        // Returns only once the racket reports live mode, so callers can send live swings at once.
        SyncTest.syncUntil(racket, () -> racket.live);
        return training;
    }

    /** The racket sends n live swings and the training screen counts them. */
    static void swings(RacketDevice racket, RealTimeActivity_20160801 training, int n) throws Exception {
        // The wait ends when the progress label shows exactly n, so the session's count is
        // expected to start from 0.
        final TextView count = training.findViewById(R.id.ctv_progress);
        for (int i = 0; i < n; i++) {
            // Swing i has type 4 + i % 6, cycling 4 to 9, and speed 100 + 10i; for n = 12 the
            // speeds run from 100 to 210.
            racket.swing(4 + i % 6, 100 + 10 * i, 300, 90);
        }
        SyncTest.syncUntil(racket, () -> Integer.toString(n).equals(count.getText().toString()));
    }

    @Test
    public void freeTrainingCountsLiveSwingsAndUploadsTheSession() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:21", "2026-12-09");
        final RealTimeActivity_20160801 training = freeTraining(SyncTest.connect(racket), racket, "2026-12-09");
        swings(racket, training, 12);
        final TextView count = training.findViewById(R.id.ctv_progress);
        // 155 is the mean of the twelve speeds 100, 110, … 210 that swings sent: (100 + 210) / 2.
        assertEquals("155", ((TextView) training.findViewById(R.id.ctv_speed)).getText().toString());

        // a pause: stop held for 1.5 s shows finish and continue in its place; continue brings it back
        View stop = training.findViewById(R.id.rl_stop), finish = training.findViewById(R.id.activity_common_tv_finish),
                goOn = training.findViewById(R.id.activity_common_tv_continue);
        assertTrue(stop.isShown() && !finish.isShown() && !goOn.isShown());
        View hold = training.findViewById(R.id.activity_common_tv_stop);
        // Down and up are dispatched by hand with a real sleep between them, because the hold is
        // timed while the finger stays down.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(3000); // held well past the 1.5 s the ring takes to fill
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(!stop.isShown() && finish.isShown() && goOn.isShown());
        goOn.performClick();
        StartTest.waitFor(() -> stop.isShown()); // once finish and continue have slid back
        assertTrue(!finish.isShown() && !goOn.isShown());
        // One more swing after continuing must bring the count to 13, so the pause kept the 12
        // earlier swings.
        racket.swing(5, 120, 300, 90);
        SyncTest.syncUntil(racket, () -> "13".equals(count.getText().toString()));
        // Registered just before finishing, so the first answer counted is this session's upload.
        EventBus.getDefault().register(this);
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes
        assertTrue(training.isFinishing());
        assertEquals(TrainReportDetailActivity.class.getName(), StartTest.next(training)); // the session's report
        // Finishing ends the racket's live mode, and exactly one upload answer must have arrived.
        SyncTest.syncUntil(racket, () -> !racket.live && uploads == 1);
        for (int i = 0; i < 20; i++) { // 20 sessions more: this one is past the history's first page
            // Each call uploads one more session directly; with the first session's answer, 1 + 20
            // = 21 answers are awaited.
            ServerApi.doneSingleTrain("4", "50", "50", "60", "2026-12-10", "120", "[]");
        }
        StartTest.waitFor(() -> uploads == 21);
        // Unregistered here, so events from later steps leave this count alone.
        EventBus.getDefault().unregister(this);

        TrainingHistoryActivity history = Robolectric.buildActivity(TrainingHistoryActivity.class).setup().get();
        final StickyListHeadersListView list = history.findViewById(R.id.list);
        // The first page is expected to hold at least 20 rows before paging is asked for.
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
        final ListAdapter rows = list.getAdapter();
        final int firstPage = rows.getCount();
        // Asking the adapter for its last row, as a scroll to the end would, triggers the fetch of
        // the next page.
        rows.getView(firstPage - 1, null, list.getWrappedList()); // scrolled to its end
        StartTest.waitFor(() -> rows.getCount() > firstPage);
        // Row 20 is the 21st row, the first past a 20-row first page; it holds the free session
        // with its 13 swings.
        View session = rows.getView(20, null, list.getWrappedList());
        assertEquals("13/300", ((TextView) session.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Training", ((TextView) session.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(((TextView) session.findViewById(R.id.tv_duration)).getText().toString().isEmpty());
    }

    /** The practice tab's first training, its classes shown. */
    static MainActivity firstTraining() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = main.findViewById(R.id.lv_training);
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Opens the first training; the plan button becomes visible once its classes have loaded,
        // which is what the next wait checks.
        list.performItemClick(null, 0, 0);
        final View plan = main.findViewById(R.id.bt_plan);
        StartTest.waitFor(() -> plan.getVisibility() == View.VISIBLE);
        // Cleared so callers' getNextStartedActivity returns only screens started after this
        // helper.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        return main;
    }

    /**
     * EventBus subscriber that records whether an event of type 55 with code 1 arrived. The done
     * flag is volatile because onEvent runs on the posting thread while the test thread polls it.
     */
    public static class Saved {
        volatile boolean done;

        public void onEvent(EventMessage msg) {
            // With |= the flag stays true once set, so a later event cannot clear it.
            done |= msg.type == 55 && msg.code == 1;
        }
    }

    @Test
    public void trainingPlanShowsItsDaysTakesAsManyNewOnesAndIsDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartTest.signIn();
        final Saved made = new Saved(); // a plan made earlier: Monday, Wednesday, Friday
        EventBus.getDefault().register(made);
        // Each of days 1, 3 and 5 maps to itself; the plan screen shows them as Mon Wed Fri, so in
        // this numbering 1 is Monday.
        HashMap<Integer, Integer> week = new HashMap<>();
        for (int day : new int[]{1, 3, 5}) {
            week.put(day, day);
        }
        ServerApi.addPlan("1", week);
        // The plan must be stored before any screen reads it; the subscriber is then removed from
        // the bus.
        StartTest.waitFor(() -> made.done);
        EventBus.getDefault().unregister(made);

        MainActivity main = firstTraining();
        main.findViewById(R.id.bt_plan).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<TraningPlanSetActivity> started = Robolectric.buildActivity(TraningPlanSetActivity.class, opened).setup();
        final TraningPlanSetActivity plan = started.get();
        final TextView days = plan.findViewById(R.id.my_week);
        // Each day name is followed by a space, so the label ends with one too.
        StartTest.waitFor(() -> "Mon Wed Fri ".equals(days.getText().toString()));

        plan.findViewById(R.id.planset).performClick();
        PlanSetDetailActivity edit = PostTest.open(plan, PlanSetDetailActivity.class);
        ((CheckBox) edit.findViewById(R.id.cb_week2)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.cb_week4)).setChecked(true);
        // With only cb_week2 and cb_week4 checked, two days, save is refused: the new plan must
        // have as many days as the old one, 3.
        edit.findViewById(R.id.save).performClick();
        assertEquals(edit.getString(R.string.plan_choose_days, 3), ShadowToast.getTextOfLatestToast()); // as many days as before
        ((CheckBox) edit.findViewById(R.id.cb_week6)).setChecked(true);
        edit.findViewById(R.id.save).performClick();
        StartTest.waitFor(edit::isFinishing);
        started.pause().resume(); // back on the plan, which is fetched again
        StartTest.waitFor(() -> "Tue Thu Sat ".equals(days.getText().toString()));

        // Cancel deletes the plan and closes the screen with its toast; a fresh plan screen from
        // the same intent then finds no plan.
        plan.findViewById(R.id.cancel).performClick();
        StartTest.waitFor(plan::isFinishing);
        assertEquals(plan.getString(R.string.training_plan_set_text2), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(TraningPlanSetActivity.class, opened).setup();
        StartTest.waitFor(() -> "No training plan".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void classDetailFromThePracticeTabIsShownAndKeptForAStartWithoutSignIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartTest.signIn();
        MainActivity main = firstTraining();
        ((ListView) main.findViewById(R.id.lv_training)).performItemClick(null, 0, 0); // its first class
        final ClassDetailActivity detail = PostTest.open(main, ClassDetailActivity.class);
        StartTest.waitFor(() -> "High clear".equals(AccountTest.text(detail, R.id.name)));
        assertEquals("Turn sideways and hit at the highest point.", AccountTest.text(detail, R.id.content));
        StartTest.waitFor(() -> "High clear".equals(((ClassDetailTable) DataBaseUtils.selectOfDetailClass(
                ClassDetailTable.class, "1", "101")).getTitle())); // kept in the database

        // The static token is kept so the finally block restores it even when an assertion below
        // fails.
        String session = MyApplication.sessionToken;
        MyApplication.sessionToken = ""; // a start where the sign-in didn't reach the server
        try {
            // Built from the same intent without a server session, this screen must still show the
            // kept title and the class's description.
            ClassDetailActivity kept = Robolectric.buildActivity(ClassDetailActivity.class, detail.getIntent()).setup().get();
            assertEquals("High clear", AccountTest.text(kept, R.id.name));
            assertEquals("Hit the target number of clears; rest 30 s after every 10.", AccountTest.text(kept, R.id.desc));
        } finally {
            MyApplication.sessionToken = session;
        }
    }

    @Test
    public void swingCurveShowsItsValuesAndCurveThenIsSavedUploadedAndBroadcast() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:22", "2026-12-07").losePoints(3);
        MainActivity main = SyncTest.connect(racket);
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-12-07").isDetialUpLoaded));
        // A UDP socket on a free loopback port; the 5 s receive timeout makes a missing broadcast
        // fail the test instead of blocking it.
        DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        listener.setSoTimeout(5000);
        RTServerActivity rt = Robolectric.buildActivity(RTServerActivity.class).setup().get(); // the broadcast's target
        ((TextView) rt.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((TextView) rt.findViewById(R.id.et_port)).setText(Integer.toString(listener.getLocalPort()));
        // Saving the loopback address and the socket's port points the curve screen's broadcast at
        // the listener.
        rt.findViewById(R.id.btn_save).performClick();

        main.findViewById(R.id.rb_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_free_train).performClick();
        ActionSettingActivity setting = PostTest.open(main, ActionSettingActivity.class);
        setting.findViewById(R.id.tv_starttrain).performClick();
        RealTimeActivity_20160801 training = PostTest.open(setting, RealTimeActivity_20160801.class);
        // The curve screen is built from the intent the training screen started after this click.
        training.findViewById(R.id.tv_bat).performClick();
        ActivityController<RealmTimeActivityFromChild1> started = Robolectric.buildActivity(RealmTimeActivityFromChild1.class,
                shadowOf(training).getNextStartedActivity()).setup();
        final RealmTimeActivityFromChild1 curve = started.get();
        // Waits for the racket to enter curve mode before the curve swing is sent.
        SyncTest.syncUntil(racket, () -> racket.curves);

        racket.curveSwing(4, 180, 2500, 90, 15); // a forehand smash; its point 3 is lost once and asked again
        final File dir = new File(AppConstants.LINE_DATA_PATH);
        final TextView speed = curve.findViewById(R.id.ctv_speed);
        // Done once exactly one line-data file exists and the speed shows 180; list() is null
        // until the directory exists.
        SyncTest.syncUntil(racket, () -> dir.list() != null && dir.list().length == 1 && "180".equals(speed.getText().toString()));
        assertEquals("250", ((TextView) curve.findViewById(R.id.ctv_power)).getText().toString());
        assertEquals("90", ((TextView) curve.findViewById(R.id.ctv_deg)).getText().toString());
        assertEquals("Smash-Forehand-Overhead", ((TextView) curve.findViewById(R.id.tv_type)).getText().toString());
        // For a speed of 180 the clips 1, 8 and 0 are queued, one for each digit.
        assertEquals(Arrays.asList(1, 8, 0), SoundHelper.sounds); // the spoken speed's clips
        ViewPager pager = curve.findViewById(R.id.linechartpager);
        LineData speeds = ((LineChart) pager.getChildAt(0)).getData();
        // The 15 points sent by curveSwing give 15 x values, and the chart's top matches the
        // swing's speed of 180.
        assertEquals(15, speeds.getXValCount());
        assertEquals(180, speeds.getYMax(), 0);
        // The saved text is split on underscores: the first part holds the 15 speed points, and
        // the second part includes the strength of 250.
        String[] saved = BitmapFileSaver.readText(new File(dir, dir.list()[0]).getPath()).split("_");
        assertEquals(15, saved[0].split(",").length);
        assertTrue(saved[0], saved[0].startsWith("[\"0.0\",\"40.0\",\"78.0\",\"112.0\","));
        assertTrue(saved[1], saved[1].contains("\"250.0\""));

        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        // Blocks until the broadcast arrives or the 5 s timeout expires; the bytes are decoded
        // with the platform's default charset.
        listener.receive(packet);
        listener.close();
        String sent = new String(packet.getData(), 0, packet.getLength());
        // The packet carries speed, angle and strength as strings and numbers this swing as 1.
        assertTrue(sent, sent.contains("\"Speed\":\"180\",\"Deg\":\"90\",\"Strength\":\"250\"") && sent.contains("\"No\":\"1\""));
        // The server's practice curves for the signed-in account must include the same speed list
        // that was saved to the file.
        StartTest.waitFor(() -> StartTest.server.practiceCurves("amy@mail.example").contains(saved[0]));

        curve.findViewById(R.id.imb_backarrow).performClick(); // the user goes back
        // Leaving the curve screen must take the racket out of curve mode.
        SyncTest.syncUntil(racket, () -> !racket.curves);
        started.pause().stop().destroy(); // Android's part: the finished screen goes
    }

    /** A session the app left unfinished is offered at the next start: resumed with its count, then discarded. */
    @Test
    public void unfinishedSessionIsOfferedAtTheNextStartResumedOrDiscarded() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:24", "2026-12-04");
        swings(racket, freeTraining(SyncTest.connect(racket), racket, "2026-12-04"), 3); // then the app is ended mid-session
        // Reads the saved swing list of the unfinished action session.
        String saved = "select BatTableList from UnTrainTable where TrainType = 'action'";
        ContentValues older = new ContentValues(); // a saved list whose first swing lacks B
        // Removes the first "B" pair with a one-digit value from the saved list, so the resume
        // must cope with a swing that has no B.
        older.put("BatTableList", DatabaseUtils.stringForQuery(DataBaseUtils.db, saved, null).replaceFirst("\"B\":\"\\d\",", ""));
        DataBaseUtils.db.update("UnTrainTable", older, "TrainType = 'action'", null);

        ContuineToTrainActivity offer = PostTest.open(Robolectric.buildActivity(MainActivity.class).setup().get(), ContuineToTrainActivity.class);
        offer.findViewById(R.id.btn_contuine).performClick();
        RealTimeActivity_20160801 resumed = PostTest.open(offer, RealTimeActivity_20160801.class);
        // The resumed session restores its 3 swings from the saved list, including the swing that
        // lacks B.
        assertEquals("3", ((TextView) resumed.findViewById(R.id.ctv_progress)).getText().toString());
        racket.swing(5, 120, 300, 90);
        SyncTest.syncUntil(racket, () -> "4".equals(((TextView) resumed.findViewById(R.id.ctv_progress)).getText().toString()));
        // Splitting on "D" gives one more piece than there are "D" keys, so 4 pieces means the
        // saved list holds three of them.
        assertEquals(4, DatabaseUtils.stringForQuery(DataBaseUtils.db, saved, null).split("\"D\"").length); // the other swings kept

        // A second main start offers the session again, and giving it up closes the offer.
        offer = PostTest.open(Robolectric.buildActivity(MainActivity.class).setup().get(), ContuineToTrainActivity.class);
        offer.findViewById(R.id.btn_give_up).performClick();
        assertTrue(offer.isFinishing());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every activity the new main screen started; none may be the offer, so the
        // discarded session is gone.
        for (Intent i; (i = shadowOf(next).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(next, ContuineToTrainActivity.class), i.getComponent());
        }
    }

    /** A session finished offline is queued, and uploaded when the main screen resumes online. */
    @Test
    public void sessionFinishedOfflineIsUploadedWhenMainResumesOnline() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:23", "2026-12-03");
        MainActivity main = SyncTest.connect(racket);
        RealTimeActivity_20160801 training = freeTraining(main, racket, "2026-12-03");
        swings(racket, training, 10);
        // Kept so the same network info can be set back later to bring the app online.
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info, the app sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        DataBaseUtils.db.delete("TrainTable", null, null); // earlier tests' sessions
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes with no network
        // Read without waiting: finishing offline queues the session's 10 swings at once, before
        // the background save to TrainTable.
        assertEquals("10", DatabaseUtils.stringForQuery(DataBaseUtils.db, "select Amount from FailUpDateActionAndTrainTable where Type = 'action'", null));
        StartTest.waitFor(() -> DatabaseUtils.queryNumEntries(DataBaseUtils.db, "TrainTable") == 1); // saved on a background thread
        assertEquals("10", DatabaseUtils.stringForQuery(DataBaseUtils.db, "select Amount from TrainTable", null));

        EventBus.getDefault().register(this);
        shadowOf(network).setActiveNetworkInfo(online);
        // Pausing and then resuming the main activity through instrumentation runs its lifecycle
        // as a return to it would, and that return sends the queued upload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main); // back on the main screen, online
        StartTest.waitFor(() -> uploads == 1);
        EventBus.getDefault().unregister(this);
        // Once its upload is answered, the queued action row is removed.
        assertFalse(DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action"));
    }

    /**
     * Counts upload answers received while this instance is registered; JUnit 4 creates a new
     * instance for each test, so each test starts from 0.
     */
    private int uploads;

    /** The app's upload of a session answered (EventBus, while the test is registered). */
    public void onEventMainThread(EventMessage msg) {
        // Adds 1 only for type 53 with code 1; other events posted to the bus leave the count
        // unchanged.
        uploads += msg.type == 53 && msg.code == 1 ? 1 : 0;
    }
}
