/*
 * Keeps the GATT state of one lamp link in a single static Link. setupCharacteristic finds the
 * data characteristic on the connected gatt, and after that writeBytes sends bytes to it and
 * setNotificationEnabled switches its notifications. BleHelper1 holds a second Link instance, so
 * the two links never share a characteristic. setupCharacteristic must run after service discovery
 * and before any write, or writes return false.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * GATT steps for the link of BluetoothLeService: it keeps the data characteristic found by
 * setupCharacteristic, which writeBytes and setNotificationEnabled then use. BleHelper1 keeps its
 * own for BluetoothLeService1.
 */
public class BleHelper {

	private static final Link LINK = new Link();

	public static void setupCharacteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
		LINK.setup(gatt, serviceUuid, characteristicUuid);
	}

	public static boolean setNotificationEnabled(BluetoothGatt gatt, boolean enable) {
		return Link.enableNotification(gatt, LINK.characteristic, enable);
	}

	public static boolean writeBytes(BluetoothGatt gatt, byte[] bytes) {
		return LINK.write(gatt, bytes);
	}

	/** Subscribes to the given characteristic when it belongs to the device set up last. */
	public static void handleCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
		LINK.subscribe(address, characteristic);
	}

	static class Link {
		private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

		private BluetoothGatt gatt;

		BluetoothGattCharacteristic characteristic;

		/**
		 * Clears the previous characteristic first. When the service or the characteristic is
		 * absent on this gatt, the link is left with null and writes fail instead of reaching the
		 * device set up before.
		 */
		void setup(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
			this.gatt = gatt;
			characteristic = null;
			BluetoothGattService service = gatt.getService(BleConnection.toUuid(serviceUuid));
			if (service != null) {
				characteristic = service.getCharacteristic(BleConnection.toUuid(characteristicUuid));
			}
		}

		boolean write(BluetoothGatt gatt, byte[] bytes) {
			if (characteristic == null) {
				return false;
			}
			characteristic.setValue(bytes);
			return gatt.writeCharacteristic(characteristic);
		}

		/**
		 * Acts only when the address matches the gatt from the last setup. Before any setup gatt
		 * is null and nothing happens.
		 */
		void subscribe(String address, BluetoothGattCharacteristic characteristic) {
			if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
				enableNotification(gatt, characteristic, true);
			}
		}

		/**
		 * Returns false for a null characteristic or when local registration fails. Returns true
		 * without a descriptor write when the characteristic has no such descriptor. Otherwise
		 * returns whether the descriptor write could start.
		 */
		static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				boolean enable) {
			if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
				return false;
			}
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
			if (descriptor == null) {
				return true;
			}
			descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			return gatt.writeDescriptor(descriptor);
		}
	}
}
