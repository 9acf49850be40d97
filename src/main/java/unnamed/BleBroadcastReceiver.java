/*
 * Listens for five com.rfstar.kevin.service actions: connected, disconnected, services discovered,
 * data available and RSSI. Every intent is forwarded unchanged to the BleConnection that registers
 * this receiver with makeIntentFilter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the broadcasts RFStarBLEService sends for the GATT link and passes them to the
 * BleConnection that registered it.
 */
public class BleBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_GATT_CONNECTED = "com.rfstar.kevin.service.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.rfstar.kevin.service.ACTION_DATA_AVAILABLE";
	public static final String ACTION_RSSI = "com.rfstar.kevin.service.RSSI";

	private final BleConnection connection;

	public BleBroadcastReceiver(BleConnection connection) {
		this.connection = connection;
	}

	public static IntentFilter makeIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_GATT_CONNECTED);
		filter.addAction(ACTION_GATT_DISCONNECTED);
		filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
		filter.addAction(ACTION_DATA_AVAILABLE);
		filter.addAction(ACTION_RSSI);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// No filtering happens here; BleConnection updates its connected flag from the action and
		// then passes the intent on to its listener.
		connection.onBroadcast(context, intent);
	}
}
