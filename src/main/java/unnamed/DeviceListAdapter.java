/*
 * List adapter that shows scanned devices with a check box for the selected positions and a signal
 * icon from the last RSSI per address. It shares the device list and selection list by reference
 * with its caller. triggerRefresh redraws only while refreshEnabled is set, and refreshTask sets
 * it again every 2 seconds, so triggers cause at most one redraw per window. setSelectedPositions
 * redraws unconditionally.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalriro.actofit.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {

	public List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	/**
	 * Last RSSI per address, overwritten on each report and read only when rows are drawn.
	 */
	Map<String, Integer> rssiByAddress = new LinkedHashMap<String, Integer>();
	private List<Integer> selectedPositions;
	private boolean refreshEnabled = true;
	// 刷新任务
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refreshEnabled = true;
			handler.postDelayed(this, 2000);
		}
	};

	final public Handler handler;
	Context context;

	public DeviceListAdapter(Context context, List<BluetoothDevice> devices) {
		this.devices = devices;
		this.context = context;
		// new Handler() binds to the constructing thread's looper, so the adapter must be built on
		// a looper thread such as the main thread.
		handler = new Handler();
		handler.postDelayed(refreshTask, 2000);

	}

	public BluetoothDevice getDevice(int position) {
		return devices.get(position);
	}

	/**
	 * 触发刷新，每2秒最多刷新一次
	 */
	public void triggerRefresh() {
		if (refreshEnabled) {
			refreshEnabled = false;
			notifyDataSetChanged();
		}
	}

	/**
	 * put device rssi,refresh in next time
	 */
	public void putRssi(String address, int rssi) {
		rssiByAddress.put(address, rssi);
	}

	public void setSelectedPositions(List<Integer> positions) {
		selectedPositions = positions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		// A new row is inflated on every call; the recycled view argument is not reused.
		View view = View.inflate(context, R.layout.list_tv1, null);
		ImageView deviceMarkImage = (ImageView) view
				.findViewById(R.id.iv_devicemark);
		CheckBox deviceName = (CheckBox) view.findViewById(R.id.cb_ble);
		ImageView rssi = (ImageView) view.findViewById(R.id.iv_rssi);

		deviceName.setChecked(false);

		if (selectedPositions != null) {
			for (int i = 0; i < selectedPositions.size(); i++) {
				if (position == selectedPositions.get(i)) {
					Log.e("mPositionList", "mPositionList");
					deviceName.setChecked(true);
				}
			}
		}

		// Rows whose device has a null name or blank address keep the layout's default text and
		// icon.
		if (devices.size() > 0 && devices.get(position).getName() != null
				&& !TextUtils.isEmpty(devices.get(position).getAddress().trim())) {
			
			deviceName.setText(devices.get(position).getName().trim());
			
			if (rssiByAddress.containsKey(devices.get(position).getAddress())) {
				int myrssi = rssiByAddress.get(devices.get(position).getAddress());
				// RSSI bands: above -55 is rssi55, -55 to -64 is rssi44, -65 to -84 is rssi33, -85
				// to -99 is rssi22, and -100 or lower is rssi11. For example, -70 selects rssi33.
				if (myrssi > -55) {
					rssi.setImageResource(R.drawable.rssi55);
				} else if (myrssi <= -55 && myrssi > -65) {
					rssi.setImageResource(R.drawable.rssi44);
				} else if (myrssi <= -65 && myrssi > -85) {
					rssi.setImageResource(R.drawable.rssi33);
				} else if (myrssi <= -85 && myrssi > -100) {
					rssi.setImageResource(R.drawable.rssi22);
				} else {
					rssi.setImageResource(R.drawable.rssi11);
				}
			}
		}
		return view;
	}

}
