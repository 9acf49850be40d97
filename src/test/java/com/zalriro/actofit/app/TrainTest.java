package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.ActionSettingActivity;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.activity.newactivity.TrainReportDetailActivity;
import com.zalriro.actofit.activity.newactivity.TrainingHistoryActivity;

import devices.RacketDevice;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice tab's free training: live swings from the racket counted through a pause, then uploaded into the history. */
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

    @Test
    public void freeTrainingCountsLiveSwingsAndUploadsTheSession() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:21", "2026-12-09");
        MainActivity main = SyncTest.connect(racket);
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-12-09").isDetialUpLoaded));

        main.findViewById(R.id.rb_practice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_free_train).performClick();
        ActionSettingActivity setting = PostTest.open(main, ActionSettingActivity.class);
        Gallery gallery = setting.findViewById(R.id.gallery);
        gallery.setSelection(7001); // the free-training item, right of the smash
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.free_train), ((TextView) setting.findViewById(R.id.tv_type)).getText().toString());
        setting.findViewById(R.id.tv_starttrain).performClick();
        final RealTimeActivity_20160801 training = PostTest.open(setting, RealTimeActivity_20160801.class);
        SyncTest.syncUntil(racket, () -> racket.live);

        final TextView count = training.findViewById(R.id.ctv_progress);
        for (int i = 0; i < 12; i++) {
            racket.swing(4 + i % 6, 100 + 10 * i, 300, 90);
        }
        SyncTest.syncUntil(racket, () -> "12".equals(count.getText().toString()));
        assertEquals("155", ((TextView) training.findViewById(R.id.ctv_speed)).getText().toString());

        // a pause: stop held for 1.5 s shows finish and continue in its place; continue brings it back
        View stop = training.findViewById(R.id.rl_stop), finish = training.findViewById(R.id.activity_common_tv_finish),
                goOn = training.findViewById(R.id.activity_common_tv_continue);
        assertTrue(stop.isShown() && !finish.isShown() && !goOn.isShown());
        View hold = training.findViewById(R.id.activity_common_tv_stop);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(3000); // held well past the 1.5 s the ring takes to fill
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(!stop.isShown() && finish.isShown() && goOn.isShown());
        goOn.performClick();
        StartTest.waitFor(() -> stop.isShown()); // once finish and continue have slid back
        assertTrue(!finish.isShown() && !goOn.isShown());
        racket.swing(5, 120, 300, 90);
        SyncTest.syncUntil(racket, () -> "13".equals(count.getText().toString()));
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes
        assertTrue(training.isFinishing());
        assertEquals(TrainReportDetailActivity.class.getName(), StartTest.next(training)); // the session's report
        SyncTest.syncUntil(racket, () -> !racket.live);

        TrainingHistoryActivity history = Robolectric.buildActivity(TrainingHistoryActivity.class).setup().get();
        final StickyListHeadersListView list = history.findViewById(R.id.list);
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter rows = list.getAdapter();
        View first = rows.getView(0, null, list.getWrappedList());
        assertEquals("13/300", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Training", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.tv_duration)).getText().toString().isEmpty());
    }
}
