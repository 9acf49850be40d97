/*
 * Holds one process-wide manager that owns the two lamp addresses and the two services that
 * connect them. setServices gives both services the same main-thread handler, whose messages
 * become calls on the current BleConnectionCallback. connect starts both links, write sends the
 * same bytes to both, and close stops the scan, drops pending messages and closes both gatts.
 * setServices has to run before connect or write, since a missing service makes connect report
 * failure and write return false.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xx.blelibrary.blelibrary.BluetoothLeService;
import com.xx.blelibrary.blelibrary.BluetoothLeService1;

/**
 * Connects the two step-drill lamps, the first through BluetoothLeService and the second through
 * BluetoothLeService1, and turns the services' handler messages into BleConnectionCallback calls.
 * Writes go to both lamps.
 */
public class BleManager {

	/** A scan stops by itself after this many milliseconds. */
	private static final long SCAN_PERIOD = 10000;

	private static BleManager instance;

	public boolean scanning;

	private BluetoothLeService firstService;

	private BluetoothLeService1 secondService;

	private String firstMac;

	private String secondMac;

	private BleConnectionCallback connectionCallback = new BleConnectionCallback();

	private BleDataListener dataListener;

	private BleScanCallback scanCallback;

	private boolean firstConnected, secondConnected;

	private boolean connected;

	private boolean pairing;

	private boolean autoConnect = true;

	/**
	 * Runs on the main looper, so every callback is made on the main thread. The address comes
	 * from the "MAC" bundle entry unless obj is a device or a string, which then supplies it; for
	 * 2512 it is taken from the gatt instead.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String mac = msg.getData().getString("MAC");
			if (msg.obj instanceof BluetoothDevice) {
				mac = ((BluetoothDevice) msg.obj).getAddress();
			} else if (msg.obj instanceof String) {
				mac = (String) msg.obj;
			}
			switch (msg.what) {
			case 2511:
				connectionCallback.onConnectionStateChanged(mac, (BluetoothDevice) msg.obj, msg.arg1);
				// arg1 of 0 means the link went down, so the state change is followed by
				// onDisconnected.
				if (msg.arg1 == 0) {
					connectionCallback.onDisconnected(mac);
				}
				break;
			case 2512:
				BluetoothGatt gatt = (BluetoothGatt) msg.obj;
				mac = gatt.getDevice().getAddress();
				// A gatt whose address is the first lamp's is configured by the first service; any
				// other goes to the second service when there is one. Configuration runs before
				// onConnected is reported.
				if (mac.equals(firstMac) && firstService != null) {
					firstService.configureGatt();
				} else if (secondService != null) {
					secondService.configureGatt();
				}
				connectionCallback.onConnected(mac, gatt);
				break;
			case 2515:
				connectionCallback.onCharacteristicChanged(mac, (BluetoothGattCharacteristic) msg.obj);
				break;
			// Both codes are reported as a failed connect.
			case 2518:
			case 2519:
				connectionCallback.onConnectFailed(mac);
				break;
			case 2520:
				connectionCallback.onConnecting(mac);
				break;
			default:
				break;
			}
		}
	};

	private final Runnable stopScanRunnable = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false, scanCallback);
		}
	};

	private BleManager() {
	}

	public static synchronized BleManager getInstance(Context context) {
		if (instance == null) {
			instance = new BleManager();
		}
		return instance;
	}

	public void setServices(BluetoothLeService first, BluetoothLeService1 second) {
		firstService = first;
		secondService = second;
		if (first != null) {
			first.setHandler(handler);
		}
		if (second != null) {
			second.setHandler(handler);
		}
	}

	public void scanLeDevice(boolean enable, BleScanCallback callback) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		// Any pending timeout is cancelled first, so a scan started again runs its full
		// SCAN_PERIOD instead of being stopped by the earlier timer. With no adapter nothing
		// changes, scanning included.
		handler.removeCallbacks(stopScanRunnable);
		if (enable) {
			scanCallback = callback;
			scanning = true;
			handler.postDelayed(stopScanRunnable, SCAN_PERIOD);
			adapter.startLeScan(callback);
		} else {
			scanning = false;
			adapter.stopLeScan(callback);
		}
	}

	public void setConnectionCallback(BleConnectionCallback callback) {
		connectionCallback = callback;
	}

	/**
	 * Stops a running scan, then resets both connected flags and sets pairing. Each service is
	 * asked separately, so a failure on the first still lets the second connect. A missing
	 * service, or a connect that cannot start, is reported at once through onConnectFailed with
	 * that lamp's address.
	 */
	public void connect(String macA, String macB) {
		if (scanning) {
			scanLeDevice(false, scanCallback);
		}
		firstMac = macA;
		secondMac = macB;
		firstConnected = false;
		secondConnected = false;
		pairing = true;
		if (firstService == null || !firstService.connect(macA, true, autoConnect)) {
			connectionCallback.onConnectFailed(macA);
		}
		if (secondService == null || !secondService.connect(macB, true, autoConnect)) {
			connectionCallback.onConnectFailed(macB);
		}
	}

	public void onFirstDeviceConnected() {
		firstConnected = true;
		// connected becomes true only once both lamps have reported since the last connect, which
		// reset both flags.
		connected = firstConnected && secondConnected;
	}

	public void onSecondDeviceConnected() {
		secondConnected = true;
		connected = firstConnected && secondConnected;
	}

	public boolean isPairing() {
		return pairing;
	}

	public void setPairing(boolean pairing) {
		this.pairing = pairing;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** Whether the next connect keeps reconnecting lost links. */
	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	/** Switches reconnecting of the current links on or off. */
	public void setReconnect(boolean reconnect) {
		if (firstService != null) {
			firstService.setAutoReconnect(reconnect);
		}
		if (secondService != null) {
			secondService.setAutoReconnect(reconnect);
		}
	}

	public void setDataListener(BleDataListener listener) {
		dataListener = listener;
	}

	public void handleFirstDeviceData(String address, BluetoothGattCharacteristic characteristic) {
		deliver(address, characteristic);
	}

	public void handleSecondDeviceData(String address, BluetoothGattCharacteristic characteristic) {
		deliver(address, characteristic);
	}

	private void deliver(String address, BluetoothGattCharacteristic characteristic) {
		// Packets without a value are dropped. The name is looked up from the adapter by address
		// for each packet.
		if (dataListener != null && characteristic.getValue() != null) {
			String name = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getName();
			dataListener.onDataReceived(address, name, characteristic.getValue());
		}
	}

	/** Sends the bytes to both lamps; false when either write could not start. */
	public boolean write(byte[] data) {
		// Both writes are tried even when the first fails, since each result is stored before the
		// two are combined.
		boolean first = firstService != null && firstService.writeBytes(data);
		boolean second = secondService != null && secondService.writeBytes(data);
		return first && second;
	}

	public void disconnect() {
		connected = false;
		if (firstService != null) {
			firstService.disconnect();
		}
		if (secondService != null) {
			secondService.disconnect();
		}
	}

	public void close() {
		if (scanning) {
			scanLeDevice(false, scanCallback);
		}
		// Removes the stop-scan timer and every service message still queued, so no callback
		// arrives after close.
		handler.removeCallbacksAndMessages(null);
		if (firstService != null) {
			firstService.closeGatt();
		}
		if (secondService != null) {
			secondService.closeGatt();
		}
	}
}
