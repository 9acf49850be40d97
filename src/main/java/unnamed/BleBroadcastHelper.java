package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the listener that BleConnection hands the sensor's GATT broadcasts to.
 */
public class BleBroadcastHelper {

	/**
	 * Gets every com.rfstar.kevin.service.* broadcast of the connected sensor, with the name and
	 * address the device advertised.
	 */
	public interface BleBroadcastListener {
		void onBleBroadcast(Context context, Intent intent, String deviceName, String deviceAddress);
	}
}
