/*
 * Shows a full-screen popup that scans for BLE devices, lets the user pick two of them, connects
 * both and reports the connection progress. All state is static and shared between calls.
 * showPopup inflates the views, binds a DeviceListAdapter to the shared devices list and starts
 * the scan. scanCallback adds each new address and its RSSI. Item clicks keep at most two
 * positions, and the link button connects both addresses and opens a LoadingPopup.
 * connectionCallback then updates MyApplication's flags, counts events and posts StepEvents.
 * showPopup must run before dismissPopup or startScan, because it assigns the views and
 * selectedPositions.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class BlePairingPopup {
	/**
	 * Created only when the link button starts a connection; the connection callbacks call
	 * showResult on it, so they depend on that press having happened.
	 */
	public static LoadingPopup loadingPopup;
	/**
	 * Obtained lazily in startScan and kept across popups; the dismiss listener and every callback
	 * use it.
	 */
	public static BleManager bleManager;
	/**
	 * Addresses of the first and second selected devices; the callbacks compare event addresses
	 * against these to decide which device an event belongs to.
	 */
	public static String macAddressA;
	public static String macAddressB;

	public static DeviceListAdapter deviceAdapter;
	/**
	 * Up to two indices into devices, in tap order; the adapter holds the same list to draw check
	 * marks.
	 */
	public static List<Integer> selectedPositions;
	private static View popupView;
	private static View deviceListView;
	private static PopupWindow popupWindow;
	/**
	 * The same list instance the adapter displays, so additions from the scan callback appear on
	 * the adapter's next refresh; cleared on show, scan start and dismiss.
	 */
	public static ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	private static Context context;
	/**
	 * Reset to 0 only in startScan; each disconnect of either selected address adds one.
	 */
	public static int disconnectCount = 0;
	/**
	 * Reset to 0 on each link press; each onConnected for either selected address adds one.
	 */
	private static int connectedCount;
	private static int selectedIndex;
	private static View spinnerView;

	/**
	 * Main-looper handler used only for delayed runnables; handleMessage ignores every message.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}

	};
	private static View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissPopup();
		}
	};

	/**
	 * Starts the fade-out and scale-out animations, then dismisses the window 300 ms later so the
	 * animations are visible; the views are null until showPopup has run.
	 */
	static void dismissPopup()

	{
		deviceListView.startAnimation(AnimationUtils.loadAnimation(
				ResourceUtils.getAppContext(), R.anim.alpha_out));
		popupView.startAnimation(AnimationUtils.loadAnimation(
				ResourceUtils.getAppContext(), R.anim.scale_out));

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
			}
		}, 300);

	}

	/**
	 * Resets the counters and lists, obtains the manager, registers the two services from
	 * MyApplication and starts scanning. Any exception is logged and swallowed, which leaves the
	 * popup open with an empty list.
	 */
	private static void startScan(Context context) {

		try {

			Log.e("DIY", "1111" + "**************");
			disconnectCount = 0;
			devices.clear();
			// selectedPositions is created in showPopup, so this depends on showPopup having run
			// first.
			selectedPositions.clear();
			if (bleManager == null) {
				// 蓝牙部分初始化
				bleManager = BleManager.getInstance(context);
			}
			if (bleManager == null) {
				Log.e("DIY", "null" + "**************");
			} else {
				Log.e("DIY", "" + "**************");
			}

			// If getInstance returned null, this call throws, and the catch below handles it.
			bleManager.setServices(MyApplication.getInstance().bleService,
					MyApplication.getInstance().bleService1);
			bleManager.scanLeDevice(true, scanCallback);

		} catch (Exception e) {
			Log.e("DIY", "**************" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Builds the popup, wires the selection and link handlers and starts the scan; anchor is used
	 * to position both this window and the later LoadingPopup.
	 */
	public static void showPopup(Context Context, final View anchor) {
		context = Context;
		// A new list on each show, so selections from an earlier popup never carry over.
		selectedPositions = new ArrayList<Integer>();
		devices.clear();

		final View contentView = View.inflate(context,
				R.layout.popupwindow_linknrefresh1, null);
		deviceListView = contentView.findViewById(R.id.rl_devicelist);
		popupView = contentView.findViewById(R.id.rl_pop);
		spinnerView = contentView.findViewById(R.id.spin_kit);
		// The spinner is hidden after 3 seconds whatever the scan finds.
		hideSpinnerLater();
		deviceListView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.alpha_in));

		popupView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.scale_in));
		deviceListView.setOnClickListener(dismissClickListener);
		// The fourth argument makes the window focusable.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 设置PopupWindow是否能响应点击事件
		popupWindow.setTouchable(true);

		// Returning false lets every touch continue to normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置PopupWindow显示在中间
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

		// Stops a scan that is still running and empties the list, so the next show starts with no
		// devices.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (bleManager.scanning) {
					bleManager.scanLeDevice(false, scanCallback);
				}
				devices.clear();
				Log.e("bleManager", "onDismiss");
			}

		});
		final ListView deviceList = (ListView) contentView
				.findViewById(R.id.blelist);
		Button linkButton = (Button) contentView.findViewById(R.id.bt_link);

		deviceAdapter = new DeviceListAdapter(context, devices);
		deviceList.setAdapter(deviceAdapter);

		deviceAdapter.setSelectedPositions(selectedPositions);
		// The scan starts after the adapter and selection list exist, so the first scan results
		// can reach the adapter.
		startScan(context);

		// 对item的点击事件，最多选中两台
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Below two selections, a new position is appended. At two, the second is replaced
				// and the first kept, e.g. [3,5] then tap 7 gives [3,7]. Tapping an already
				// selected row changes nothing, so there is no deselect.
				if (selectedPositions.size() < 2) {

					if (!selectedPositions.contains(position)) {
						selectedIndex = position;
						Log.e("MAC", "MAC++***" + selectedIndex);
						selectedPositions.add(selectedIndex);
					}
				}

				else {

					if (!selectedPositions.contains(position)) {
						// The int argument removes by index, i.e. the second selection, not the
						// value 1.
						selectedPositions.remove(1);
						selectedIndex = position;
						Log.e("MAC", "MAC--***" + selectedIndex);
						selectedPositions.add(selectedIndex);
					}
				}
				deviceAdapter.setSelectedPositions(selectedPositions);
			}
		});

		// 点击连接按钮，开始进行耳机的一个配对操作
		linkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connecting needs exactly two selections; otherwise a toast is shown.
				if (selectedPositions.size() == 2) {
				// The first tapped device becomes macAddressA and the second becomes macAddressB,
				// so tap order decides which handlers get each device's data.
				BluetoothDevice leftDevice = devices.get(selectedPositions
						.get(0));
				BluetoothDevice rightDevice = devices.get(selectedPositions
						.get(1));
				if (leftDevice != null && rightDevice != null) {

					try {
						// The callback is registered before connect is called.
						bleManager.setConnectionCallback(connectionCallback);
					} catch (Exception e) {
						e.printStackTrace();
					}
					macAddressA = leftDevice.getAddress();
					macAddressB = rightDevice.getAddress();
					Log.e("MAC", "MAC***" + leftDevice.getAddress() + "MAC1***"
							+ rightDevice.getAddress());
					connectedCount = 0;

					bleManager.connect(leftDevice.getAddress(),
							rightDevice.getAddress());

					// Creates the LoadingPopup that the connection callbacks report to.
					showConnectPanel(anchor);

				}
				} else {
					ToastUtils.showToast(ResourceUtils
							.getString(R.string.muitl));
				}

			}
		});

	}

	/**
	 * Handles events for both connections. A matching address updates that device's flag in
	 * MyApplication, and the result shows in loadingPopup once two connections are counted.
	 */
	private static BleConnectionCallback connectionCallback = new BleConnectionCallback() {
		@Override
		public void onConnected(String mac, BluetoothGatt gatt) {
			super.onConnected(mac, gatt);
			Log.e("MAC", "***" + mac);

			if (macAddressA.equals(mac)) {
				bleManager.onFirstDeviceConnected();
				Log.e("MAC", "***" + "true11111111111");
				MyApplication.getInstance().lampAConnected = true;

				connectedCount++;
			}
			if (macAddressB.equals(mac)) {
				bleManager.onSecondDeviceConnected();

				Log.e("MAC", "***" + "true22222222");
				MyApplication.getInstance().lampBConnected = true;
				connectedCount++;
			}
			Log.e("MAC", "***" + connectedCount);
			// connectedCount counts every onConnected for either address, so repeated events from
			// one device also count toward 2; the pairing flag ends false on both branches.
			if (connectedCount > 2 || connectedCount == 2) {
				loadingPopup.showResult(true);
				if (bleManager.isPairing()) {
					bleManager.setPairing(false);

				} else {

					bleManager.setPairing(false);
				}
				EventBus.getDefault().post(new StepEvent("", 1, 4));
			}

			// Runs on every onConnected, even when only one device has connected so far.
			dismissPopup();
		}

		@Override
		public void onConnectionStateChanged(String mac, BluetoothDevice device, int state) {
			// State 0 is handled as a disconnect: it clears the matching device's flag and reports
			// failure.
			if (state == 0) {
				Log.e("bleManager", "断开了");
				if (macAddressA.equals(mac)) {
					MyApplication.getInstance().lampAConnected = false;
				}
				if (macAddressB.equals(mac)) {
					MyApplication.getInstance().lampBConnected = false;
				}
				loadingPopup.showResult(false);
			}
		}

		@Override
		public void onCharacteristicChanged(String address,
				BluetoothGattCharacteristic characteristic) {

			// Data from macAddressA goes to the first handler; any other address, including one
			// matching neither, goes to the second.
			if (macAddressA.equals(address)) {
				bleManager.handleFirstDeviceData(address, characteristic);
			} else {
				bleManager.handleSecondDeviceData(address, characteristic);
			}
		}

		@Override
		public void onDisconnected(String mac) {
			super.onDisconnected(mac);

			if (macAddressA.equals(mac)) {
				disconnectCount++;
			}
			if (macAddressB.equals(mac)) {
				disconnectCount++;
			}
			// Two disconnects of the same device also reach 2, because the count is not per
			// device.
			if (disconnectCount > 2 || disconnectCount == 2) {
				EventBus.getDefault().post(new StepEvent("", 1, 2));
			}
		}

		@Override
		public void onConnecting(String mac) {
			super.onConnecting(mac);
			EventBus.getDefault().post(new StepEvent("", 1, 3));
		}

		@Override
		public void onConnectFailed(String mac) {
			super.onConnectFailed(mac);
			loadingPopup.showResult(false);
			bleManager.setConnected(false);
			EventBus.getDefault().post(new StepEvent("", 1, 5));
		}

	};

	/**
	 * Adds each address once. It records the RSSI for every report, including repeats, and asks
	 * for a refresh that the adapter limits to one per 2-second window.
	 */
	private static BleScanCallback scanCallback = new BleScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (!isDeviceListed(device)) {
				devices.add(device);
				// 每搜索到一个新耳机就添加到列表
				Log.e("MacADDRESS", "***" +device.getAddress()+"***"+device.getName());

			}
			if (deviceAdapter != null) {
				deviceAdapter.putRssi(device.getAddress(), rssi);
				deviceAdapter.triggerRefresh();
			}
		}
	};

	/**
	 * Linear search by address; a null device returns false.
	 */
	public static boolean isDeviceListed(BluetoothDevice device) {
		if (device != null) {
			for (BluetoothDevice dev : devices) {
				if (dev.getAddress().equals(device.getAddress())) {
					Log.e("bleManager", "" + "已经有了的设备");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each link press creates a new LoadingPopup and replaces the earlier reference.
	 */
	private static void showConnectPanel(final View v) {
		loadingPopup = new LoadingPopup(v);
		loadingPopup.show();

	}

	private static void hideSpinnerLater() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				spinnerView.setVisibility(View.GONE);
			}
		}, 3000);

	}

}
