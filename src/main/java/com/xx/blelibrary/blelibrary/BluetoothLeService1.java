/*
 * Manages one BLE GATT client connection for clients bound through LocalBinder, and reports
 * connection, discovery, read, write, notification and descriptor events as Messages on the
 * Handler given by setHandler. Each message's Bundle holds deviceAddress under "MAC". The expected
 * order is setHandler, then connect, then configureGatt or writeBytes once discovery has been
 * reported. Disconnection re-posts reconnectRunnable while autoReconnect is true, and that
 * runnable calls connect again, so bluetoothGatt, deviceAddress and the flags are shared across
 * callbacks, runnables and public calls.
 */
package com.xx.blelibrary.blelibrary;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.xx.blelibrary.R;

import java.lang.reflect.Method;
import java.util.UUID;

import unnamed.BleConstants;
import unnamed.BleHelper1;

@SuppressLint("NewApi")
public class BluetoothLeService1 extends Service {

	private final static String TAG = BluetoothLeService1.class.getSimpleName();

	private BluetoothManager bluetoothManager;

	private BluetoothAdapter bluetoothAdapter;

	private BluetoothGatt bluetoothGatt;// 蓝牙客户端,与蓝牙服务端在一个连接后会产生一个对应的GATT

	/**
	 * Written by connect before the device lookup and refreshed from the GATT device on successful
	 * discovery; copied into every Bundle.
	 */
	public String deviceAddress;// 蓝牙地址

	/**
	 * Consulted on disconnection and again when reconnectRunnable runs; set true by each
	 * successful connection.
	 */
	private boolean autoReconnect;// 是否自动重连接

	/**
	 * Mirrors the last connect or disconnect state seen by the callback.
	 */
	public boolean connected = false;

	private Handler handler;

	/**
	 * Records whether the adapter was found off when a reconnect was attempted.
	 */
	private boolean bluetoothOff = false;

	/**
	 * Required before connect: the callbacks, runnables and disconnectWith methods all use handler
	 * without a null check.
	 */
	public void setHandler(Handler handler) {

		this.handler = handler;

	}

