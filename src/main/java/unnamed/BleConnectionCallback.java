package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Link events of the two devices BleManager connects; each names the device by its address.
 * Override the ones needed.
 */
public class BleConnectionCallback {

	/** Services are discovered and the data characteristic is subscribed. */
	public void onConnected(String mac, BluetoothGatt gatt) {
	}

	/** state is 1 when the link came up and 0 when it went down. */
	public void onConnectionStateChanged(String mac, BluetoothDevice device, int state) {
	}

	public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
	}

	public void onDisconnected(String mac) {
	}

	/** A lost link is being connected again. */
	public void onConnecting(String mac) {
	}

	/** No link within the service's timeout, or Bluetooth is off. */
	public void onConnectFailed(String mac) {
	}
}
