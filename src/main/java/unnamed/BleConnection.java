/*
 * The constructor registers the broadcast receiver on the application context and binds
 * RFStarBLEService. When the binding arrives, the service gets the data listener and is asked to
 * connect the device, unless disconnect already ran. GATT state returns as broadcasts, which
 * onBroadcast uses to track the connected flag before forwarding them. write, read and
 * enableNotification look up the characteristic in the service's discovered services on each call;
 * they only log when the service is unbound or the UUIDs are not found. disconnect runs once and
 * releases both the receiver and the binding.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalriro.actofit.service.RFStarBLEService;

import java.util.List;
import java.util.UUID;

/**
 * The link to the racket sensor (MyApplication.commandSender). It binds RFStarBLEService, has it
 * connect the device, and hands the service's broadcasts to the listener set last. UUIDs may be
 * given in full or as 16/32-bit short forms ("ffe5").
 */
public class BleConnection {

	private static final String TAG = "BleConnection";

	private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

	/** The name the device advertises; a screen may store the name it reports about itself. */
	public String deviceName;

	public String deviceAddress;

	private final Context context;

	private final BluetoothDevice device;

	private final BleBroadcastReceiver receiver;

	private RFStarBLEService service;

	private BleBroadcastHelper.BleBroadcastListener listener;

	private BleDataListener dataListener;

	private boolean connected;

	private boolean closed;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The data listener is applied here because one set before binding could not reach the
			// service yet.
			service = ((RFStarBLEService.LocalBinder) binder).getService();
			service.setBleDataListener(dataListener);
			// If disconnect ran before the binding completed, the device is never asked to
			// connect.
			if (!closed) {
				service.connect(device);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			connected = false;
		}
	};

	public BleConnection(Context context, BluetoothDevice device) {
		this.context = context.getApplicationContext();
		this.device = device;
		this.deviceAddress = device.getAddress();
		this.deviceName = device.getName();
		receiver = new BleBroadcastReceiver(this);
		// From API 33, the receiver is registered as not exported, so only broadcasts from this
		// app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			this.context.registerReceiver(receiver, BleBroadcastReceiver.makeIntentFilter(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, BleBroadcastReceiver.makeIntentFilter());
		}
		this.context.bindService(new Intent(this.context, RFStarBLEService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Expands short forms with the Bluetooth base UUID. Four characters gain a 0000 prefix and the
	 * base tail, so ffe5 becomes 0000ffe5-0000-1000-8000-00805f9b34fb; eight characters gain only
	 * the tail. Anything else must be a full UUID string, or fromString throws.
	 */
	static UUID toUuid(String uuid) {
		if (uuid.length() == 4) {
			return UUID.fromString("0000" + uuid + BASE_UUID_TAIL);
		}
		if (uuid.length() == 8) {
			return UUID.fromString(uuid + BASE_UUID_TAIL);
		}
		return UUID.fromString(uuid);
	}

	void onBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		if (BleBroadcastReceiver.ACTION_GATT_CONNECTED.equals(action)) {
			connected = true;
		} else if (BleBroadcastReceiver.ACTION_GATT_DISCONNECTED.equals(action)) {
			connected = false;
		}
		if (listener != null) {
			// Passes device.getName() rather than the deviceName field, so a name stored by a
			// screen is not what listeners receive.
			listener.onBleBroadcast(context, intent, device.getName(), deviceAddress);
		}
	}

	private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
		List<BluetoothGattService> services = service != null ? service.getServices(device) : null;
		if (services != null) {
			UUID serviceId = toUuid(serviceUuid);
			for (BluetoothGattService gattService : services) {
				// The first service with a matching UUID that also holds the characteristic is
				// used.
				if (gattService.getUuid().equals(serviceId)) {
					BluetoothGattCharacteristic characteristic = gattService
							.getCharacteristic(toUuid(characteristicUuid));
					if (characteristic != null) {
						return characteristic;
					}
				}
			}
		}
		Log.w(TAG, "no characteristic " + serviceUuid + "/" + characteristicUuid);
		return null;
	}

	public void write(String serviceUuid, String characteristicUuid, byte[] data) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) {
			// The value is set on the characteristic object before the service writes it to the
			// device.
			characteristic.setValue(data);
			service.writeCharacteristic(device, characteristic);
		}
	}

	/** The value arrives as an ACTION_DATA_AVAILABLE broadcast. */
	public void read(String serviceUuid, String characteristicUuid) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) {
			service.readCharacteristic(device, characteristic);
		}
	}

	public void enableNotification(String serviceUuid, String characteristicUuid, boolean enable) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) {
			service.setNotification(device, characteristic, enable);
		}
	}

	public void setBroadcastListener(BleBroadcastHelper.BleBroadcastListener listener) {
		this.listener = listener;
	}

	public void setDataListener(BleDataListener dataListener) {
		this.dataListener = dataListener;
		if (service != null) {
			service.setBleDataListener(dataListener);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** Drops the link, stops the broadcasts and unbinds the service; the object is then spent. */
	public void disconnect() {
		if (closed) {
			return;
		}
		closed = true;
		connected = false;
		if (service != null) {
			service.disconnect(device);
		}
		// An IllegalArgumentException from either call is logged rather than thrown.
		try {
			context.unregisterReceiver(receiver);
			context.unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, e.toString());
		}
	}
}
