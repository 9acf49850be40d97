package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.ClassDetailActivity;
import com.zalriro.actofit.activity.newactivity.CourseLevelActivity;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.BatTableTwo;
import de.greenrobot.event.EventBus;
import devices.RacketDevice;
import java.time.Duration;
import java.util.List;
import unnamed.EventMessage;
import unnamed.ServerApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The sport page's courses: the first, started from the course list, counts the racket's live swings to its target of 50; the level path shows the user's level. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }
    @AfterClass
    public static void stopServer() {
        DataBaseUtils.deleteAll(BatTableTwo.class); // the DB outlives a test: the live swings' times would be taken as repeats
        StartTest.stopServer();
    }

    @Test
    public void firstCourseCountsLiveSwingsToItsTargetAndUnlocksTheNext() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:41", "2026-12-08");
        MainActivity main = SyncTest.connect(racket);
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-12-08").isDetialUpLoaded));
        final ViewPager pager = main.findViewById(R.id.study_pager_sport);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("Lv0 Free Swing", ((TextView) first.findViewById(R.id.tv_title_item_study_sport)).getText().toString());
        first.findViewById(R.id.rl_item_study_sport).performClick();
        ClassDetailActivity detail = PostTest.open(main, ClassDetailActivity.class);
        detail.findViewById(R.id.btn_train).performClick();
        ActivityController<RealTimeActivity_20160801> started = Robolectric.buildActivity(RealTimeActivity_20160801.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        final RealTimeActivity_20160801 training = started.get();
        assertEquals("action", training.getIntent().getStringExtra("type"));
        SyncTest.syncUntil(racket, () -> racket.live);
        final TextView count = training.findViewById(R.id.ctv_progress);
        for (int i = 0; i < 50; i++) {
            racket.swing(4 + i % 6, 100 + i, 300, 90);
        }
        SyncTest.syncUntil(racket, () -> "50".equals(count.getText().toString()));
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes
        assertTrue(training.isFinishing());
        started.pause().stop().destroy(); // Android's part: the finished screen goes

        List<CourseTempBean> courses = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
        assertEquals("50", courses.get(0).getCompleteNum());
        assertEquals("0", courses.get(1).isLocked()); // the next course unlocks
        final Kept kept = new Kept(); // the progress the server keeps, as the sport page reads it
        EventBus.getDefault().register(kept);
        // onDestroy's two progress uploads may still be on their way: ask again until the next course is kept
        StartTest.waitFor(() -> {
            if (kept.list != null && kept.list.contains("\"ClassNo\":\"2\"")) {
                return true;
            }
            if (kept.list != null || !kept.asked) {
                kept.asked = true;
                kept.list = null;
                ServerApi.getUserTrainClassList();
            }
            return false;
        });
        EventBus.getDefault().unregister(kept);
        assertTrue(kept.list, kept.list.contains("{\"ClassNo\":\"1\",\"TotalBattingTimes\":\"50\"") && kept.list.contains("\"ClassNo\":\"2\""));
    }

    @Test
    public void levelPathPlacesTheAvatarOnTheUsersLevel() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StartTest.main();
        final View button = main.findViewById(R.id.rv_study_course);
        StartTest.waitFor(button::isShown); // with the user's courses
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseLevelActivity levels = Robolectric.buildActivity(CourseLevelActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().windowFocusChanged(true).get(); // Android's part: the window gains focus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the path's walk to the level
        int level = DataBaseUtils.selectAllNumByColumn(CourseTempBean.class, "isLocked", "0") - 1;
        assertTrue(level >= 0);
        assertTrue(levels.findViewById(R.id.rl_root).isShown());
        View path = levels.findViewById(R.id.pathView), anchor = path.findViewById(R.id.anchor);
        assertTrue(levels.findViewById(R.id.circle_icon_user).getParent() == anchor && anchor.isShown());
        // the avatar rests on the level's dot: dots climb one row each, zigzagging over the path's width
        float dp = levels.getResources().getDisplayMetrics().density, w = path.getWidth(), h = path.getHeight();
        float[] xs = {33 * dp, w / 2, w - 33 * dp, w / 2};
        float y = h - 33 * dp - level * (h - 103 * dp) / 20;
        assertEquals(xs[level % 4], anchor.getX() + anchor.getWidth() / 2f, 1);
        assertEquals(y, anchor.getY() + anchor.getHeight() + 8 * dp, 1);
    }

    public static class Kept {
        volatile String list;
        boolean asked;
        public void onEvent(EventMessage msg) {
            if (msg.type == 70 && msg.code == 1) list = msg.data;
        }
    }
}
