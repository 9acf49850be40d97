/*
 * Bound service that keeps one BluetoothGatt per BLE device in a static list keyed by MAC address,
 * and offers connect, read, write, notify and disconnect calls on it. The gatt callback turns
 * connection changes, service discovery and incoming characteristic values into broadcasts. Each
 * non-empty value is also queued to a SportDataHandler on a worker thread. Each write arms a
 * timeout that rewrites the same characteristic until a read or notification arrives, or reports
 * failure to the BleDataListener. onBind must run before any value arrives, because enqueueData
 * posts to the handler that onBind creates.
 */
package com.zalriro.actofit.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalriro.actofit.app.MyApplication;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.BleDataListener;
import unnamed.ByteUtils;
import unnamed.SportDataHandler;

@SuppressLint("NewApi")
public final class RFStarBLEService  extends Service {
	private BluetoothDevice device;

	/**
	 * Static, so every instance of the service shares one list; connect adds a gatt only when
	 * findGatt finds none for that address, and disconnect removes it.
	 */
	private static ArrayList<BluetoothGatt> connectedGatts = new ArrayList<BluetoothGatt>();

	private HandlerThread handlerThread;

	private SportDataHandler dataHandler;

	private final IBinder binder = new LocalBinder();

	private BleDataListener listener;


	public class LocalBinder extends Binder {
		public RFStarBLEService getService() {
			return RFStarBLEService.this;
		}
	}

	/**
	 * Held softly, so the handler checks get() before rewriting; a collected characteristic means
	 * the timeout passes without a write.
	 */
	private SoftReference<BluetoothGattCharacteristic> pendingCharacteristic;

	/**
	 * True from a write until resetRetry; a timeout is acted on only while it is set.
	 */
	private boolean retryPending = false;

	/**
	 * Counts the writes made for the current characteristic, so it starts at 1 for the first
	 * write.
	 */
	private int retryCount = 1;

