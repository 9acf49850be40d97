package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * One scan result: the device, its signal strength and the product id read from its
 * advertisement.
 */
public class ScanDevice {

	private final BluetoothDevice device;

	private final int rssi;

	private final String pid;

	public ScanDevice(BluetoothDevice device, int rssi, String pid) {
		this.device = device;
		this.rssi = rssi;
		this.pid = pid;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public int getRssi() {
		return rssi;
	}

	public String getPid() {
		return pid;
	}
}
