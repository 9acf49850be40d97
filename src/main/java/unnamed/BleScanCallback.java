package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Scan results of BleManager.scanLeDevice, one onLeScan per advertisement.
 */
public abstract class BleScanCallback implements BluetoothAdapter.LeScanCallback {
}