	/**
	 * A write arms message 0x9e for 2000 ms, and any read or notification cancels it. Starting
	 * from retryCount 1, the timeouts rewrite at counts 2 to 5, and the fifth timeout reports
	 * resetRefreshState (write failed). That makes 5 writes in total, about 10 s before failure.
	 */
	private Handler retryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x9e && retryPending) {
				// 重试5次
				if (retryCount >= 5) {
					// retryPending stays true here, but no new timeout is armed, so nothing more
					// fires until the next write or reset.
					retryCount = 1; // 重置超时
					if(!MyApplication.isFirstRun)
					MyApplication.isFirstRun = true;
					if(listener!=null){
						listener.resetRefreshState();
					}
				} else {
					retryCount++;
					// device and pendingCharacteristic hold the values from the last
					// writeCharacteristic call, so the rewrite targets the same gatt; it also
					// re-arms the 2000 ms timer.
					if (pendingCharacteristic.get() != null)
						writeCharacteristic(device, pendingCharacteristic.get());
				}

			}
		}
	};

	/**
	 * Called when data comes back, so a timeout already queued from the last write finds
	 * retryPending false or is removed, and no rewrite happens.
	 */
	private void resetRetry() {
		retryPending = false;
		retryCount = 1;
		if (retryHandler.hasMessages(0x9e))
			retryHandler.removeMessages(0x9e);
	}

	private void broadcastAction(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * The broadcast is always sent. The data and UUID extras are added only when the value is
	 * non-null and non-empty. The bytes are logged before they are queued.
	 */
	private void broadcastCharacteristic(final String intentAction, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(intentAction);

		byte[] result = characteristic.getValue();
		if (result != null && result.length > 0) {
			ByteUtils.logBytes(result);
			enqueueData(result);
			intent.putExtra("com.rfstar.kevin.service.EXTRA_DATA", characteristic.getValue());
			intent.putExtra("com.rfstar.kevin.service.characteristic", characteristic.getUuid().toString());
		}

		sendBroadcast(intent);
	}

	// 数据放入队列
	private void enqueueData(byte[] data) {
		// Message.obtain takes a pooled message; only obj is set, and the handler parses it on the
		// "dataprocess" thread rather than on the Bluetooth callback thread.
		Message msg = Message.obtain();
		msg.obj = data;
		dataHandler.sendMessage(msg);
	}

	// returns the last gatt in the list whose device has the given address
	private BluetoothGatt findGatt(BluetoothDevice device) {
		// Returns null when no gatt in the list has that address; addresses are compared as
		// strings.
		BluetoothGatt resultGatt = null;
		for (BluetoothGatt g : connectedGatts) {
			if (g.getDevice().getAddress().equals(device.getAddress()))
				resultGatt = g;
		}
		return resultGatt;
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

			String intentAction = null;

			// Service discovery starts as soon as the link is up; states other than connected and
			// disconnected set no action, so nothing is broadcast for them.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = "com.rfstar.kevin.service.ACTION_GATT_CONNECTED";
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				intentAction = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED";// 断开连接
			}

			if (intentAction != null&&!intentAction.equals("")) {
				broadcastAction(intentAction);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastAction("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED");
			} else {
				// A failed discovery is simply requested again, with no count or delay, until it
				// succeeds.
				gatt.discoverServices();
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Only a successful read counts as an answer to a pending write and cancels the retry.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				resetRetry();
				broadcastCharacteristic("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE", characteristic);

			} else {
				Log.d("bleservice", "onCharacteristicRead received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

			// Any notification cancels the retry, whatever characteristic it comes from.
			resetRetry();
			broadcastCharacteristic("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE", characteristic);

		}

		@Override
		public void onReadRemoteRssi(final BluetoothGatt gatt, int rssi, int status) {
			// The RSSI value is only logged; the broadcast carries no extras and is sent only when
			// connect() returns true.
			if (gatt.connect()) {
				broadcastAction("com.rfstar.kevin.service.RSSI");
				Log.d("bleservice", "11111111111111111 onReadRemoteRssi  : " + rssi);
			}

		}
	};

	public void readCharacteristic(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
		BluetoothGatt gatt = findGatt(device);
		if (gatt != null) {
			gatt.readCharacteristic(characteristic);
		}
	}

	public void setNotification(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (device == null)
			return;

		BluetoothGatt gatt = findGatt(device);
		if (gatt != null) {
			// The 0x2902 UUID is the standard Client Characteristic Configuration descriptor,
			// which the peripheral reads to decide whether to send notifications.
			BluetoothGattDescriptor nota_descrip = characteristic
					.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"));
			if (enabled)
				nota_descrip.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			else
				nota_descrip.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

			// Enabling locally only routes notifications to onCharacteristicChanged; the
			// descriptor write tells the peripheral to send them.
			gatt.setCharacteristicNotification(characteristic, enabled);
			gatt.writeDescriptor(nota_descrip);
		}
	}

	public void setBleDataListener(BleDataListener listener) {
		this.listener = listener;
	}
	/*
	 * 连接ble设备
	 */
	public boolean connect(BluetoothDevice device) {
		// Returns true when a new gatt is created, since connectGatt's result arrives later in
		// onConnectionStateChange; false only when reconnecting a known gatt fails. autoConnect is
		// false, so this is a direct connection.
		boolean success = true;
		BluetoothGatt g = findGatt(device);
		if (g == null) {
			// ble connect
			BluetoothGatt bleGatt = device.connectGatt(this, false, gattCallback);
			connectedGatts.add(bleGatt);

		} else {
			if (g.connect()) {
				Log.d("bleservice", "55555 当前连接的设备名address mac : " + g.getDevice().getAddress() + "  连接上  数量: "
						+ connectedGatts.size());
			} else {
				success = false;
			}

		}
		return success;
	}

	public void disconnect(BluetoothDevice device) {
		BluetoothGatt gatt = findGatt(device);
		if (gatt != null) {
			// hidden BluetoothGatt.refresh() clears the cached services
			try {
				// The refresh method is looked up by reflection; any failure is ignored and the
				// disconnect still goes ahead.
				Method method = gatt.getClass().getMethod("refresh");
				if (method != null) {
					method.invoke(gatt);
				}
			} catch (Exception e) {
			}
			gatt.disconnect();
			gatt.close();
			// Removal after close means the next connect for this address builds a new gatt
			// instead of reusing the closed one.
			connectedGatts.remove(gatt);

		}

	}

	// direct write
	public void writeCharacteristic(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
		// Stored before the null check, so the retry handler always uses the device from the
		// latest call.
		this.device = device;
		if (device == null)
			return;

		pendingCharacteristic = new SoftReference<BluetoothGattCharacteristic>(characteristic);
		retryPending = true;
		// The timer is armed even when no gatt is found, so a write to an unknown device ends in
		// resetRefreshState (write failed).
		retryHandler.removeMessages(0x9e);
		retryHandler.sendEmptyMessageDelayed(0x9e, 2000);

		BluetoothGatt gatt = findGatt(device);
		if (gatt != null) {
			gatt.writeCharacteristic(characteristic);
			Log.d("bleservice", "55 connect :  连接上  数量： " + connectedGatts.size());
		}
	}

	public boolean reconnect(BluetoothDevice device) {
		return connect(device);
	}

	/**
	 * Returns null for an unknown device; for a known one, the list is filled only after service
	 * discovery succeeds.
	 */
	public List<BluetoothGattService> getServices(BluetoothDevice device) {
		BluetoothGatt gatt = findGatt(device);
		if (gatt != null)
			return gatt.getServices();
		else
			return null;
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Each bind starts a new "dataprocess" thread and replaces dataHandler; onUnbind quits the
		// thread's looper.
		handlerThread = new HandlerThread("dataprocess");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		dataHandler = new SportDataHandler(looper);

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (handlerThread != null)
			handlerThread.quit();
		return super.onUnbind(intent);
	}
}
