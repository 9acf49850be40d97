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

import devices.RacketDevice;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void mainFindsTheBoundRacketConnectsAndSyncsItsDay() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final RacketDevice racket = new RacketDevice("KU", "AA:BB:CC:DD:EE:01").day("2026-12-15", 42,
                new int[]{4, 210}, new int[]{4, 250}, new int[]{5, 80}, new int[]{6, 95}, new int[]{7, 160},
                new int[]{7, 150}, new int[]{8, 130}, new int[]{9, 60});
        StartTest.signIn();
        // the user bound this racket earlier, on the device screen
        Robolectric.buildActivity(DeviceCotroller20160729.class).get()
                .uploadBinding(RuntimeEnvironment.getApplication(), racket.device.getAddress(), "");
        StartTest.waitFor(() -> "AABBCCDDEE01".equals(PrefsStore.getString(RuntimeEnvironment.getApplication(), "BINDDEVICEMAC", "")));

        // Android's part: bindService reaches the app's BLE service
        RFStarBLEService service = Robolectric.buildService(RFStarBLEService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RFStarBLEService.class), service.onBind(new Intent()));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        racket.advertise();
        StartTest.waitFor(() -> {
            racket.step();
            return "1".equals(day().isDetialUpLoaded);
        });

        assertEquals("2026-12-15", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("8", ((TextView) main.findViewById(R.id.tv_total_swing_num_sport)).getText().toString());
        assertEquals("250", ((TextView) main.findViewById(R.id.tv_max_speed_sport)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_shaqiu_num)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_gaoqiu_num)).getText().toString());
        List<DetialTable> swings = (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[]{day().date});
        assertEquals(8, swings.size());
        assertEquals("42", day().SportDuration);
        assertEquals("250", day().SmashSpeed);
        final String[] uploaded = {null};
        fetchDetails(uploaded);
        StartTest.waitFor(() -> uploaded[0] != null);
        assertTrue(uploaded[0], uploaded[0].split("\"Speed\"").length == 9 && uploaded[0].contains("\"Speed\":\"160\""));
    }

    static MainTable day() {
        List<MainTable> days = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "SportDate = ?", new String[]{"2026-12-15"});
        return days.isEmpty() ? new MainTable() : days.get(0);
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
