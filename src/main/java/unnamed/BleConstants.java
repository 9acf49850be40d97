package unnamed;

/**
 * GATT ids of the step-drill lamps (BluetoothLeService / BluetoothLeService1): one service with one
 * characteristic that takes the lamp commands and notifies the lamp's replies.
 */
public class BleConstants {
	public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
}
