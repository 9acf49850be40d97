/*
 * Checks the share cards built from a day synced through DayTest.synced: the calorie card reached
 * from the day's detail page and shared to WeChat, and the text card behind the main screen's
 * share button. Each screen is reached by clicking its entry and opening the started activity with
 * PostTest.open, and every read of data loaded in the background goes through StartTest.waitFor.
 * The WeChat share is read back from Platform.getLastShare and its image compared with the card
 * view on screen.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ChangNote;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.ShareChangciNoteActivity;
import com.zalriro.actofit.activity.ShareMainActivity;
import com.zalriro.actofit.activity.newactivity.DayDetailActivity;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;

import java.io.File;
import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A synced day's calorie card shared to WeChat from the day's pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void daysCalorieCardIsSharedToWechat() throws Exception {
        StartTest.signIn(); // a fresh install: the DB outlives a test
        // Both tables are emptied so the day's totals come only from the sync below.
        DataBaseUtils.deleteAll(MainTable.class);
        DataBaseUtils.deleteAll(DetialTable.class);
        MainActivity main = DayTest.synced("AA:BB:CC:DD:EE:31");
        main.findViewById(R.id.ll_hexagon).performClick();
        final DayDetailActivity detail = PostTest.open(main, DayDetailActivity.class);
        final TextView times = detail.findViewById(R.id.times_num);
        // The wait ends once the shot count reads 8, the same count the main share card checks in
        // the other test.
        StartTest.waitFor(() -> "8".equals(times.getText().toString()));
        shadowOf(detail).clearNextStartedActivities(); // its permission request
        detail.findViewById(R.id.ll_calorie).performClick();
        // The calorie click's start is waited for before ChangNote is opened from it.
        StartTest.waitFor(() -> StartTest.next(detail) != null);
        final ChangNote note = PostTest.open(detail, ChangNote.class);
        final TextView total = note.findViewById(R.id.tv_total_calori);
        StartTest.waitFor(() -> total.getText().length() > 0 && !"0".contentEquals(total.getText())); // from the server
        // The session's calories are taken from the detail page, since the share card must repeat
        // them with Cal appended.
        String calories = ((TextView) detail.findViewById(R.id.tv_calori)).getText().toString();
        note.findViewById(R.id.tv_share).performClick();

        ShareChangciNoteActivity share = PostTest.open(note, ShareChangciNoteActivity.class);
        assertEquals(calories + "Cal", ((TextView) share.findViewById(R.id.activity_share_changci_tv_cal)).getText().toString());
        assertEquals(total.getText() + "Cal", ((TextView) share.findViewById(R.id.activity_share_changci_tv_total_cal)).getText().toString());
        assertEquals(((TextView) note.findViewById(R.id.tv_week_calori)).getText() + "Cal",
                ((TextView) share.findViewById(R.id.activity_share_changci_tv_week_cal)).getText().toString());
        // The date field must match LocalDate's ISO form, year-month-day joined by hyphens.
        assertEquals(LocalDate.now().toString(), ((TextView) share.findViewById(R.id.activity_share_changci_tv_time)).getText().toString());
        share.findViewById(R.id.rb_weixin).performClick();
        StartTest.waitFor(() -> Platform.getLastShare(Wechat.NAME) != null);
        // The recorded share's imagePath locates the image file handed to WeChat.
        File card = new File(Platform.getLastShare(Wechat.NAME).imagePath);
        // the image shared is the card as drawn on the screen, with the session's texts on it
        View root = share.findViewById(R.id.fl_root);
        assertTrue(card.exists() && root.getHeight() > 1);
        assertTrue(root.findViewById(R.id.activity_share_changci_tv_cal).isShown());
        Bitmap image = BitmapFactory.decodeFile(card.getPath());
        // Equal width and height mean the image is a capture of fl_root at its laid-out size, not
        // a scaled copy.
        assertEquals(root.getWidth(), image.getWidth());
        assertEquals(root.getHeight(), image.getHeight());
        // the card shows the logo in place of the share buttons
        assertEquals(View.VISIBLE, share.findViewById(R.id.activity_share_changci_rl_logo).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.share_radio).getVisibility());
    }

    @Test
    public void mainShareCardShowsTheSportTabsDayRightAfterASync() throws Exception {
        // Unlike the test above, this one neither signs in nor empties the tables first; it uses
        // its own device address.
        final MainActivity main = DayTest.synced("AA:BB:CC:DD:EE:32");
        // Drops what setup started so the wait below sees only the share button's start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.shake_share).performClick();
        StartTest.waitFor(() -> StartTest.next(main) != null);
        ShareMainActivity share = PostTest.open(main, ShareMainActivity.class);
        String card = ((TextView) share.findViewById(R.id.tv_share_content)).getText().toString();
        // The card's text is the assertion message so a failure prints it; it must hold today's
        // date, a line break, then the shot count on a line of its own.
        assertTrue(card, card.contains(LocalDate.now() + "\nShots: 8\n"));
    }
}
