package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DeviceUpdateActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;

import devices.RacketDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.AppConstants;
import unnamed.UpdatePopupDialog;

/** The device screen, opened from the main screen, with the racket stand-in: battery, commands, firmware offer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The racket's day is synced, then the user taps the device button on the main screen. */
    static DeviceCotroller20160729 controller(RacketDevice racket, String day) throws Exception {
        MainActivity main = SyncTest.connect(racket);
        SyncTest.syncUntil(racket, () -> "1".equals(SyncTest.day(day).isDetialUpLoaded));
        drain(main);
        ShadowChoreographer.setPaused(false);
        main.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowChoreographer.setPaused(true);
        return PostTest.open(main, DeviceCotroller20160729.class);
    }

    /** Forgets the screens the main screen asked for so far (the Bluetooth request). */
    static void drain(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void lowBatteryIsShownWithAWarning() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:51", "2026-11-29");
        racket.battery = 15;
        DeviceCotroller20160729 device = controller(racket, "2026-11-29");
        final TextView level = device.findViewById(R.id.connect_text);
        SyncTest.syncUntil(racket, () -> "15%".equals(level.getText().toString()));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Low Battery", ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) warning.findViewById(R.id.tv_content)).getText().toString().contains("15%"));
    }

    /** A restart the racket refuses is reported; one it takes is acknowledged and drops the link. */
    @Test
    public void controllerCommandsReachTheRacket() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:52", "2026-11-28");
        DeviceCotroller20160729 device = controller(racket, "2026-11-28");
        final TextView state = device.findViewById(R.id.connect_text);
        SyncTest.syncUntil(racket, () -> "80%".equals(state.getText().toString()));
        racket.refused.add(0xA5);
        device.findViewById(R.id.restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SyncTest.syncUntil(racket, () -> device.getString(R.string.mainactivity_text8).equals(ShadowToast.getTextOfLatestToast()));

        racket.refused.clear();
        device.findViewById(R.id.restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SyncTest.syncUntil(racket, () -> !MainActivity.connected);
        assertEquals(device.getString(R.string.device_controller_text11), state.getText().toString());
    }

    /** The server holds newer firmware for the racket's model: the device screen offers it, the update screen downloads it. */
    @Test
    public void newerFirmwareIsOfferedAndDownloaded() throws Exception {
        StartTest.server.addFirmware("KU", "2.1.0");
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:53", "2026-11-27");
        DeviceCotroller20160729 device = controller(racket, "2026-11-27");
        SyncTest.syncUntil(racket, () -> ShadowDialog.getLatestDialog() instanceof UpdatePopupDialog);
        UpdatePopupDialog offer = (UpdatePopupDialog) ShadowDialog.getLatestDialog();
        String tips = ((TextView) offer.findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(tips, tips.contains("2.0.0") && tips.contains("2.1.0"));
        offer.confirmView.performClick();
        // each test has its own storage; the app's paths were fixed in the first (FileProvider checks the path)
        AppConstants.FIRMWARE_DIR = Environment.getExternalStorageDirectory() + "/demoapp/firmware/";
        DeviceUpdateActivity update = PostTest.open(device, DeviceUpdateActivity.class);
        final TextView button = update.findViewById(R.id.bt_update_device);
        SyncTest.syncUntil(racket, () -> update.getString(R.string.device_update_begin).equals(button.getText().toString()));
        assertEquals(4096, new File(AppConstants.FIRMWARE_DIR).listFiles()[0].length());
    }

    /** A racket advertising itself in update mode sends the main screen to the update screen. */
    @Test
    public void racketInUpdateModeOpensTheUpdateScreen() throws Exception {
        RacketDevice racket = SyncTest.racket("AA:BB:CC:DD:EE:54", "2026-11-26");
        shadowOf(racket.device).setName("KL_DFU");
        MainActivity main = SyncTest.connect(racket);
        drain(main);
        SyncTest.syncUntil(racket, () -> DeviceUpdateActivity.class.getName().equals(StartTest.next(main)));
    }
}
