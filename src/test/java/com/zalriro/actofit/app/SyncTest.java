package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.service.RFStarBLEService;
import com.zalriro.actofit.views.RefreshableView;

import devices.RacketDevice;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ByteUtils;
import unnamed.PrefsStore;

/** The main screen's sync with the racket sensor (stand-in in stubs/device), with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** A racket holding a day of 8 swings: 2 smashes, parry, pick, 2 high-far, drive, cut. */
    static RacketDevice racket(String address, String day) {
        return new RacketDevice("KU", address).day(day, 42, new int[]{4, 210}, new int[]{4, 250}, new int[]{5, 80},
                new int[]{6, 95}, new int[]{7, 160}, new int[]{7, 150}, new int[]{8, 130}, new int[]{9, 60});
    }

    /** A signed-in user who bound the racket on the device screen opens the main screen. */
    static MainActivity connect(RacketDevice racket) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartTest.signIn();
        Robolectric.buildActivity(DeviceCotroller20160729.class).get()
                .uploadBinding(RuntimeEnvironment.getApplication(), racket.device.getAddress(), "");
        final String mac = racket.device.getAddress().replace(":", "");
        StartTest.waitFor(() -> mac.equals(PrefsStore.getString(RuntimeEnvironment.getApplication(), "BINDDEVICEMAC", "")));
        // Android's part: bindService reaches the app's BLE service
        RFStarBLEService service = Robolectric.buildService(RFStarBLEService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RFStarBLEService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // frames follow the clock: a running view animation must not run it seconds ahead of the racket
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** Lets the racket play until the condition holds. */
    static void syncUntil(final RacketDevice racket, final Callable<Boolean> done) throws Exception {
        StartTest.waitFor(() -> {
            racket.step();
            return done.call();
        });
    }

    @Test
    public void mainFindsTheBoundRacketConnectsAndSyncsItsDay() throws Exception {
        RacketDevice racket = racket("AA:BB:CC:DD:EE:01", "2026-12-15");
        MainActivity main = connect(racket);
        syncUntil(racket, () -> "1".equals(day("2026-12-15").isDetialUpLoaded));

        assertEquals(System.currentTimeMillis() / 1000, racket.clock, 600);
        assertEquals("2026-12-15", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("8", ((TextView) main.findViewById(R.id.tv_total_swing_num_sport)).getText().toString());
        assertEquals("250", ((TextView) main.findViewById(R.id.tv_max_speed_sport)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_shaqiu_num)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_gaoqiu_num)).getText().toString());
        assertEquals(8, swingIndexes("2026-12-15").size());
        assertEquals(Arrays.asList("1:0:0"), racket.requests); // each command answered once, none re-sent
        assertEquals("42", day("2026-12-15").SportDuration);
        assertEquals("250", day("2026-12-15").SmashSpeed);
        final String[] uploaded = {null};
        fetchDetails(uploaded);
        StartTest.waitFor(() -> uploaded[0] != null);
        assertTrue(uploaded[0], uploaded[0].split("\"Speed\"").length == 9 && uploaded[0].contains("\"Speed\":\"160\""));
    }

    /** On a racket synced before, the next sync resumes after the last swing kept, then asks for each gap alone. */
    @Test
    public void nextSyncResumesAfterTheLastSwingKeptAndFillsTheGaps() throws Exception {
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "MyHisDeviceMac", "AA:BB:CC:DD:EE:02");
        RacketDevice racket = racket("AA:BB:CC:DD:EE:02", "2026-12-14").lose(2, 5, 6, 7);
        MainActivity main = connect(racket);
        syncUntil(racket, () -> "1".equals(day("2026-12-14").isDetialUpLoaded));
        assertEquals(Arrays.asList("0", "1", "3", "4"), swingIndexes("2026-12-14"));

        ((RefreshableView) main.findViewById(R.id.refresh_root)).startRefresh(); // pulled to sync again
        syncUntil(racket, () -> swingIndexes("2026-12-14").size() == 8 && "1".equals(day("2026-12-14").isDetialUpLoaded));
        assertEquals(Arrays.asList("1:0:0", "1:5:0", "1:2:1"), racket.requests);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"), swingIndexes("2026-12-14"));
    }

    /** The day's row in the local DB (an empty one before the sync). Each test has its own day: the DB outlives a test. */
    static MainTable day(String date) {
        List<MainTable> days = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "SportDate = ?", new String[]{date});
        return days.isEmpty() ? new MainTable() : days.get(0);
    }

    /** The NumIndex of the day's swings in the local DB, in order. */
    static List<String> swingIndexes(String date) {
        List<String> indexes = new ArrayList<>();
        String day = Long.toString(LocalDate.parse(date).toEpochDay());
        for (DetialTable swing : (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[]{day})) {
            indexes.add(swing.NumIndex);
        }
        Collections.sort(indexes);
        return indexes;
    }

    /** The day's swings as the server holds them, asked the way the app asks. */
    static void fetchDetails(final String[] into) {
        HttpUtils http = new HttpUtils();
        http.configCookieStore(ByteUtils.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("date", "2026-12-15");
        http.send(HttpRequest.HttpMethod.POST, "http://appserv.example/SportController/getDaySportDetail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                into[0] = info.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                into[0] = msg;
            }
        });
    }
}