	/**
	 * Armed for 10000 ms by connect when autoDiscover is true; cleared by discovery success or
	 * disconnection. It sends 2518 with deviceAddress as msg.obj and shows the connect_timeout
	 * toast, and it leaves the GATT attempt running.
	 */
	@SuppressLint("NewApi")
	private Runnable connectTimeoutRunnable = new Runnable() {

		@Override
		public void run() {

			handler.obtainMessage(2518, deviceAddress)
					.sendToTarget();

			Toast.makeText(BluetoothLeService1.this.getApplication(),
					R.string.connect_timeout, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 
	 * 实现了BLE中心设备连接外设的状态改变、服务的发现、数据的写入、读取、通知事件回调类
	 * 
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt,
				final int status, final int newState) {

			BluetoothDevice conDevice = gatt.getDevice();// 连接的设备

			// Any queued reconnect is removed, and autoReconnect is switched on whatever connect
			// was given.
			if (newState == BluetoothGatt.STATE_CONNECTED) {// 连接成功

				handler.removeCallbacks(reconnectRunnable);

				connected = true;

				setAutoReconnect(true);

				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("MAC", deviceAddress);
				msg.setData(data);

				// The same code 2511 marks disconnection with arg1 0; here arg1 1 marks the
				// connection, and obj holds the device.
				msg.what = 2511;
				msg.arg1 = 1;
				msg.arg2 = 0;
				msg.obj = conDevice;

				msg.sendToTarget();

				Log.e(TAG, "Connected to GATT server.");

				// Service discovery is requested on bluetoothGatt; only its boolean result is
				// logged.
				Log.e(TAG, "Attempting to start service discovery:"

				+ bluetoothGatt.discoverServices());

			} else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("MAC", deviceAddress);
				msg.setData(data);
				msg.what = 2504;
				msg.sendToTarget();

				Log.e(TAG, "Disconnecting from GATT server.");

			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {// 断开连接

				// Dropping the timeout keeps a single report for this failure, the 2511 with arg1
				// 0 below.
				handler.removeCallbacks(connectTimeoutRunnable);

				Log.e(TAG, "Disconnected from GATT server.");

				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("MAC", deviceAddress);
				msg.setData(data);

				msg.what = 2511;
				msg.arg1 = 0;
				msg.arg2 = 0;
				msg.obj = conDevice;// 加入设备

				msg.sendToTarget();

				connected = false;

				// Remove then post, so repeated disconnections never queue more than one
				// reconnect.
				handler.removeCallbacks(reconnectRunnable);// 移除重连runnable

				if (autoReconnect) {

					handler.post(reconnectRunnable);

				}

			}

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			// A failed discovery only logs, so an armed timeout will still fire later.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				Log.e(TAG, "onServicesDiscovered received: " + status);

				deviceAddress = gatt.getDevice().getAddress();

				handler.removeCallbacks(connectTimeoutRunnable);

				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("MAC", deviceAddress);
				msg.setData(data);

				msg.what = 2512;
				msg.obj = gatt;

				msg.sendToTarget();

			} else {

				Log.e(TAG, "onServicesDiscovered received: " + status);

			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			Log.e(TAG, "onCharacteristicRead:" + status);

			// Reads with a non-success status produce no message.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("MAC", deviceAddress);
				msg.setData(data);

				msg.what = 2513;
				msg.obj = characteristic;
				msg.sendToTarget();

			}

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			// The message goes out even when status reports failure.
			System.out.println("--------write success-----" + " status:"
					+ status);

			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("MAC", deviceAddress);
			msg.setData(data);
			msg.what = 2514;
			msg.obj = gatt;

			msg.sendToTarget();

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			Log.e(TAG, "***11111" + deviceAddress);
			data.putString("MAC", deviceAddress);
			msg.setData(data);

			msg.what = 2515;
			msg.obj = characteristic;
			msg.sendToTarget();

		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {

			super.onDescriptorRead(gatt, descriptor, status);

			UUID descritor_uuid = descriptor.getCharacteristic().getUuid();

			Log.w(TAG, "onDescriptorRead");

			Log.e(TAG, "descriptor_uuid:" + descritor_uuid);

			// Descriptor reads send 2517 and descriptor writes send 2516; neither checks status,
			// and both pass the gatt as obj.
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("MAC", deviceAddress);
			msg.setData(data);

			msg.what = 2517;
			msg.obj = gatt;
			msg.sendToTarget();

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {

			descriptor.getCharacteristic().getUuid();

			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("MAC", deviceAddress);
			msg.setData(data);

			msg.what = 2516;
			msg.obj = gatt;
			msg.sendToTarget();

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

			// Only printed; no message is sent.
			System.out.println("rssi = " + rssi);

		}

	};

	/**
	 * Returned by onBind so a same-process client can call the service's methods directly.
	 */
	public class LocalBinder extends Binder {

		public BluetoothLeService1 getService() {

			return BluetoothLeService1.this;

		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;

	}

	@Override
	public void onCreate() {

		// initialize runs before super.onCreate; if it fails, connect calls it again later.
		initialize();

		super.onCreate();

	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Only closes the GATT; autoReconnect and pending runnables stay as they were.
		closeGatt();

		return super.onUnbind(intent);

	}

	private final IBinder binder = new LocalBinder();

	/**
	 * Skipped without an adapter and an open GATT; otherwise BleHelper1.handleCharacteristic
	 * receives the address and characteristic.
	 */
	public void setCharacteristicNotify(String dAddress,
			BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {

			Log.d(TAG, "BluetoothAdapter is null");

			return;
		}
		BleHelper1.handleCharacteristic(dAddress, characteristic);
	}

	public void setAutoReconnect(boolean value) {
		autoReconnect = value;
	}

	/**
	 * false means no BluetoothManager after two lookups, or no adapter from it.
	 */
	public boolean initialize() {

		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

		if (bluetoothManager == null) {

			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

			if (bluetoothManager == null) {

				Log.e(TAG, "Unable to initialize BluetoothManager.");

				return false;

			}

		}

		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {

			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");

			return false;

		}

		return true;

	}

	/**
	 * Example: connect(addr, true, true) closes any old GATT, stores addr, posts the timeout and
	 * connects with autoConnect false. It returns true once connectGatt is issued, and the real
	 * result arrives as 2511, 2512 or 2518.
	 */
	public boolean connect(String mac_address, boolean autoDiscover,
			boolean autoReconn) {

		// initialize is retried once for a missing adapter; a null address still returns false.
		if (bluetoothAdapter == null || mac_address == null) {

			initialize();

		}

		if (bluetoothAdapter == null || mac_address == null) {

			Log.e(TAG, "BluetoothAdapter not initialized or unspecified address.");

			return false;

		} else {

			setAutoReconnect(autoReconn);

			// The earlier GATT is closed so that only one connection is held.
			disconnect();

			// Stored before the timeout is posted, so a 2518 report carries this new address.
			deviceAddress = mac_address;

			if (autoDiscover) {

				handler.postDelayed(connectTimeoutRunnable, 10000);

			}

			BluetoothDevice device = bluetoothAdapter
					.getRemoteDevice(mac_address);

			if (device == null) {

				Log.d(TAG, "no device");

				return false;

			}

			bluetoothGatt = device.connectGatt(this, false, gattCallback);

			return true;

		}

	}

	/**
	 * 
	 * @desc 发指令
	 * 
	 * @param bytes
	 */

	public boolean writeBytes(byte[] bytes) {

		boolean ret = false;

		// Without an adapter or an open GATT, this logs and returns false; otherwise it returns
		// BleHelper1.writeBytes's result.
		if (bluetoothAdapter == null || bluetoothGatt == null) {

			Log.w(TAG, "wirteCharacteristic***2");

			return ret;
		} else {
			ret = BleHelper1.writeBytes(bluetoothGatt, bytes);
		}

		return ret;

	}

	/**
	 * Disconnects and closes the GATT, leaving the reconnect state untouched.
	 */
	public void releaseConnection() {

		if (bluetoothGatt != null) {
			Log.w(TAG, "exit***");

			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}

	}

	/**
	 * A queued reconnect is removed before closing; passing true leaves reconnection enabled for a
	 * later cycle.
	 */
	public void disconnectWithReconnect(boolean autoReconn) {
		handler.removeCallbacks(reconnectRunnable);
		setAutoReconnect(autoReconn);
		disconnect();
	}

	/**
	 * Called by connect to release the earlier GATT before a new one is opened.
	 */
	public void disconnect() {

		if (bluetoothGatt != null) {
			Log.w(TAG, "disconnect***");

			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}

	}

	/**
	 * Also turns off the phone's Bluetooth adapter, through disableBluetooth.
	 */
	public void disconnectWithoutReconnect(boolean autoReconn) {
		handler.removeCallbacks(reconnectRunnable);
		setAutoReconnect(autoReconn);
		disableBluetooth();
	}

	public void disableBluetooth() {
		if (bluetoothGatt != null) {
			Log.w(TAG, "disconnect***");

			// refreshDeviceCache needs bluetoothGatt still set, so it runs before close clears it.
			bluetoothGatt.disconnect();
			// 清除设备缓存
			refreshDeviceCache();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		// 关闭设备本地手机蓝牙
		BluetoothAdapter.getDefaultAdapter().disable();
	}

	public void closeGatt() {
		if (bluetoothGatt != null) {

			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Runs after a disconnection and checks autoReconnect again at run time. With the adapter off,
	 * it sends 2519 and queues nothing more. Otherwise it sends 2520 and calls
	 * connect(deviceAddress, false, true), which arms no timeout and keeps reconnecting enabled.
	 */
	Runnable reconnectRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoReconnect) {

				Log.e(TAG, "Reconnect to GATT server ");
				if (!bluetoothAdapter.isEnabled()) {
					bluetoothOff = true;
					Log.e(TAG, "蓝牙断开了11111");
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("MAC", deviceAddress);
					msg.setData(data);
					msg.what = 2519;
					msg.sendToTarget();
				} else {
					bluetoothOff = false;

					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("MAC", deviceAddress);
					msg.setData(data);

					msg.what = 2520;
					msg.sendToTarget();

					connect(deviceAddress, false, true);
				}

			}
		}
	};

	// 清除缓存
	public boolean refreshDeviceCache() {
		// Calls the non-public BluetoothGatt.refresh through reflection. Any exception is logged
		// and the method returns false; otherwise it returns refresh's own Boolean.
		if (bluetoothGatt != null) {
			try {
				BluetoothGatt gatt = bluetoothGatt;
				Method refreshMethod = gatt.getClass().getMethod(
						"refresh", new Class[0]);
				if (refreshMethod != null) {
					boolean refreshed = ((Boolean) refreshMethod.invoke(
							gatt, new Object[0])).booleanValue();
					Log.e(TAG, "清除BLE缓存" + refreshed);
					return refreshed;
				}
			} catch (Exception e) {
				Log.i(TAG, "An exception occured while refreshing device");
			}
		}
		Log.e(TAG, "清除BLE缓存失败");
		return false;
	}

	/**
	 * Returns false without an adapter or an open GATT. Otherwise it sets up the BleConstants
	 * characteristic, then reports only whether notifications were enabled.
	 */
	public boolean configureGatt() {

		if (bluetoothAdapter == null || bluetoothGatt == null) {

			Log.d(TAG, "BluetoothAdapter is null");

			return false;
		}
		BleHelper1.setupCharacteristic(bluetoothGatt, BleConstants.SERVICE_UUID, BleConstants.CHARACTERISTIC_UUID);

		return BleHelper1.setNotificationEnabled(bluetoothGatt, true);
	}

}
