/*
 * Runs a full step drill against two StepLamp devices: pairing them through the popup, three timed
 * touches and the report that follows. RxJava's computation scheduler is replaced by a
 * TestScheduler so the drill's clock moves only when the test advances it, and both BLE service
 * classes are bound to created service instances. Every wait also calls StepLamp.play while its
 * condition is false, and the report screen is built from the intent the drill starts.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.xx.blelibrary.blelibrary.BluetoothLeService;
import com.xx.blelibrary.blelibrary.BluetoothLeService1;
import com.zalriro.actofit.R;
import com.zalriro.actofit.step.ui.report.ReportActivity;
import com.zalriro.actofit.step.ui.step.StepActivity;
import devices.StepLamp;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import unnamed.BlePairingPopup;

/** The step drill with two lamps (stand-ins in stubs/device), from pairing to the report. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        // Removes the scheduler hook so the TestScheduler does not outlive this class.
        RxJavaHooks.reset();
    }

    @Test
    public void pairedLampsReportTheTouchesAndTheReportShowsTheirTimes() throws Exception {
        TestScheduler seconds = new TestScheduler(); // the drill's clock
        // Every computation scheduler request gets this same TestScheduler, so the countdown and
        // the time limit advance only through advanceTimeBy below.
        RxJavaHooks.setOnComputationScheduler(s -> seconds);
        StartTest.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Registers, for each of the two BLE service classes, the binder of a created instance, so
        // the app's bindService calls reach a live service.
        for (Class<? extends Service> s : Arrays.asList(BluetoothLeService.class, BluetoothLeService1.class)) { // bindService
            Intent bind = new Intent(app, s);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(s).create().get().onBind(bind));
        }
        StepLamp a = new StepLamp("AA:BB:CC:DD:EE:A1"), b = new StepLamp("AA:BB:CC:DD:EE:B2");
        // All four extras are passed as strings.
        Intent free = new Intent(app, StepActivity.class).putExtra("mode", "0").putExtra("courseID", "-1") // no course
                .putExtra("completeNum", "0").putExtra("targetNum", "0");
        ActivityController<StepActivity> started = Robolectric.buildActivity(StepActivity.class, free).setup().windowFocusChanged(true);
        StepActivity step = started.get();
        ShadowChoreographer.setPaused(true);
        step.findViewById(R.id.ll_device).performClick(); // the pairing popup scans
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The || short-circuits: StepLamp.play runs only while the lamps are not both listed, and
        // its result can end the wait as well.
        StartTest.waitFor(() -> BlePairingPopup.devices.size() == 2 || StepLamp.play(a, b));
        ListView list = popup.findViewById(R.id.blelist);
        // getView supplies each row's view for the click; positions 0 and 1 are the two lamps
        // found.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // picks both lamps
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        popup.findViewById(R.id.bt_link).performClick();
        StartTest.waitFor(() -> MyApplication.getInstance().lampAConnected && MyApplication.getInstance().lampBConnected || StepLamp.play(a, b));
        step.findViewById(R.id.tv_starttest).performClick(); // 3, 2, 1, and the first lamp lights
        StartTest.waitFor(() -> a.lit != 0 || StepLamp.play(a, b));
        // Each round touches both lamps with the same time and waits until lamp a has received one
        // more command, so the next round starts only after the app answered.
        for (int ms : new int[]{800, 650, 500}) { // the user touches the lit lamp, the next one lights
            if (ms == 500) {
                started.pause().resume(); // the user switches apps briefly and comes back mid-run
            }
            int sent = a.commands.size();
            a.touch(ms);
            b.touch(ms);
            StartTest.waitFor(() -> a.commands.size() > sent || StepLamp.play(a, b));
        }
        shadowOf(step).clearNextStartedActivities();
        // Each round moves the drill's clock one second until the drill starts an activity; the
        // started list was cleared first so only that start counts.
        StartTest.waitFor(() -> { // the drill's time runs out
            seconds.advanceTimeBy(1, TimeUnit.SECONDS);
            return StartTest.next(step) != null;
        });
        assertEquals(ReportActivity.class.getName(), StartTest.next(step));
        // The commands are printed on failure; both lamps must have received the same sequence.
        assertTrue(a.commands.toString(), a.commands.contains("61:10") && b.commands.equals(a.commands));
        // The report is built from the intent the drill started, taking it off the list.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(step).getNextStartedActivity()).setup().get();
        StartTest.waitFor(() -> "3".equals(text(report, R.id.total_times)));
        // The 1950 ms total is shown as whole seconds plus the remaining milliseconds, 1s950ms.
        assertEquals("1s950ms", text(report, R.id.total_time)); // the touches' times, summed
        assertEquals("650ms", text(report, R.id.complete_time)); // and their mean: 800, 650 and 500 ms
    }

    /**
     * Reads one report field as a plain string.
     */
    static String text(ReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }
}
