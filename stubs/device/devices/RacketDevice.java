// Stand-in for the racket sensor (a device): plays it over Robolectric's Bluetooth shadows. It advertises
// its PID in the manufacturer data of the scan record, accepts the GATT connection the app opens, and
// answers the commands the app writes with notifications in the frames the app parses (5F 60, type,
// big-endian fields, byte sum last). It holds one day of swings given by a test, and sends the live swings,
// swing curves and swing checks a test hands it in the modes the app switches on.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class RacketDevice {
    static final UUID CCCD = uuid("2902");
    /** The ten day tables the sensor keeps; the held day is the first, the others are empty. */
    static final int TABLES = 10;

    public final BluetoothDevice device;
    private final String pid;
    private final BluetoothGattService notifyService;
    private final BluetoothGattService writeService;
    private final BluetoothGattCharacteristic notify;
    /** What the app wrote (from any thread), answered as it lands. */
    private final Queue<byte[]> written = new ConcurrentLinkedQueue<>();
    private final Queue<byte[]> outbox = new ConcurrentLinkedQueue<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean linked;
    /** The time (seconds) the app last set the sensor's clock to. */
    public long clock;
    /** The swing requests the app made, as "table:from:count" (count 0: all from there). */
    public final List<String> requests = new ArrayList<>();
    /** Swings lost on the air the first time they are sent. */
    private final Set<Integer> lost = new HashSet<>();
    /** Battery level (%; over 100: charging) and firmware version (5 characters) a test may set. */
    public int battery = 80;
    public String version = "2.0.0";
    /** Command types (byte 2) the sensor refuses: it answers 02 01 and does nothing. */
    public final Set<Integer> refused = new HashSet<>();
    /** Powered off (A5 01): it no longer advertises. */
    private boolean off;
    /** A queued mark: the sensor drops the link when it comes to it. */
    private static final byte[] DROP = {};

    private LocalDate day;
    private int minutes;
    /** Each swing: {stroke type 4..9, speed, force, radian}. */
    private final List<int[]> swings = new ArrayList<>();
    /** Live mode (03 03 00 on, 03 03 01 off): each swing is sent at once, and how many were. */
    public boolean live;
    private static int liveSwings; // counted over all rackets: swing times stay distinct in a DB that outlives a test

    /** A sensor of the given PID ("KU", "M1", "A1", "NH") at the given address, e.g. "AA:BB:CC:DD:EE:01". */
    public RacketDevice(String pid, String address) {
        this.pid = pid;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("Racket " + pid);
        boolean ffe = !pid.startsWith("A") && !pid.startsWith("N");
        notifyService = new BluetoothGattService(uuid(ffe ? "ffe0" : "1000"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid(ffe ? "ffe4" : "3000"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        notifyService.addCharacteristic(notify);
        writeService = ffe ? new BluetoothGattService(uuid("ffe5"), BluetoothGattService.SERVICE_TYPE_PRIMARY) : notifyService;
        writeService.addCharacteristic(new BluetoothGattCharacteristic(uuid(ffe ? "ffe9" : "2000"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    static UUID uuid(String shortForm) {
        return UUID.fromString("0000" + shortForm + "-0000-1000-8000-00805f9b34fb");
    }

    /** The day held: date (yyyy-MM-dd), minutes played, swings as {stroke type 4..9, speed[, force, radian]}. */
    public RacketDevice day(String date, int minutes, int[]... swings) {
        this.day = LocalDate.parse(date);
        this.minutes = minutes;
        for (int[] s : swings) {
            this.swings.add(Arrays.copyOf(s, 4));
        }
        return this;
    }

    /** The swings (by index) that the link loses the first time the sensor sends them. */
    public RacketDevice lose(Integer... indexes) {
        lost.addAll(Arrays.asList(indexes));
        return this;
    }

    /** Reports one scan result to every LE scan running: flags, then 7 FF and the PID reversed. */
    private void advertise() {
        byte[] record = new byte[31];
        byte[] head = {2, 0x01, 0x06, 7, (byte) 0xFF, (byte) pid.charAt(1), (byte) pid.charAt(0), 0, 0, 0, 0};
        System.arraycopy(head, 0, record, 0, head.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, record);
        }
    }

    /** The app opened a GATT link: offer the services and hear its writes through the callback. */
    private void accept(BluetoothGatt opened) {
        gatt = opened;
        ShadowBluetoothGatt shadow = shadowOf(opened);
        app = shadow.getGattCallback();
        shadow.addDiscoverableService(notifyService);
        if (writeService != notifyService) {
            shadow.addDiscoverableService(writeService);
        }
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
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(c.getValue().clone());
                reply(); // a sensor answers a command as it lands, however far the test's clock runs
            }
        });
    }

    /**
     * One turn of the sensor: advertises until the app opens a link, takes the link, answers what the
     * app wrote, and sends the next queued notification (one a turn, as a sensor paces them).
     */
    public void step() {
        if (gatt == null) {
            if (!off) {
                advertise();
            }
        } else if (!linked) {
            linked = true;
            shadowOf(gatt).notifyConnection(device.getAddress());
        }
        reply();
    }

    /** Answers what the app wrote and sends the next queued notification, on the test's or the writer's thread. */
    private synchronized void reply() {
        for (byte[] frame; (frame = written.poll()) != null; ) {
            answer(frame);
        }
        byte[] next = outbox.poll();
        if (next == DROP) {
            drop();
            return;
        }
        boolean subscribed = Arrays.equals(notify.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (next != null && subscribed) {
            notify.setValue(next);
            app.onCharacteristicChanged(gatt, notify, next);
        }
    }

    /** Drops the link: the app hears the disconnection; unless powered off, the sensor then advertises again. */
    public void drop() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
        gatt = null;
        linked = false;
        outbox.clear();
    }

    private void answer(byte[] f) {
        if (f.length > 3 && refused.contains(f[2] & 0xFF)) {
            send(0x02, 1);
            return;
        }
        if (f.length == 0) { // empty write, the status ping: 01 with the state (0 standby, 1 live, 3 charging) and battery
            send(0x01, 0, battery > 100 ? 3 : live ? 1 : 0, battery >> 8, battery);
            return;
        }
        if (f.length < 4 || f[0] != 0x5F || f[1] != 0x60) {
            return;
        }
        modes(f);
        switch (f[2]) {
            case 0x28: // battery level, u16
                send(0x28, battery >> 8, battery);
                break;
            case 0x10: // batting hand (0 left, 1 right): echoed
                send(0x10, f[3]);
                break;
            case (byte) 0xA2: // rename: 16 bytes, space-padded; the sensor advertises the new name and echoes it
                shadowOf(device).setName(new String(f, 3, 16).trim());
                outbox.add(f.clone());
                break;
            case (byte) 0xA5: // 01 power off, 03 restart (the link drops), 04 clear the day, 05 reset: acknowledged
                send(0xA5, f[3]);
                if (f[3] == 4 || f[3] == 5) {
                    swings.clear();
                }
                if (f[3] == 1 || f[3] == 3) {
                    off = f[3] == 1;
                    outbox.add(DROP);
                }
                break;
            case 0x02: // time sync (u32 seconds): the clock is set, and the sync acknowledged
                clock = ((long) u16(f[3], f[4]) << 16) | u16(f[5], f[6]);
                send(0x02, 0);
                break;
            case 0x03: // 03 02: send the day tables, between two 0x20 frames
                if (f[3] == 0x02) {
                    send(0x03, 0x02);
                    send(0x20, 0);
                    for (int t = 1; t <= TABLES; t++) {
                        header(t == 1 ? day : null);
                    }
                    send(0x20, 0);
                }
                live = f[3] == 0x03 ? f[4] == 0 : live;
                break;
            case 0x04: // 04 table offset [count]: the swings of a table, between two 0x22 frames
                int from = u16(f[4], f[5]), count = f.length > 7 ? u16(f[6], f[7]) : 0;
                requests.add(f[3] + ":" + from + ":" + count);
                send(0x04, 0);
                send(0x22, 0);
                for (int i = from; f[3] == 1 && i < swings.size() && (count == 0 || i < from + count); i++) {
                    if (!lost.remove(i)) {
                        swing(i);
                    }
                }
                send(0x22, 0);
                break;
            case 0x30: // firmware version, characters 5-9
                byte[] v = version.getBytes();
                send(0x30, 0x01, 0, v[0], v[1], v[2], v[3], v[4]);
                break;
            case (byte) 0xD5: // connection interval request: echoed
                outbox.add(f.clone());
                break;
        }
    }

    /** A swing in live mode: 0x0A type, speed, force, radian, time (u32, distinct), -, backhand, variant. */
    public void swing(int type, int speed, int force, int radian) {
        swing(type, speed, force, radian, 0, 0);
    }

    public void swing(int type, int speed, int force, int radian, int backhand, int variant) {
        if (live) {
            long time = clock + liveSwings++;
            send(0x0A, type, speed >> 8, speed, force >> 8, force, radian >> 8, radian,
                    (int) (time >> 24), (int) (time >> 16), (int) (time >> 8), (int) time, 0, backhand, variant);
        }
    }

    /** 0x07 (day number, minutes, sessions) then 0x08 (counts by type, max speed). */
    private void header(LocalDate d) {
        int[] n = new int[10];
        int max = 0;
        for (int[] s : d == null ? new ArrayList<int[]>() : swings) {
            n[s[0]]++;
            max = Math.max(max, s[1]);
        }
        int epochDay = d == null ? 0 : (int) d.toEpochDay();
        send(0x07, epochDay >> 8, epochDay, 0, 0, 0, 0, d == null ? 0 : minutes >> 8, d == null ? 0 : minutes, 0, d == null ? 0 : 1);
        int[] v = {n[4], n[5], n[6], 0, max, n[7], n[8], n[9]}; // smash parry pick empty max high-far drive cut
        int[] body = new int[16];
        for (int k = 0; k < v.length; k++) {
            body[2 * k] = v[k] >> 8;
            body[2 * k + 1] = v[k];
        }
        send(0x08, body);
    }

    /** 0x05: type, speed, force, radian, time (u32 seconds), subscript, flags, -, index. */
    private void swing(int i) {
        int[] s = swings.get(i);
        long time = day.atTime(18, 0).toEpochSecond(ZoneOffset.UTC) + 3L * i;
        send(0x05, s[0], s[1] >> 8, s[1], s[2] >> 8, s[2], s[3] >> 8, s[3],
                (int) (time >> 24), (int) (time >> 16), (int) (time >> 8), (int) time, 0, 0, 0, i >> 8, i);
    }

    /** Queues a 20-byte frame: 5F 60, type, fields, zeros, and the byte sum of the others last. */
    private void send(int type, int... fields) {
        int[] body = new int[fields.length + 1];
        body[0] = type;
        System.arraycopy(fields, 0, body, 1, fields.length);
        outbox.add(frame(0x60, body));
    }

    private static int u16(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    // ---- Swing curves (B0 on, B1 off) and the swing check (D0 on, D4 paused) ----

    /** Curve mode: each swing is sent as 23 00, a B2 summary, its B3 curve points and 24 00. */
    public boolean curves;
    /** Check mode: each swing is sent as D1, its 5F 61 points and 5F 62. */
    public boolean checking;
    /** The last swing's points, kept for the app's resend requests (B3 01 n i..., D2 i). */
    private final List<byte[]> points = new ArrayList<>();
    /** The points (by index) of the next swings that the link loses the first time they are sent. */
    private final Set<Integer> lostPoints = new HashSet<>();

    public RacketDevice losePoints(Integer... indexes) {
        lostPoints.addAll(Arrays.asList(indexes));
        return this;
    }

    private void modes(byte[] f) {
        switch (f[2]) {
            case (byte) 0xB0: // curve mode on, or off (B1): acknowledged
            case (byte) 0xB1:
                curves = f[2] == (byte) 0xB0;
                send(f[2], 0);
                break;
            case (byte) 0xB3: // 01 n i...: the n points again, then the end
                for (int k = 0; k < f[4]; k++) {
                    outbox.add(points.get(f[5 + k]));
                }
                send(0x24, 0);
                break;
            case (byte) 0xD0: // check mode on, or paused (D4)
            case (byte) 0xD4:
                checking = f[2] == (byte) 0xD0;
                break;
            case (byte) 0xD2: // point i again, then the end
                outbox.add(points.get(f[3]));
                outbox.add(frame(0x62));
                break;
            case (byte) 0xD3: // the app holds the whole swing: nothing to answer
                break;
        }
    }

    /**
     * A swing in curve mode: type 4..9, peak speed, peak force (tenths), radian, and its number of curve
     * points; speed and force rise to their peak at the middle point (the hit) and fall back. B2: type, speed,
     * force, radian, time (u32), flags, -, -, point count, hit point; B3: -, speed (9-10), force (11-12), -, index (17).
     */
    public void curveSwing(int type, int speed, int force, int radian, int n) {
        if (curves) {
            send(0x23, 0);
            send(0xB2, type, speed >> 8, speed, force >> 8, force, radian >> 8, radian, (int) (clock >> 24),
                    (int) (clock >> 16), (int) (clock >> 8), (int) clock, 0, 0, 0, n, n / 2);
            points.clear();
            for (int i = 0; i < n; i++) {
                double rise = Math.sin(Math.PI * i / (n - 1));
                int v = (int) Math.round(speed * rise), p = (int) Math.round(force * rise);
                points.add(frame(0x60, 0xB3, 0, 0, 0, 0, 0, 0, v >> 8, v, p >> 8, p, 0, 0, 0, 0, i));
            }
            sendPoints();
            send(0x24, 0);
        }
    }

    /**
     * A swing in check mode: speed, force (tenths), duration (ms), and the racket's path as the app reads
     * it: per point the vx, vy, vz it derives from the quaternion q0..q3 in bytes 2-5 (hundredths). With
     * z = q3 + i q0 and w = q1 + i q2, vx + i vy = 196 z w and vz = 196 (|z|^2 - 1/2); w is taken at 45 degrees.
     * D1: point count, -, speed, force, duration; 5F 61: q0..q3, -, speed along y (8-9), -, index (18).
     */
    public void checkSwing(int speed, int force, int millis, List<Float> vx, List<Float> vy, List<Float> vz) {
        if (checking) {
            int n = vx.size();
            send(0xD1, n, 0, speed >> 8, speed, force >> 8, force, millis >> 8, millis);
            points.clear();
            for (int i = 0; i < n; i++) {
                double a = vx.get(i) / 196, b = vy.get(i) / 196, s = vz.get(i) / 196 + 0.5, r2 = (a * a + b * b) / s;
                double w = Math.sqrt(r2 / 2), q3 = r2 == 0 ? Math.sqrt(s) : (a + b) * w / r2, q0 = r2 == 0 ? 0 : (b - a) * w / r2;
                int y = (int) Math.round(speed * Math.sin(Math.PI * i / (n - 1))); // speed along y, forehand: positive
                points.add(frame(0x61, hundredths(q0), hundredths(w), hundredths(w), hundredths(q3), 0, 0, y >> 8, y,
                        0, 0, 0, 0, 0, 0, 0, 0, i));
            }
            sendPoints();
            outbox.add(frame(0x62));
        }
    }

    private void sendPoints() {
        for (int i = 0; i < points.size(); i++) {
            if (!lostPoints.remove(i)) {
                outbox.add(points.get(i));
            }
        }
    }

    private static int hundredths(double q) {
        return (int) Math.round(q * 100);
    }

    /** A 20-byte frame: 5F, kind, the body from byte 2, the byte sum last. */
    private static byte[] frame(int kind, int... body) {
        byte[] f = new byte[20];
        f[0] = 0x5F;
        f[1] = (byte) kind;
        for (int i = 0; i < body.length; i++) {
            f[2 + i] = (byte) body[i];
        }
        for (int i = 0; i < f.length - 1; i++) {
            f[19] += f[i];
        }
        return f;
    }
}
