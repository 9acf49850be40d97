/*
 * Shows each found sensor as a row, with its name on a checkbox and an icon for its signal
 * strength.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalriro.actofit.R;

import java.util.List;

/**
 * The sensors found by a scan: name and a signal-strength icon per row.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {

	private final Context context;

	private final List<ScanDevice> devices;

	public BluetoothDeviceAdapter(Context context, List<ScanDevice> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when none is passed in, and the text and
		// icon are set on every call so a reused row never keeps another device's values.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_tv1, null);
		}
		ScanDevice device = devices.get(position);
		CheckBox nameView = (CheckBox) convertView.findViewById(R.id.cb_ble);
		nameView.setText(device.getDevice().getName());
		int rssi = device.getRssi();
		int icon;
		// Thresholds are strict, so -60 dBm is not above -55 but is above -65 and gets rssi44,
		// while exactly -100 falls through to rssi11.
		if (rssi > -55) {
			icon = R.drawable.rssi55;
		} else if (rssi > -65) {
			icon = R.drawable.rssi44;
		} else if (rssi > -85) {
			icon = R.drawable.rssi33;
		} else if (rssi > -100) {
			icon = R.drawable.rssi22;
		} else {
			icon = R.drawable.rssi11;
		}
		((ImageView) convertView.findViewById(R.id.iv_rssi)).setImageResource(icon);
		return convertView;
	}
}
