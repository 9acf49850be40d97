// Stand-in for Nordic's DFU library DfuBaseService (no.nordicsemi.android:dfu). Served from 1.11.1 on (1.11.1,
// 1.12.0 and 2.9.0 tried; 0.6.2, 1.0.0 and 1.8.1 are not served); each sends its progress, error and log
// broadcasts through androidx's LocalBroadcastManager (and builds its notification with androidx.core), while
// DeviceUpdateActivity registers its receiver with the support library's
// android.support.v4.content.LocalBroadcastManager as written, so it would hear none of them. This one does not
// speak the DFU protocol and sends nothing over Bluetooth. Started with a device address and a firmware file, it
// reports through LocalBroadcastManager what the library reports: with no device for that address (the default) a
// BROADCAST_LOG "No device" and a BROADCAST_ERROR ERROR_DEVICE_DISCONNECTED; with a device handed in by a test or
// run through the test-only setTestDevice(address, device), it writes the file to that device in 20-byte packets
// with a BROADCAST_PROGRESS for each percent, then PROGRESS_DISCONNECTING and PROGRESS_COMPLETED.
package no.nordicsemi.android.dfu;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class DfuBaseService extends IntentService {

	public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
	public static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";
	public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
	public static final String EXTRA_PART_CURRENT = "no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT";
	public static final String EXTRA_PARTS_TOTAL = "no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL";
	public static final String EXTRA_LOG_INFO = "no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO";
	public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
	public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
	public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";

	public static final int PROGRESS_CONNECTING = -1;
	public static final int PROGRESS_STARTING = -2;
	public static final int PROGRESS_DISCONNECTING = -5;
	public static final int PROGRESS_COMPLETED = -6;
	public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
	public static final int ERROR_FILE_NOT_FOUND = 0x1001;
	public static final int ERROR_FILE_IO_EXCEPTION = 0x1004;

	private static final int PACKET_SIZE = 20;

	/** A device a test or run plays: it receives the firmware image packet by packet. */
	public interface TestDevice {
		void write(byte[] packet) throws IOException;
	}

	private static final Map<String, TestDevice> devices = new HashMap<String, TestDevice>();

	/** Test/run hook only: the device at this address; null removes it. */
	public static void setTestDevice(String address, TestDevice device) {
		synchronized (devices) {
			if (device == null) {
				devices.remove(address);
			} else {
				devices.put(address, device);
			}
		}
	}

	public DfuBaseService() {
		super("DfuBaseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		TestDevice device;
		synchronized (devices) {
			device = devices.get(address);
		}
		progress(PROGRESS_CONNECTING);
		if (device == null) {
			log("No device " + address);
			error(ERROR_DEVICE_DISCONNECTED);
			return;
		}
		byte[] image;
		try {
			image = readFile(intent);
		} catch (IOException e) {
			log("Firmware file: " + e.getMessage());
			error(ERROR_FILE_NOT_FOUND);
			return;
		}
		progress(PROGRESS_STARTING);
		int sent = 0;
		int percent = -1;
		try {
			while (percent < 100) {
				int now = image.length == 0 ? 100 : (int) (100L * sent / image.length);
				while (percent < now) {
					progress(++percent);
				}
				if (sent < image.length) {
					int end = Math.min(sent + PACKET_SIZE, image.length);
					device.write(Arrays.copyOfRange(image, sent, end));
					sent = end;
				}
			}
		} catch (IOException e) {
			log("Write failed: " + e.getMessage());
			error(ERROR_DEVICE_DISCONNECTED);
			return;
		}
		progress(PROGRESS_DISCONNECTING);
		progress(PROGRESS_COMPLETED);
	}

	private byte[] readFile(Intent intent) throws IOException {
		String path = intent.getStringExtra(EXTRA_FILE_PATH);
		Uri uri = intent.getParcelableExtra(EXTRA_FILE_URI);
		if (path == null && uri == null) {
			throw new IOException("none given");
		}
		InputStream in = path != null ? new FileInputStream(path) : getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void progress(int value) {
		send(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, value)
				.putExtra(EXTRA_PART_CURRENT, 1).putExtra(EXTRA_PARTS_TOTAL, 1));
	}

	private void error(int code) {
		send(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, code));
	}

	private void log(String message) {
		send(new Intent(BROADCAST_LOG).putExtra(EXTRA_LOG_INFO, message));
	}

	private void send(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
