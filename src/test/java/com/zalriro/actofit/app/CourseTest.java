/*
 * Robolectric tests for the courses on the main screen's sport page. They share one server for the
 * class and a RacketDevice from SyncTest, which is connected and synced before any training. The
 * tests tap through the course pager or list into the detail, training and swing-check screens and
 * send swings through the racket. They then check the on-screen count, the local course table, the
 * progress kept on the server and the score report. Kept listens on EventBus for the server
 * replies that the tests wait on. The level-path test works out where the avatar should sit and
 * compares that with its position.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.ClassDetailActivity;
import com.zalriro.actofit.activity.newactivity.CourseLevelActivity;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.activity.newactivity.SwingCheckActivity;
import com.zalriro.actofit.activity.newactivity.TrainingScoreActivity;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.beans.ModelBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.BatTableTwo;
import de.greenrobot.event.EventBus;
import devices.RacketDevice;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import unnamed.AppConstants;
import unnamed.BitmapFileSaver;
import unnamed.EventMessage;
import unnamed.ServerApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The sport page's courses: the first, started from the course list, counts the racket's live swings to its target of 50; its video; the swing check; the level path shows the user's level. */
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
        // Training starts only after the sync marks the racket's day as uploaded.
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-12-08").isDetialUpLoaded));
        final ViewPager pager = main.findViewById(R.id.study_pager_sport);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // instantiateItem returns the page view at position 0, which is the first course.
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("Lv0 Free Swing", ((TextView) first.findViewById(R.id.tv_title_item_study_sport)).getText().toString());
        first.findViewById(R.id.rl_item_study_sport).performClick();
        ClassDetailActivity detail = PostTest.open(main, ClassDetailActivity.class);
        detail.findViewById(R.id.btn_train).performClick();
        // The detail screen only starts the training screen; that screen is built here from the
        // intent it sent.
        ActivityController<RealTimeActivity_20160801> started = Robolectric.buildActivity(RealTimeActivity_20160801.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        final RealTimeActivity_20160801 training = started.get();
        assertEquals("action", training.getIntent().getStringExtra("type"));
        // Waits until the racket reports live mode before any swing is sent.
        SyncTest.syncUntil(racket, () -> racket.live);
        final TextView count = training.findViewById(R.id.ctv_progress);
        for (int i = 0; i < 50; i++) {
            // The first argument cycles from 4 to 9 and the second rises from 100 to 149, so no
            // two of the fifty swings are the same.
            racket.swing(4 + i % 6, 100 + i, 300, 90);
        }
        SyncTest.syncUntil(racket, () -> "50".equals(count.getText().toString()));
        training.findViewById(R.id.imb_backarrow).performClick(); // the user finishes
        assertTrue(training.isFinishing());
        started.pause().stop().destroy(); // Android's part: the finished screen goes

        List<CourseTempBean> courses = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
        assertEquals("50", courses.get(0).getCompleteNum());
        // isLocked is stored as a string, and "0" on the second course means it opened once the
        // first course reached its target.
        assertEquals("0", courses.get(1).isLocked()); // the next course unlocks
        final Kept kept = new Kept(); // the progress the server keeps, as the sport page reads it
        EventBus.getDefault().register(kept);
        // onDestroy's two progress uploads may still be on their way: ask again until the next course is kept
        StartTest.waitFor(() -> {
            if (kept.list != null && kept.list.contains("\"ClassNo\":\"2\"")) {
                return true;
            }
            // A new request goes out only when none is pending: on the first pass, or after a
            // reply that lacked course 2. The list is then cleared so the next reply can be told
            // apart.
            if (kept.list != null || !kept.asked) {
                kept.asked = true;
                kept.list = null;
                ServerApi.getUserTrainClassList();
            }
            return false;
        });
        EventBus.getDefault().unregister(kept);
        // The list serves as the failure message, so a mismatch prints what the server returned.
        assertTrue(kept.list, kept.list.contains("{\"ClassNo\":\"1\",\"TotalBattingTimes\":\"50\"") && kept.list.contains("\"ClassNo\":\"2\""));
    }

    @Test
    public void levelPathPlacesTheAvatarOnTheUsersLevel() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StartTest.main();
        final View button = main.findViewById(R.id.rv_study_course);
        // The level button is shown only once the user's courses are loaded.
        StartTest.waitFor(button::isShown); // with the user's courses
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseLevelActivity levels = Robolectric.buildActivity(CourseLevelActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().windowFocusChanged(true).get(); // Android's part: the window gains focus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the path's walk to the level
        // The level is the count of unlocked courses minus one, so three unlocked courses give
        // level 2.
        int level = DataBaseUtils.selectAllNumByColumn(CourseTempBean.class, "isLocked", "0") - 1;
        assertTrue(level >= 0);
        assertTrue(levels.findViewById(R.id.rl_root).isShown());
        View path = levels.findViewById(R.id.pathView), anchor = path.findViewById(R.id.anchor);
        assertTrue(levels.findViewById(R.id.circle_icon_user).getParent() == anchor && anchor.isShown());
        // the avatar rests on the level's dot: dots climb one row each, zigzagging over the path's width
        float dp = levels.getResources().getDisplayMetrics().density, w = path.getWidth(), h = path.getHeight();
        // Take level 2 with dp = 1 and a path 1000 px high: x is xs[2] = w - 33, and y is 1000 -
        // 33 - 2*(1000 - 103)/20 = 877.3. Level 5 would use xs[1] = w / 2. The anchor's centre
        // must match x and its bottom plus 8 dp must match y, each within 1 px.
        float[] xs = {33 * dp, w / 2, w - 33 * dp, w / 2};
        float y = h - 33 * dp - level * (h - 103 * dp) / 20;
        assertEquals(xs[level % 4], anchor.getX() + anchor.getWidth() / 2f, 1);
        assertEquals(y, anchor.getY() + anchor.getHeight() + 8 * dp, 1);
    }

    /**
     * EventBus subscriber. A message of type 70 with code 1 stores its data as the course list;
     * type 69 with code 1 marks a save. The two fields it writes are volatile because the waitFor
     * lambda polls them. asked is only touched from that lambda.
     */
    public static class Kept {
        volatile String list;
        volatile boolean saved;
        boolean asked;
        public void onEvent(EventMessage msg) {
            if (msg.type == 70 && msg.code == 1) list = msg.data;
            if (msg.type == 69 && msg.code == 1) saved = true;
        }
    }

    @Test
    public void courseVideoIsStreamedOnWifiDownloadedThenPlayedFromTheFile() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets an active, connected Wi-Fi network before the main screen opens.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StartTest.main();
        final ViewPager pager = main.findViewById(R.id.study_pager_sport);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        first.findViewById(R.id.rl_item_study_sport).performClick();
        ClassDetailActivity streamed = PostTest.open(main, ClassDetailActivity.class);
        // The first open plays the course video from the server URL.
        assertEquals("http://appserv.example/video/course1.mp4",
                shadowOf((VideoView) streamed.findViewById(R.id.video1)).getVideoURIString());
        final File file = new File(AppConstants.basePath + "vedio/Free Swing.mp4");
        // ISO-8859-1 turns each byte into one char, so any file decodes and the text search runs
        // over the raw bytes.
        StartTest.waitFor(() -> file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
                .contains("course1.mp4")); // the server's file for the course

        first.findViewById(R.id.rl_item_study_sport).performClick();
        ClassDetailActivity local = PostTest.open(main, ClassDetailActivity.class);
        // Once the file exists, the second open plays it from local storage instead of the URL.
        assertEquals("file://" + file.getPath(), shadowOf((VideoView) local.findViewById(R.id.video1)).getVideoURIString());
    }

    @Test
    public void swingCheckOfTenCoachLikeSwingsScoresHighAndUnlocksTheNextCourse() throws Exception {
        final RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:42", "2026-12-06").losePoints(5);
        MainActivity main = SyncTest.connect(racket);
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-12-06").isDetialUpLoaded));
        final Kept kept = new Kept(); // course 1 (Forehand Clear, ending in a swing check) done on another phone
        EventBus.getDefault().register(kept);
        // Records course 1's progress on the server directly and waits for the save event before
        // the sport page reads the list.
        ServerApi.addUserTrainClassInfo("1", "200", "0");
        StartTest.waitFor(() -> kept.saved);
        EventBus.getDefault().unregister(kept);
        ServerApi.getUserTrainClassList(); // the sport page reads the progress: the course's check is listed
        final RecyclerView list = main.findViewById(R.id.list_course);
        // One row: the course that ends in a swing check.
        StartTest.waitFor(() -> list.getChildCount() == 1);
        shadowOf(main).clearNextStartedActivities(); // its permission request
        list.getChildAt(0).findViewById(R.id.rv_root).performClick();
        StartTest.waitFor(() -> StartTest.next(main) != null);
        ActivityController<SwingCheckActivity> started = Robolectric.buildActivity(SwingCheckActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final SwingCheckActivity check = started.get();
        // Swings are sent only after the racket reports check mode.
        SyncTest.syncUntil(racket, () -> racket.checking);

        // The coach's model is read from the raw resource, and its velocity series is reused in
        // every swing, so each swing matches the coach's.
        ModelBean coach = new Gson().fromJson(BitmapFileSaver.readText(check.getResources().openRawResource(R.raw.coachmodel_1)), ModelBean.class);
        final TextView count = check.findViewById(R.id.tv_count_num);
        for (int i = 1; i <= 10; i++) { // the first swing's point 5 is lost once and asked again
            racket.checkSwing(150, 800, 300, coach.getVx(), coach.getVy(), coach.getVz());
            final String shown = i + "/10";
            // Waiting for each i/10 keeps the swings one at a time, so each count is checked
            // before the next swing goes out.
            SyncTest.syncUntil(racket, () -> shown.equals(count.getText().toString()));
        }
        StartTest.waitFor(check::isFinishing);
        started.pause().stop().destroy(); // Android's part: the finished screen goes
        SyncTest.syncUntil(racket, () -> !racket.checking); // paused
        TrainingScoreActivity report = PostTest.open(check, TrainingScoreActivity.class);
        int score = Integer.parseInt(((TextView) report.findViewById(R.id.avg_fraction)).getText().toString());
        assertTrue("" + score, score >= 90);
        // The speed shown is the 150 passed as each swing's first argument.
        assertEquals("150", ((TextView) report.findViewById(R.id.speed)).getText().toString());
        assertEquals("Forehand Clear-10拍", ((TextView) report.findViewById(R.id.typeNums)).getText().toString());
        // The score is saved under the course name and is polled until it equals the report's
        // score.
        StartTest.waitFor(() -> DataBaseUtils.selectCourseScoreByName("Forehand Clear") == score);
        List<CourseTempBean> courses = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
        // Index 2, the course after the checked one, is now unlocked.
        assertEquals("0", courses.get(2).isLocked()); // the next course unlocks
    }
}
