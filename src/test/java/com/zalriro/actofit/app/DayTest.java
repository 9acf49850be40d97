/*
 * Checks, under Robolectric against the test server StartTest starts, that a synced day's swings
 * reach the day detail screen, its swing chart, its session pages with their scores and the
 * achieve tab's ranking. Days reach the phone in one of two ways. synced() connects a racket built
 * by SyncTest and syncs today's day to it. serverDay() stores a day on the server and steps the
 * main screen back to it. Each test then opens the screens in order, each one from the intent the
 * previous screen started, via PostTest.open, and polls the views with StartTest.waitFor until the
 * expected text appears.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ChangNote;
import com.zalriro.actofit.activity.DetialActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.DayDetailActivity;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;

import devices.RacketDevice;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/** A day synced from the racket, seen on its detail screen, its sessions' scores and in the achieve tab's ranking. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

    /**
     * Starts the server once for every test in the class; the tests share it, and the accounts and
     * days they add stay on it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Delegates to StartTest so all test classes set up the server the same way.
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Shuts the shared server down after the last test of the class.
        StartTest.stopServer();
    }

    /** Today's swings synced (the DB outlives a test: the latest day is the one the sport page shows). */
    static MainActivity synced(String address) throws Exception {
        // LocalDate.toString gives the ISO form, for example 2026-12-01, which is the same text
        // the detail screen shows as its title.
        final String date = LocalDate.now().toString();
        RacketDevice racket = SyncTest.racket(address, date);
        MainActivity main = SyncTest.connect(racket);
        // Keeps driving the racket until the day's row reports its detail rows uploaded ("1");
        // before that the sport page may still show an unsynced day.
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day(date).isDetialUpLoaded));
        // Unpausing the choreographer lets frame callbacks run, so the idle below also runs layout
        // and posted UI work.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void sportPageOpensTheDaysDetailWithItsSwings() throws Exception {
        // Each test passes its own racket address to synced().
        MainActivity main = synced("AA:BB:CC:DD:EE:11");
        // The hexagon tap starts DayDetailActivity; open() asserts that the next started intent
        // targets it and builds the screen from that intent.
        main.findViewById(R.id.ll_hexagon).performClick();
        DayDetailActivity detail = PostTest.open(main, DayDetailActivity.class);
        // The title holds the ISO date of today's day.
        assertEquals(LocalDate.now().toString(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        final TextView smash = detail.findViewById(R.id.tv_01);
        // Polled, because the speed label fills in after the screen loads the day's swings.
        StartTest.waitFor(() -> smash.getText().toString().endsWith("250km/h"));
        final TextView times = detail.findViewById(R.id.times_num);
        // 8 is the number of swings synced for today.
        StartTest.waitFor(() -> "8".equals(times.getText().toString()));
        // 2 smashes against 1 pick: an attacking day
        assertEquals(detail.getString(R.string.huipai_jingong), ((TextView) detail.findViewById(R.id.sport_stype)).getText().toString());
    }

    /** A day synced on another phone (115 swings, a 10-minute break after the 60th) opened from the sport tab. */
    static DayDetailActivity serverDay(final String date) throws Exception {
        // Each swing is three ints; the third grows by 3 per swing and jumps from 177 at i = 59 to
        // 780 at i = 60, which splits the day into two sessions of 60 and 55 swings.
        int[][] swings = new int[115][];
        for (int i = 0; i < 115; i++) {
            // The second value runs 100 to 214, so session one spans speeds 100–159 and session
            // two spans 160–214; the scores asserted below follow from these.
            swings[i] = new int[]{4 + i % 6, 100 + i, i < 60 ? i * 3 : 600 + i * 3};
        }
        // The account id that addAccount returns is the owner of the day added for this date.
        StartTest.server.addDay(StartTest.server.addAccount("amy@mail.example", "secret1"), date, 50, 2, swings);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainActivity main = StartTest.main();
        final TextView day = main.findViewById(R.id.tv_date);
        // Waits until the app has pulled the day from the server into its local table.
        StartTest.waitFor(() -> date.equals(SyncTest.day(date).SportDate)); // synced from the server
        // Each poll of the condition taps the back arrow once when needed, so the main screen
        // walks back one day at a time until it shows the date. This only ends if the date lies at
        // or before the day shown first.
        StartTest.waitFor(() -> {
            if (!date.equals(day.getText().toString())) {
                main.findViewById(R.id.rv_left).performClick(); // a day back
            }
            return date.equals(day.getText().toString());
        });
        // Drops intents started earlier, so open() below reads the detail screen's intent.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_hexagon).performClick();
        DayDetailActivity detail = PostTest.open(main, DayDetailActivity.class);
        final TextView times = detail.findViewById(R.id.times_num);
        // The count of 115 confirms that every server swing reached the detail screen.
        StartTest.waitFor(() -> "115".equals(times.getText().toString()));
        return detail;
    }

    @Test
    public void detailChartOfADayFromTheServerShowsItsSwingsAndKeepsThem() throws Exception {
        final DayDetailActivity detail = serverDay("2026-12-01");
        // The share button starts the swing chart screen, DetialActivity.
        detail.findViewById(R.id.rv_share).performClick();
        StartTest.waitFor(() -> StartTest.next(detail) != null);
        DetialActivity chart = PostTest.open(detail, DetialActivity.class);
        assertEquals("2026-12-01", ((TextView) chart.findViewById(R.id.tv_date)).getText().toString());
        final TextView speed = chart.findViewById(R.id.speed_num);
        // 100 is the speed of swing 0 (100 + 0).
        StartTest.waitFor(() -> "100".equals(speed.getText().toString()));
        chart.findViewById(R.id.check_arrow_right).performClick();
        // The right arrow moves to swing 1, whose speed is 101.
        StartTest.waitFor(() -> "101".equals(speed.getText().toString()));
        // All 115 swings end up as local DetialTable rows for that date.
        StartTest.waitFor(() -> DataBaseUtils.selectOfWhere(DetialTable.class, "SportDate = ?", new String[]{"2026-12-01"}).size() == 115);
    }

    @Test
    public void sessionsOfADayFromTheServerShowWithTheirScores() throws Exception {
        final DayDetailActivity detail = serverDay("2026-12-02");
        // The session count opens ChangNote on its sessions view.
        detail.findViewById(R.id.ll_changci_num).performClick();
        StartTest.waitFor(() -> StartTest.next(detail) != null);
        ChangNote note = PostTest.open(detail, ChangNote.class);
        View page = ((ViewPager) note.findViewById(R.id.vp_changci)).getChildAt(0); // the page shown is built first
        final TextView shown = page.findViewById(R.id.ci);
        // The page starts on session 1.
        StartTest.waitFor(() -> "1".equals(shown.getText().toString()));
        assertEquals("2", ((TextView) page.findViewById(R.id.zong)).getText().toString());
        // Session one holds swings 0–59, so 60.
        assertEquals("60", ((TextView) page.findViewById(R.id.fit_times)).getText().toString());
        // 159 / 2.4 = 66.25, shown as 66.
        assertEquals("66", ((TextView) page.findViewById(R.id.bfl_data)).getText().toString()); // top speed 159 / 2.4
        // Mean of 100..159 is 129.5; minus 40 gives 89.5, shown as 89.
        assertEquals("89", ((TextView) page.findViewById(R.id.fyl_data)).getText().toString()); // mean speed 129.5 - 40
        // The right arrow switches the same page to session 2 in place, so the views read before
        // stay valid.
        page.findViewById(R.id.right_qie).performClick();
        assertEquals("2", shown.getText().toString());
        // 115 − 60 = 55 swings in session two.
        assertEquals("55", ((TextView) page.findViewById(R.id.fit_times)).getText().toString());
        // 214 / 2.4 = 89.17, shown as 89.
        assertEquals("89", ((TextView) page.findViewById(R.id.bfl_data)).getText().toString()); // top speed 214 / 2.4
    }

    @Test
    public void achieveTabRanksTheUserWithTheSyncedSwings() throws Exception {
        MainActivity main = synced("AA:BB:CC:DD:EE:12");
        main.findViewById(R.id.rb_achieve).performClick();
        // Polled, because the rank view exists only once the achieve tab has inflated its content.
        StartTest.waitFor(() -> main.findViewById(R.id.tv_rank_number) != null);
        main.findViewById(R.id.tv_rank_number).performClick();
        final ViewPager pages = main.findViewById(R.id.vp_ranking);
        final View number = pages.getChildAt(1); // the swing-count page
        // The swing-count page shows this user's 8 synced swings.
        StartTest.waitFor(() -> "8".equals(((TextView) number.findViewById(R.id.athletic_lv_head_tv_calori)).getText().toString()));
        // This user ranks first on that page.
        assertEquals("1", ((TextView) number.findViewById(R.id.athletic_lv_head_tv_ranking)).getText().toString());
        ListView list = number.findViewById(R.id.viewpager_athletic_listview);
        View first = list.getAdapter().getView(1, null, list); // row 0 sits under the list's refresh header
        assertEquals("8", ((TextView) first.findViewById(R.id.item_athletic_tv_calori)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        // The position 1 passed here matches the row built above, below the header.
        list.performItemClick(first, 1, 1); // the row opens its user's page
        // The expected id is what StartTest.server.addAccount returns for the same email and
        // password.
        assertEquals(StartTest.server.addAccount("amy@mail.example", "secret1"), shadowOf(main).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void sessionScoreOpensItsExplanation() throws Exception {
        MainActivity main = synced("AA:BB:CC:DD:EE:13");
        main.findViewById(R.id.ll_hexagon).performClick();
        final DayDetailActivity detail = PostTest.open(main, DayDetailActivity.class);
        shadowOf(detail).clearNextStartedActivities(); // its permission request
        detail.findViewById(R.id.ll_calorie).performClick();
        StartTest.waitFor(() -> StartTest.next(detail) != null);
        ChangNote note = PostTest.open(detail, ChangNote.class);
        ViewPager pages = note.findViewById(R.id.vp_changci);
        pages.setCurrentItem(2); // the sessions
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null unless a page with a clickable score is found, in which case the assertion
        // below fails on null.
        View explosive = null;
        // ViewPager children need not follow page order, so every instantiated page is searched.
        // The last one whose score view has a click listener wins.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View score = pages.getChildAt(i).findViewById(R.id.bfl);
            if (score != null && score.hasOnClickListeners()) {
                explosive = score;
            }
        }
        // The score must be on screen and laid out, not only present in the hierarchy.
        assertTrue(explosive.isShown() && explosive.getHeight() > 0);
        explosive.performClick();
        // the explanation opens at its page: four dots, the first marked
        ViewGroup dots = shadowOf(note.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_guidance_dots);
        // 4 dots, one per explanation page.
        assertEquals(4, dots.getChildCount());
        assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
    }
}
