/*
 * Runs BleHelper's Link steps for the second lamp on a separate Link instance, so setup on one
 * link never replaces the gatt or characteristic that the other link writes to and subscribes on.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * BleHelper's GATT steps for the second link (BluetoothLeService1), with its own characteristic.
 */
public class BleHelper1 {

	private static final BleHelper.Link LINK = new BleHelper.Link();

	public static void setupCharacteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
		LINK.setup(gatt, serviceUuid, characteristicUuid);
	}

	public static boolean setNotificationEnabled(BluetoothGatt gatt, boolean enable) {
		return BleHelper.Link.enableNotification(gatt, LINK.characteristic, enable);
	}

	/**
	 * Returns false until setupCharacteristic has found the characteristic on this link.
	 */
	public static boolean writeBytes(BluetoothGatt gatt, byte[] bytes) {
		return LINK.write(gatt, bytes);
	}

	public static void handleCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
		LINK.subscribe(address, characteristic);
	}
}
