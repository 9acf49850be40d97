// Stand-in for a step-drill lamp (a device): plays it over Robolectric's Bluetooth shadows. It shows up
// in LE scans, accepts the GATT connection the app opens (service fff0, characteristic fff1 that takes
// the commands and notifies the replies), and answers in the app's 20-byte frames (A8, command, fields,
// byte sum last): on "A8 60 n" lamp n lights and reports "A8 60 n 01 time"; a touch reports
// "A8 60 n 02 time". Times are the lamp's 16-bit millisecond clock, moved on by the touches.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class StepLamp {
    public final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic data;
    /** What the app wrote (from any thread), answered by step(). */
    private final Queue<byte[]> written = new ConcurrentLinkedQueue<>();
    private final Queue<byte[]> outbox = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean linked;
    /** The lamp lit last (1..8, 0: none) and the lamp's clock in milliseconds. */
    public int lit;
    private int clock;
    /** The commands the app wrote, as "command:field" in hex, e.g. "60:3". */
    public final List<String> commands = new ArrayList<>();

    /** A lamp at the given address, e.g. "AA:BB:CC:DD:EE:A1". */
    public StepLamp(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("Step lamp");
        service = new BluetoothGattService(RacketDevice.uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(RacketDevice.uuid("fff1"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(RacketDevice.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The app opened a GATT link: offer the service and hear the app's writes through the callback. */
    private void accept(BluetoothGatt opened) {
        gatt = opened;
        linked = false;
        ShadowBluetoothGatt shadow = shadowOf(opened);
        app = shadow.getGattCallback();
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }
        });
    }

    /**
     * One turn of the lamp: advertises until the app opens a link, takes the link, answers what the
     * app wrote, and sends the next queued notification.
     */
    public void step() {
        if (gatt == null) {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                scan.onLeScan(device, -50, new byte[]{2, 0x01, 0x06});
            }
        } else if (!linked) {
            linked = true;
            shadowOf(gatt).notifyConnection(device.getAddress());
        }
        for (byte[] f; (f = written.poll()) != null; ) {
            answer(f);
        }
        byte[] next = outbox.poll();
        boolean subscribed = Arrays.equals(data.getDescriptor(RacketDevice.CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (next != null && subscribed) {
            data.setValue(next);
            app.onCharacteristicChanged(gatt, data, next);
        }
    }

    /** One turn of each lamp; false, so a test's wait checks its condition only after the app had its turn. */
    public static boolean play(StepLamp... lamps) {
        for (StepLamp lamp : lamps) {
            lamp.step();
        }
        return false;
    }

    private void answer(byte[] f) {
        if (f.length < 4 || f[0] != (byte) 0xA8) {
            return;
        }
        commands.add(String.format("%x:%d", f[1], f[2]));
        if (f[1] == 0x60) { // lamp n on: it lights and says when
            lit = f[2];
            send(lit, 1, clock);
        }
    }

    /** The user touches the lit lamp the given milliseconds after the lamp's last report. */
    public void touch(int afterMs) {
        clock = (clock + afterMs) & 0xFFFF;
        send(lit, 2, clock);
    }

    /** Queues A8 60 lamp event time(u16) and the byte sum of the first 19 bytes last. */
    private void send(int lamp, int event, int time) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xA8;
        f[1] = 0x60;
        f[2] = (byte) lamp;
        f[3] = (byte) event;
        f[4] = (byte) (time >> 8);
        f[5] = (byte) time;
        for (int i = 0; i < 19; i++) {
            f[19] += f[i];
        }
        outbox.add(f);
    }
}
