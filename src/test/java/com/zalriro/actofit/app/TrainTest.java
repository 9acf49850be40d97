package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.ActionSettingActivity;
import com.zalriro.actofit.activity.newactivity.ContuineToTrainActivity;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.activity.newactivity.TrainReportDetailActivity;
import com.zalriro.actofit.activity.newactivity.TrainingHistoryActivity;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.FailUpDateActionAndTrainTable;

import de.greenrobot.event.EventBus;
import devices.RacketDevice;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.EventMessage;
import unnamed.ServerApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice tab's free training: live swings from the racket counted, then uploaded into the history. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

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
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day(day).isDetialUpLoaded));

        main.findViewById(R.id.rb_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_free_train).performClick();
        ActionSettingActivity setting = PostTest.open(main, ActionSettingActivity.class);
        Gallery gallery = setting.findViewById(R.id.gallery);
        gallery.setSelection(7001); // the free-training item, right of the smash
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.free_train), ((TextView) setting.findViewById(R.id.tv_type)).getText().toString());
        setting.findViewById(R.id.tv_starttrain).performClick();
        RealTimeActivity_20160801 training = PostTest.open(setting, RealTimeActivity_20160801.class);
        SyncTest.syncUntil(racket, () -> racket.live);
        return training;
    }

    /** The racket sends n live swings and the training screen counts them. */
    static void swings(RacketDevice racket, RealTimeActivity_20160801 training, int n) throws Exception {
        final TextView count = training.findViewById(R.id.ctv_progress);
        for (int i = 0; i < n; i++) {
            racket.swing(4 + i % 6, 100 + 10 * i, 300, 90);
        }
        SyncTest.syncUntil(racket, () -> Integer.toString(n).equals(count.getText().toString()));
    }

    @Test
    public void freeTrainingCountsLiveSwingsAndUploadsTheSession() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:21", "2026-12-09");
        final RealTimeActivity_20160801 training = freeTraining(SyncTest.connect(racket), racket, "2026-12-09");
        swings(racket, training, 12);
        assertEquals("155", ((TextView) training.findViewById(R.id.ctv_speed)).getText().toString());
        EventBus.getDefault().register(this);
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes
        assertTrue(training.isFinishing());
        assertEquals(TrainReportDetailActivity.class.getName(), StartTest.next(training)); // the session's report
        SyncTest.syncUntil(racket, () -> !racket.live && uploads == 1);
        for (int i = 0; i < 20; i++) { // 20 sessions more: this one is past the history's first page
            ServerApi.doneSingleTrain("4", "50", "50", "60", "2026-12-10", "120", "[]");
        }
        StartTest.waitFor(() -> uploads == 21);
        EventBus.getDefault().unregister(this);

        TrainingHistoryActivity history = Robolectric.buildActivity(TrainingHistoryActivity.class).setup().get();
        final StickyListHeadersListView list = history.findViewById(R.id.list);
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
        final ListAdapter rows = list.getAdapter();
        final int firstPage = rows.getCount();
        rows.getView(firstPage - 1, null, list.getWrappedList()); // scrolled to its end
        StartTest.waitFor(() -> rows.getCount() > firstPage);
        View session = rows.getView(20, null, list.getWrappedList());
        assertEquals("12/300", ((TextView) session.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Training", ((TextView) session.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(((TextView) session.findViewById(R.id.tv_duration)).getText().toString().isEmpty());
    }

    /** A session the app left unfinished is offered at the next start: resumed with its count, then discarded. */
    @Test
    public void unfinishedSessionIsOfferedAtTheNextStartResumedOrDiscarded() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:22", "2026-12-07");
        swings(racket, freeTraining(SyncTest.connect(racket), racket, "2026-12-07"), 3); // then the app is ended mid-session

        ContuineToTrainActivity offer = PostTest.open(Robolectric.buildActivity(MainActivity.class).setup().get(), ContuineToTrainActivity.class);
        offer.findViewById(R.id.btn_contuine).performClick();
        RealTimeActivity_20160801 resumed = PostTest.open(offer, RealTimeActivity_20160801.class);
        assertEquals("3", ((TextView) resumed.findViewById(R.id.ctv_progress)).getText().toString());

        offer = PostTest.open(Robolectric.buildActivity(MainActivity.class).setup().get(), ContuineToTrainActivity.class);
        offer.findViewById(R.id.btn_give_up).performClick();
        assertTrue(offer.isFinishing());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Intent i; (i = shadowOf(next).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(next, ContuineToTrainActivity.class), i.getComponent());
        }
    }

    /** A session finished offline is queued, and uploaded when the main screen resumes online. */
    @Test
    public void sessionFinishedOfflineIsUploadedWhenMainResumesOnline() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:23", "2026-12-06");
        MainActivity main = SyncTest.connect(racket);
        RealTimeActivity_20160801 training = freeTraining(main, racket, "2026-12-06");
        swings(racket, training, 10);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes with no network
        assertTrue(DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action"));

        EventBus.getDefault().register(this);
        shadowOf(network).setActiveNetworkInfo(online);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main); // back on the main screen, online
        StartTest.waitFor(() -> uploads == 1);
        EventBus.getDefault().unregister(this);
        assertFalse(DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action"));
    }

    private int uploads;

    /** The app's upload of a session answered (EventBus, while the test is registered). */
    public void onEventMainThread(EventMessage msg) {
        uploads += msg.type == 53 && msg.code == 1 ? 1 : 0;
    }
}
