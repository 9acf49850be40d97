/*
 * Exercises the community screens under Robolectric against the StartTest server. One test writes
 * a post and follows it into the feed, its topic page and a reply. Others share a feed post to
 * WeChat, turn a clip to landscape without recreating its screen, keep a wake lock only while the
 * camera screen is shown, follow and unfollow an author and like a post once, and use a news
 * article's script bridge. Each flow moves screen to screen through open(), which builds the next
 * activity from the intent the current one started. The tests wait on asynchronous server results
 * with StartTest.waitFor. Server data added by one test stays for later tests in the class,
 * because the server is started once per class.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import unnamed.AppConstants;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.activity.ExchangeRecordActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.PersonmainActiviity;
import com.zalriro.actofit.activity.SecondExchangeActivity;
import com.zalriro.actofit.activity.SelectPictureActivity;
import com.zalriro.actofit.activity.TopicDetailActivity;
import com.zalriro.actofit.activity.newactivity.CaptureVideoListActivity;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.activity.newactivity.ScreenRecordActivity;
import com.zalriro.actofit.activity.newactivity.VideoPalyerActivity;
import com.zalriro.actofit.fragment.NewExchangeFragment;

import devices.RacketDevice;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** The community: a post written on the post screen shows in the feed, opens, and takes a reply; a feed post is shared; a swing clip turns to landscape. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * One server for the whole class; posts and accounts added by a test remain for the following
     * tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Delegates to StartTest so the server setup matches the other test classes.
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server after the last test.
        StartTest.stopServer();
    }

    /**
     * Consumes the next intent that from started, asserts it targets type, and runs the full setup
     * lifecycle on a new activity built from it. Because the intent is consumed, a second call
     * reads the following one. If nothing was started, i is null and getComponent throws
     * NullPointerException.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void postShowsInTheFeedOpensAndTakesAReply() throws Exception {
        // Storage is marked mounted before the main screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StartTest.main();
        main.findViewById(R.id.rb_news).performClick();
        // Runs the tab switch's posted work so the post button is laid out before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ptoto).performClick();
        // Peeks rather than takes the request, so open() below still finds it, and keeps the
        // intent to deliver the result at receiveResult.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectPictureActivity select = open(main, SelectPictureActivity.class);
        select.findViewById(R.id.activity_select_rl_pictrue).performClick();
        final PostActivity0608 post = open(select, PostActivity0608.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("Smash drills at 7, who joins?");
        post.findViewById(R.id.bt_send).performClick();
        // Sending ends asynchronously with the post screen finishing.
        StartTest.waitFor(post::isFinishing);
        String shareUrl = shadowOf(post).getResultIntent().getStringExtra("URL");
        // Android hands the post screen's result past the picture screen to the page that asked; it turns to the feed
        assertTrue((post.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Delivers the post screen's result to the main screen's original request, as the
        // forward-result flag makes Android do.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        assertEquals(1, NewExchangeFragment.pager.getCurrentItem());

        // the feed reloads on the post screen's event and shows the post from the server
        final ListView feed = main.findViewById(R.id.exchange_trands_listView);
        // Position 2 is the first row the test reads as a post. contentEquals compares the
        // CharSequence without converting the label's text first.
        StartTest.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2 && "Smash drills at 7, who joins?"
                .contentEquals(((TextView) feed.getAdapter().getView(2, null, feed).findViewById(R.id.tv_content)).getText()));
        TextView row = feed.getAdapter().getView(2, null, feed).findViewById(R.id.tv_content);
        assertEquals("Smash drills at 7, who joins?", row.getText().toString());
        ListView moments = main.findViewById(R.id.personal_trands_listView); // a pull there leaves the feed's taps alone
        // A down at y 0 and an up at y 500 on the moments list make a downward drag.
        moments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        moments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        // Passes position and id 2 to match the row read above.
        feed.performItemClick(row, 2, 2);
        final TopicDetailActivity topic = open(main, TopicDetailActivity.class);
        // The share URL from the post screen's result carries the post id that the topic screen
        // receives as postID.
        assertEquals("http://appserv.example/Share/post/" + topic.getIntent().getStringExtra("postID") + "?share=1", shareUrl);
        final TextView content = topic.findViewById(R.id.news_title);
        // The topic body loads from the server after the screen opens.
        StartTest.waitFor(() -> "Smash drills at 7, who joins?".equals(content.getText().toString()));

        EditText reply = topic.findViewById(R.id.et_content);
        reply.requestFocus();
        shadowOf(topic).setCurrentFocus(reply); // Robolectric keeps the activity's focus apart
        reply.setText("Count me in");
        // Sends the reply from the focused field.
        topic.findViewById(R.id.ib_send).performClick();
        final ListView replies = topic.findViewById(R.id.lv_responselist);
        // Exactly one reply, as this is the post's first.
        StartTest.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        TextView said = replies.getAdapter().getView(0, null, replies).findViewById(R.id.qianming);
        assertEquals("Count me in", said.getText().toString());
        // The reply counter follows the list.
        assertEquals("1", ((TextView) topic.findViewById(R.id.tv_huifu)).getText().toString());
    }

    @Test
    public void feedPostIsSharedToWechat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picture is served by the test server, so the expected imageUrl is known.
        String picture = StartTest.server.baseUrl() + "/img/net-kill.png";
        // addPost returns the new post's id, which the expected share URL embeds.
        String id = StartTest.server.addPost(StartTest.server.addAccount("amy@mail.example", "secret1"), "Net kills all evening", picture);
        MainActivity main = StartTest.main();
        main.findViewById(R.id.rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView feed = main.findViewById(R.id.exchange_trands_listView);
        StartTest.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        // Taps the share button of the row at position 2.
        feed.getAdapter().getView(2, null, feed).findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_weixin).performClick();
        final String url = "http://appserv.vendor.example/Share/post/" + id + "?share=1";
        // Polls the last WeChat share until its URL is the one for this post.
        StartTest.waitFor(() -> Platform.getLastShare(Wechat.NAME) != null && url.equals(Platform.getLastShare(Wechat.NAME).url));
        Platform.ShareParams shared = Platform.getLastShare(Wechat.NAME);
        // The shared text ends with a colon followed by the post's content.
        assertTrue(shared.text, shared.text.endsWith(":Net kills all evening"));
        assertEquals(picture, shared.imageUrl);
        // The share dialog closes once the share is made.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clipTurnsToLandscapeOnTheSameScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StartTest.main();
        // a clip that an earlier version of the app kept; the camera screen takes it in on its first use
        File clips = new File(AppConstants.CAPTURE_VIDEO_FILE);
        // Creates the folder so the write below doesn't fail.
        clips.getParentFile().mkdirs();
        // One clip entry whose videoUrl points to clip1.mp4 beside the list file.
        Files.write(clips.toPath(), ("[{\"Strength\":\"12\",\"speed\":\"180\",\"radian\":\"90\",\"videoUrl\":\""
                + clips.getParent() + "/clip1.mp4\",\"orderIndex\":\"1\",\"thumb\":\"\"}]").getBytes("UTF-8"));
        main.findViewById(R.id.rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ptoto).performClick();
        SelectPictureActivity select = open(main, SelectPictureActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the options slide in
        shadowOf(select.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        select.findViewById(R.id.activity_select_rl_camera).performClick();
        ScreenRecordActivity camera = open(select, ScreenRecordActivity.class);
        // The thumbnail opens the list of captured clips.
        camera.findViewById(R.id.iv_thumb).performClick();
        CaptureVideoListActivity list = open(camera, CaptureVideoListActivity.class);
        GridView grid = list.findViewById(R.id.gv_videos);
        // Taps the first clip, which starts the player.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Keeps the controller, not just the activity, so the configuration change can be driven
        // on it.
        ActivityController<VideoPalyerActivity> player = Robolectric.buildActivity(VideoPalyerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        VideoPalyerActivity clip = player.get();

        // Switches the device qualifiers to landscape before the change is dispatched.
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates the activity unless its manifest entry handles the change;
        // assertSame below tells the two cases apart.
        player.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(clip, player.get()); // the screen takes the turn itself, not recreated
        View video = clip.findViewById(R.id.video_player);
        // In landscape the player spans the full screen width.
        assertEquals(clip.getResources().getDisplayMetrics().widthPixels, video.getWidth());
        // The video is wider than tall, and the data panel stays visible.
        assertTrue(video.getWidth() > video.getHeight() && clip.findViewById(R.id.ll_data).isShown());
    }

    /** With the racket connected the camera screen keeps the phone awake while shown, and lets it sleep when left. */
    @Test
    public void cameraScreenKeepsThePhoneAwakeOnlyWhileShown() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:61", "2026-11-20");
        MainActivity main = SyncTest.connect(racket);
        // The racket must be connected and its day synced before the camera screen is opened.
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day("2026-11-20").isDetialUpLoaded));
        // Drops the Bluetooth request so open() below reads the picture screen's intent.
        DeviceTest.drain(main);
        main.findViewById(R.id.rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ptoto).performClick();
        SelectPictureActivity select = open(main, SelectPictureActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(select.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        select.findViewById(R.id.activity_select_rl_camera).performClick();
        // Built through a controller so the test can pause and resume it.
        ActivityController<ScreenRecordActivity> camera = Robolectric.buildActivity(ScreenRecordActivity.class,
                shadowOf(select).getNextStartedActivity()).setup();
        // A wake lock is held as soon as the screen is resumed.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        camera.pause();
        // Leaving the screen releases it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        camera.resume();
        // Returning takes it again.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** Another user's post: its author followed there, then unfollowed on their page opened from it; one like. */
    @Test
    public void authorFollowedFromAPostUnfollowedOnTheirPageAndALikeCountsOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String bob = StartTest.server.addAccount("bob@mail.example", "secret2");
        // Adds the post under bob's account, so the logged-in user sees another user's post.
        StartTest.server.addPost(bob, "Doubles on Friday?");
        MainActivity main = StartTest.main();
        main.findViewById(R.id.rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView feed = main.findViewById(R.id.exchange_trands_listView);
        StartTest.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        // Scans every post row from position 2 and clicks the one with bob's text. If none
        // matches, open() below fails.
        for (int row = 2; row < feed.getAdapter().getCount(); row++) {
            View v = feed.getAdapter().getView(row, null, feed);
            if ("Doubles on Friday?".contentEquals(((TextView) v.findViewById(R.id.tv_content)).getText())) {
                feed.performItemClick(v, row, row);
            }
        }
        final TopicDetailActivity topic = open(main, TopicDetailActivity.class);
        final Button follow = topic.findViewById(R.id.bt_addfriend);
        final TextView likes = topic.findViewById(R.id.tv_zan);
        // The like count showing 0 means the topic has loaded from the server.
        StartTest.waitFor(() -> "0".equals(likes.getText().toString()));
        follow.performClick();
        // The button switches to the unfollow label once the server confirms.
        StartTest.waitFor(() -> topic.getString(R.string.activity_topicdetail_bt_delfriend).equals(follow.getText().toString()));

        topic.findViewById(R.id.touxiang).performClick();
        // Stops after resume without making the window visible, so the taps below land before the
        // page finishes loading.
        ActivityController<PersonmainActiviity> opening = Robolectric.buildActivity(PersonmainActiviity.class,
                shadowOf(topic).getNextStartedActivity()).create().start().postCreate(null).resume();
        final PersonmainActiviity page = opening.get();
        page.findViewById(R.id.ll_dongtai).performClick(); // taps before the profile has come
        page.findViewById(R.id.tv_guanzhu).performClick();
        // Completes the lifecycle so the page can load and show the profile.
        opening.visible().topActivityResumed(true);
        final TextView followed = page.findViewById(R.id.tv_guanzhu);
        // The page reflects the follow made on the topic screen.
        StartTest.waitFor(() -> page.getString(R.string.activity_topicdetail_bt_delfriend).equals(followed.getText().toString()));
        followed.performClick();
        // Unfollowing on the page flips the label back to the follow string.
        StartTest.waitFor(() -> page.getString(R.string.activity_topicdetail_bt_addfriend).equals(followed.getText().toString()));

        // Likes the post from the topic screen still held.
        likes.performClick();
        StartTest.waitFor(() -> "1".equals(likes.getText().toString()));
        // After one like the counter stops taking taps, so a second like can't count.
        assertFalse(likes.isClickable());
    }

    /** A news banner opens its article in the app's web page; the article's buttons open the orders and the address screen. */
    @Test
    public void newsArticleOpensInTheWebPageWhoseButtonsOpenOrdersAndAddresses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers a banner whose target is the article URL.
        StartTest.server.addNews("Smash clinic", "http://appserv.example/news/smash-clinic");
        MainActivity main = StartTest.main();
        main.findViewById(R.id.rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager banners = main.findViewById(R.id.vedio_view);
        // Banners arrive from the server asynchronously.
        StartTest.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        // Peeks so the same intent can build a fresh article for the second button.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        DataWebActivity web = open(main, DataWebActivity.class);
        assertEquals("http://appserv.example/news/smash-clinic", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        String[] buttons = {"jumpClientOrder", "jumpClientAddress"};
        Class<?>[] screens = {ExchangeRecordActivity.class, SecondExchangeActivity.class};
        for (int b = 0; b < buttons.length; b++) {
            // The first button finishes the article, so the second button runs on a new article
            // built from the saved intent.
            DataWebActivity article = b == 0 ? web : Robolectric.buildActivity(DataWebActivity.class, opened).setup().get();
            Object bridge = shadowOf((WebView) article.findViewById(R.id.web)).getJavascriptInterface("JavaScriptInterface");
            // getDeclaredMethod together with setAccessible reaches the bridge method even if it
            // isn't public.
            java.lang.reflect.Method call = bridge.getClass().getDeclaredMethod(buttons[b]);
            call.setAccessible(true);
            call.invoke(bridge); // as the page's script calls it
            // Lets the bridge's posted work run on the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // Each button opens its own screen: orders first, then addresses.
            assertEquals(screens[b].getName(), StartTest.next(article));
            assertTrue(article.isFinishing());
            // Clears the intents so the next pass starts from none.
            shadowOf(article).clearNextStartedActivities();
        }
    }
}
