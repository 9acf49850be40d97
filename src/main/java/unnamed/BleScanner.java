package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zalriro.actofit.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan for the real-time screens: scanCallback collects the devices found and, when the bound
 * sensor (pref "BINDDEVICEMAC") shows up while no sensor is connected, stops the scan and
 * connects it, with the screen given to init as broadcast listener.
 */
public class BleScanner {

	public static final List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();

	public static BluetoothAdapter.LeScanCallback scanCallback;

	private static BleBroadcastHelper.BleBroadcastListener listener;

	private static String boundMac = "";

	public static void init(Context context) {
		listener = context instanceof BleBroadcastHelper.BleBroadcastListener
				? (BleBroadcastHelper.BleBroadcastListener) context : null;
		scanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				onDeviceFound(device);
			}
		};
	}

	/** Loads the address of the bound sensor. */
	public static void start(Context context) {
		boundMac = PrefsStore.getString(context, "BINDDEVICEMAC", "");
	}

	public static boolean isAvailable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	private static synchronized void onDeviceFound(BluetoothDevice device) {
		boolean listed = false;
		for (BluetoothDevice d : deviceList) {
			listed |= d.getAddress().equals(device.getAddress());
		}
		if (!listed) {
			deviceList.add(device);
		}
		MyApplication app = MyApplication.getInstance();
		if (!boundMac.isEmpty() && boundMac.equals(device.getAddress().replace(":", ""))
				&& app.commandSender == null) {
			BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
			app.commandSender = new BleConnection(app, device);
			app.commandSender.setBroadcastListener(listener);
		}
	}
}
