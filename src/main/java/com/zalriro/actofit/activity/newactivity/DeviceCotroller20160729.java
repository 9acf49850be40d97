/*
 * Drives a screen that finds supported Bluetooth LE devices, connects to one, and then shows its
 * battery level along with device operations such as restart, power off, clear, reset and firmware
 * update. After permission is granted, Bluetooth is turned on and message 22 follows five seconds
 * later; it builds the scan callback and starts a 30-second scan that fills a list sorted by
 * signal strength. Tapping an entry, or finding the stored bound MAC while auto-connect is
 * pending, sets the protocol UUIDs from the advertised product id and creates the shared
 * BleConnection 500 ms later. onBleBroadcast reacts to the connection's GATT intents and forwards
 * every data packet to the Handler, which parses replies by their header and type byte. State is
 * shared through MyApplication (commandSender, batteryLevel, regionCode, isSyncing), the static
 * MainActivity.connected and the UUID strings in AppConstants.
 */
package com.zalriro.actofit.activity.newactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DeviceUpdateActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.UpdatedeviceBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.DeviceConnectNoteTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.pageactivity.AnzhuangActivity;
import com.zalriro.actofit.pageactivity.RumenActivity;
import com.zalriro.actofit.views.DeviceBetrryCircleProgress;
import com.zalriro.actofit.views.RaderView;
import com.zalriro.actofit.views.RarderViewSeach;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.BleBroadcastHelper;
import unnamed.BleConnection;
import unnamed.ConfirmPopupDialog;
import unnamed.BluetoothDeviceAdapter;
import unnamed.DebugLog;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.LanguageRequestParams;
import unnamed.PermissionDenied;
import unnamed.PermissionGranted;
import unnamed.PermissionHelper;
import unnamed.PrefsStore;
import unnamed.ParseUtils;
import unnamed.ReminderDialog;
import unnamed.ResourceUtil;
import unnamed.ResponseCallback;
import unnamed.ScanDevice;
import unnamed.StatusBarUtils;
import unnamed.ByteUtils;
import unnamed.TimeUtils;
import unnamed.ToastUtils2;
import unnamed.UpdatePopupDialog;
import unnamed.AppConstants;

/**
 * Acts as the shared connection's broadcast listener: it is attached when the connection is
 * created and in onResume, and detached in onPause, so GATT events only reach this screen while it
 * is in the foreground.
 */
public class DeviceCotroller20160729 extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener,
        AdapterView.OnItemClickListener, BleBroadcastHelper.BleBroadcastListener {
    /**
     * Carries two kinds of message: bare what-codes (1 and 22) and packet messages whose obj is
     * the received byte array. It also runs every delayed task on this screen, and onDestroy drops
     * them all.
     */
    public Handler handler;
    /**
     * Set by the pager buttons and read only when the confirm dialog succeeds: 2 sends command 3,
     * 3 sends command 1 and resets the screen, 4 sends command 4 and clears today's record, 5
     * sends command 5.
     */
    protected int pendingCommand;
    /**
     * Kept so that a low-battery reply arriving while the dialog is still open does not stack a
     * second dialog on top of it.
     */
    ReminderDialog reminderDialog;
    /**
     * Receives the name bytes copied from a name reply (type -94), from index 3 up to but not
     * including the final byte.
     */
    byte[] nameBytes;
    private ViewPager viewPager;
    private TextView deviceNameText;
    private LinearLayout pageIndicator;
    private RelativeLayout connectLayout;
    private TextView disconnectText;
    private TextView connectText;
    private ListView resultList;
    private DeviceBetrryCircleProgress batteryProgress;
    private RarderViewSeach searchView;
    private RaderView raderView;
    private RelativeLayout restartLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout clearLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout qtLayout;
    private RelativeLayout rumenLayout;
    private RelativeLayout installLayout;
    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * Sorts scanResults by RSSI, strongest first. Created in initScanCallback.
     */
    private SignalComparator comparator;
    /**
     * Null until message 22 runs initScanCallback; onDestroy checks for null before stopping the
     * scan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private boolean pendingFlag = false;
    /**
     * True from API 18 on. Every LE scan call is gated on it.
     */
    private boolean bleSupported = false;
    /**
     * Backs the list adapter and stays sorted by signal. It is cleared whenever a scan starts or
     * the connect button is tapped, and isDeviceListed keeps addresses in it unique.
     */
    private List<ScanDevice> scanResults = new ArrayList();
    /**
     * Two-character product ids from R.array.pid_array. initScanCallback appends to it on each
     * run; contains() lookups give the same answer whether or not an id repeats.
     */
    List<String> supportedPids = new ArrayList();
    /**
     * Recomputed for every advertisement inside the scan runnable, before it decides whether to
     * list the device or auto-connect to it.
     */
    private boolean isSupportedDevice = false;
    /**
     * Bound MAC with its colons removed, reloaded from the BINDDEVICEMAC preference on each scan
     * result so that a binding saved during the scan is picked up.
     */
    private String bindMac = null;

    @SuppressWarnings("unused")
    private final int fixedZero = 0;

    /**
     * True only after the update activity returns result 100. While it is true, the scan callback
     * connects to the bound device instead of listing results. A match or the scan timeout clears
     * it.
     */
    private boolean autoConnectPending = false;
    /**
     * Posted by setScanning for the scan length (30 s from searchDevices). It stops the scan and
     * ends auto-connect mode. It returns the UI to the idle "tap to search" state when nothing was
     * found or nothing connected; the UI is left alone only when results exist and a device is
     * connected.
     */
    Runnable scanTimeoutTask = new Runnable() {
        @Override
        @TargetApi(18)
        public void run() {
            BluetoothAdapter.getDefaultAdapter()
                    .stopLeScan(leScanCallback);
            autoConnectPending = false;
            if (scanResults.isEmpty()) {
                raderView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                connectText.setVisibility(View.VISIBLE);
                connectText
                        .setText(getString(R.string.device_controller_text12));
                connectText.setTextSize(14);
                connecting = false;
            } else {
                if (!MainActivity.connected) {
                    raderView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    connectText.setVisibility(View.VISIBLE);
                    connectText
                            .setText(getString(R.string.device_controller_text12));
                    connectText.setTextSize(14);
                    connecting = false;
                }
            }
        }
    };
    /**
     * Stays false until an interval reply (type -43) arrives. Until then, every incoming packet in
     * an NH region sends the interval request again.
     */
    private boolean connectIntervalReceived = false;
    /**
     * Blocks the connect button while permissions, a scan or a connection attempt are in progress.
     * Set in requestPermissions and onItemClick; cleared by the scan timeout and by
     * showDisconnectedState.
     */
    private boolean connecting = false;
    /**
     * The first toggleBluetoothState call only enables the adapter. Every later call disables it
     * and enables it again one second afterwards.
     */
    private boolean toggleBluetooth = true;
    /**
     * Posted one second after services are discovered. Regions whose code contains "NH" ask for
     * the connection interval first, and the battery request follows when the interval reply is
     * handled in the Handler; all other regions ask for the battery level straight away.
     */
    Runnable nhModelTask = new Runnable() {
        @Override
        public void run() {
            if (!MyApplication.getInstance().regionCode.contains("NH")) {
                DebugLog.log("devlog0901", "BU是NH");
                requestBatteryLevel();
            } else {
                DebugLog.log("devlog0901", "是NH");
                requestConnectionInterval();
            }
        }
    };
    /**
     * Six characters taken from the type-48 reply. It stays "0.0.0" until that reply arrives and
     * is compared with the server's version in checkFirmwareUpdate.
     */
    private String firmwareVersion = "0.0.0";
    /**
     * Keeps the automatic update check to one per activity instance, although a version reply
     * follows every battery reply.
     */
    private boolean versionCheckDone = false;

    /**
     * Builds the packet Handler and the views. If no device is connected yet, it starts the
     * permission, Bluetooth and scan chain. setResult(-1) reports RESULT_OK to the caller whatever
     * happens on this screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_controller);
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        // LE scanning through BluetoothAdapter.startLeScan needs API 18, so 17 and below leave
        // every scan path disabled.
        if (Build.VERSION.SDK_INT > 17) {
            bleSupported = true;
        }
        handler = new Handler() {
            // Builds a new dialog each time, so the percentage shown is the batteryLevel at the
            // moment the dialog is shown.
            private void showLowBatteryDialog() {
                reminderDialog = new ReminderDialog(DeviceCotroller20160729.this,
                        getString(R.string.mainactivity_text9),
                        getString(R.string.mainactivity_text10)
                                + String.valueOf(MyApplication.getInstance().batteryLevel) + "% "
                                + getResources().getString(R.string.dialog_reminder_tv_content1),
                        null);
                reminderDialog.show();
            }

            // Every check below runs on its own, so a single message passes through all of them in
            // order. Packet messages built with Message.obtain have what 0, and what-code messages
            // carry no obj.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] data = (byte[]) (byte[]) msg.obj;
                // Message 1 is posted two seconds after services are discovered, and nothing is
                // done with it here.
                if (msg.what == 1) {
                }
                // Message 22 is posted five seconds after permission is granted, which gives the
                // adapter time to turn on before searchDevices checks isEnabled.
                if (msg.what == 22) {
                    initScanCallback();
                    searchDevices();
                }
                if (data != null) {
                    DebugLog.log("devlog0901", "data=" + ByteUtils.toHexString(data));
                    // Name reply. Every packet here shares header bytes 95, 96 and is told apart
                    // by the byte at index 2. For a 20-byte packet, nameBytes gets 16 bytes taken
                    // from indices 3..18; trim() then strips trailing zero padding, because zero
                    // bytes decode to characters below the space character.
                    if ((data[0] == 95) && (data[1] == 96) && (data[2] == -94)
                            && (ByteUtils.verifyChecksum(data))) {
                        nameBytes = new byte[data.length - 4];
                        for (int i = 0; i < nameBytes.length && i + 3 < data.length; i++) {
                            nameBytes[i] = data[(i + 3)];
                        }
                        String name = new String(nameBytes).trim();
                        // The new name is put on the live connection, shown on screen, saved in
                        // the device note row for this address and then reported to the server.
                        MyApplication.getInstance().commandSender.deviceName = name;
                        deviceNameText.setText(name);
                        DeviceConnectNoteTable d = new DeviceConnectNoteTable();
                        d.setDeviceName(MyApplication.getInstance().commandSender.deviceName);
                        DataBaseUtils.updataDeviceAddress(d,
                                MyApplication.getInstance().commandSender.deviceAddress
                                        .trim());
                        Toast.makeText(DeviceCotroller20160729.this,
                                getString(R.string.modifyok), 0).show();
                        reportCurrentDevice();
                    }
                    // Reply to a type-2 command. Any nonzero status byte at index 3 brings up the
                    // mainactivity_text8 toast.
                    if ((data[0] == 95) && (data[1] == 96) && (data[2] == 2)
                            && (ByteUtils.verifyChecksum(data))) {
                        if (data[3] != 0) {
                            Toast.makeText(DeviceCotroller20160729.this,
                                    getString(R.string.mainactivity_text8), 0).show();
                        }
                    }
                    // Interval reply. Bytes 3 and 4 must be 0 and 20, the same values
                    // requestConnectionInterval sends. Receiving it moves the flow on to the
                    // battery request.
                    if ((data[0] == 95) && (data[1] == 96) && (data[2] == -43)
                            && (data.length > 4) && (data[3] == 0) && (data[4] == 20)
                            && (ByteUtils.verifyChecksum(data))) {
                        connectIntervalReceived = true;
                        DebugLog.log("devlog0901", "收到蓝牙连接间隔");
                        requestBatteryLevel();
                    }
                    // Battery reply. The level is the unsigned 16-bit value that
                    // ByteUtils.readUInt16 builds from bytes 3 and 4 and is stored app-wide. Above
                    // 100 a status string is shown at size 20 instead of a percentage; below 20
                    // the low-battery dialog opens unless one is already showing.
                    if ((data[0] == 95) && (data[1] == 96) && (data[2] == 40)
                            && (data.length > 4)
                            && (ByteUtils.verifyChecksum(data))) {
                        MyApplication.getInstance().batteryLevel = ByteUtils
                                .readUInt16(data[3], data[4]);
                        if (MyApplication.getInstance().batteryLevel > 100) {
                            connectText.setText(getString(R.string.sportfragment_text));
                            connectText.setTextSize(20);
                        } else {
                            connectText
                                    .setText(MyApplication.getInstance().batteryLevel
                                            + "%");
                            connectText.setTextSize(46);
                        }
                        showConnectedLayout();
                        batteryProgress.setCurCount(
                                MyApplication.getInstance().batteryLevel, 100);
                        connectText
                                .setTypeface(MyApplication.getInstance().mathTypeface);
                        if (ByteUtils.readUInt16(data[3], data[4]) < 20) {
                            if (reminderDialog != null) {
                                if (!reminderDialog.isShowing()) {
                                    showLowBatteryDialog();
                                }
                            } else {
                                showLowBatteryDialog();
                            }
                        }
                        // Sends the fixed type-48 packet, whose reply is parsed below as the
                        // firmware version, so each battery reply leads to a version reply.
                        queryBattery();
                    }
                    // Runs for every packet, not only interval replies. In NH regions the interval
                    // request is sent again until its reply sets the flag.
                    if (!connectIntervalReceived
                            && MyApplication.getInstance().regionCode
                            .contains("NH")) {
                        requestConnectionInterval();
                    }
                    // Version reply. bytesToString maps each byte to one char and substring(4, 10)
                    // keeps indices 4..9, which is why at least 10 bytes are required. The
                    // automatic check runs only for region codes listed in R.array.xiaoyu_three;
                    // with showLatest false it prompts only when the server version is newer.
                    if ((data[0] == 95) && (data[1] == 96) && (data[2] == 48)
                            && (data.length >= 10)
                            && (ByteUtils.verifyChecksum(data))) {
                        firmwareVersion = bytesToString(data).substring(4, 10);
                        String[] xiaoyu = getResources().getStringArray(
                                R.array.xiaoyu_three);
                        List xiaoyulist = new ArrayList();
                        Collections.addAll(xiaoyulist, xiaoyu);
                        if ((xiaoyulist.contains(MyApplication.getInstance().regionCode))
                                && (!versionCheckDone)) {
                            versionCheckDone = true;
                            checkFirmwareUpdate(false);
                        }
                    }
                }
            }

        };
        // The views must exist before any handler message or permission callback touches them.
        initViews();
        setResult(-1);
        if (!MainActivity.connected) {
            requestPermissions();
        }
    }

    /**
     * Builds a type -91 command. Index 3 holds the command and bytes 4..18 stay zero. The checksum
     * is computed over the 19-byte prefix copy and stored at index 19 of the 20-byte packet.
     * Replies of the same type with command 4 or 5 are handled in onBleBroadcast.
     */
    private void sendCommand(byte command) {
        byte[] payload = new byte[19];
        payload[0] = 95;
        payload[1] = 96;
        payload[2] = -91;
        payload[3] = command;

        byte[] packet = new byte[20];
        packet[0] = 95;
        packet[1] = 96;
        packet[2] = -91;
        packet[3] = command;
        packet[19] = ByteUtils.checksum(payload);

        sendData(packet);
    }

    /**
     * Created once and reused. Its callback reads pendingCommand at confirm time, not at creation
     * time.
     */
    private ConfirmPopupDialog operationDialog;

    /**
     * Only the message text changes between uses. The pager click handler sets pendingCommand
     * right after this returns, which is still before the user can press confirm.
     */
    private void showOperationDialog(String title, String message,
                                     boolean showPositiveButton) {
        if (operationDialog == null)
            operationDialog = new ConfirmPopupDialog(
                    DeviceCotroller20160729.this, new ResponseCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(String value) {
                    // Close (3) also returns the screen to the disconnected state two seconds
                    // later; clear (4) also zeroes the stored record for today.
                    switch (pendingCommand) {
                        case 2:
                            sendCommand((byte) 3);
                            break;
                        case 3:
                            sendCommand((byte) 1);
                            resetAfterDelay();
                            break;
                        case 4:
                            sendCommand((byte) 4);
                            resetTodayRecord();
                            break;
                        case 5:
                            sendCommand((byte) 5);
                            break;
                        default:
                            break;
                    }

                }
            });
        operationDialog.show();
        operationDialog.setMessage(message);
    }

    /**
     * Posts the current regionCode as oemType. A response counts as success when its raw text
     * contains "ret":"0"; only then is it parsed and errDesc.Version compared with
     * firmwareVersion. With showLatest true, an up-to-date device still gets the "already latest"
     * dialog. A network failure shows a toast.
     */
    private void checkFirmwareUpdate(final boolean showLatest) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("oemType",
                MyApplication.getInstance().regionCode);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://appserv.vendor.example/app/VersionController/getLastVersion",
                params, new RequestCallBack<String>() {
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(
                        DeviceCotroller20160729.this.getApplicationContext(),
                        ResourceUtil
                                .getString(DeviceCotroller20160729.this
                                        .getApplicationContext(),
                                        R.string.gujian_text5), 0)
                        .show();
            }

            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                Gson gson = new Gson();
                boolean isSuccess = json.contains("\"ret\":\"0\"");
                if (isSuccess) {
                    UpdatedeviceBean updatedeviceBean = (UpdatedeviceBean) gson
                            .fromJson(json, UpdatedeviceBean.class);
                    if (updatedeviceBean.errDesc != null) {
                        String version = updatedeviceBean.errDesc.Version;
                        if (ParseUtils.isNewerVersion(firmwareVersion, version)) {
                            showUpdateDialog(false, version);
                        } else {
                            if (showLatest) {
                                showUpdateDialog(true, version);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Starting a scan first removes any pending timeout, so only one timeout is ever queued, then
     * clears the list before scanning. With start false it only stops the scan and leaves the
     * timeout in place.
     */
    @TargetApi(18)
    private void setScanning(boolean start, long millis) {
        if (bleSupported) {
            if (start) {
                handler.removeCallbacks(scanTimeoutTask);
                handler.postDelayed(scanTimeoutTask, millis);
                scanResults.clear();
                if (deviceAdapter != null)
                    deviceAdapter.notifyDataSetChanged();
                BluetoothAdapter.getDefaultAdapter().startLeScan(
                        leScanCallback);
            } else {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
            }
            invalidateOptionsMenu();
        }
    }

    private UpdatePopupDialog updateDialog;

    /**
     * Builds the dialog once. Its confirm button opens DeviceUpdateActivity with request code 0,
     * and result 100 from it is handled in onActivityResult. In the "latest" mode the confirm
     * button is hidden and the cancel button is restyled as the single acknowledgement button.
     */
    private void showUpdateDialog(boolean currentIsLatest, String latestVersion) {
        if (updateDialog == null) {
            updateDialog = new UpdatePopupDialog(
                    DeviceCotroller20160729.this, new ResponseCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(String value) {
                    Intent intent = new Intent(
                            DeviceCotroller20160729.this
                                    .getApplicationContext(),
                            DeviceUpdateActivity.class);
                    startActivityForResult(intent, 0);

                }
            });
        }
        updateDialog.show();
        updateDialog.setTitle(R.string.device_update_title);
        if (currentIsLatest) {
            String tipsString = getResources().getString(
                    R.string.currrent_device_version)
                    + " "
                    + firmwareVersion
                    + "\n"
                    + getResources().getString(R.string.gujian_text7);
            updateDialog.setTipsText(tipsString);
            updateDialog.confirmView.setVisibility(View.GONE);
            updateDialog.cancelView.setText(R.string.get);
            updateDialog.cancelView.setTextColor(Color.WHITE);
            updateDialog.cancelView
                    .setBackgroundResource(R.drawable.shape_base_popu_btn_bg_seleted);
        } else {
            String tipsString = getResources().getString(
                    R.string.currrent_device_version)
                    + " "
                    + firmwareVersion
                    + "\n"
                    + getResources().getString(R.string.tips_new_device)
                    + " "
                    + latestVersion
                    + getResources().getString(R.string.tips_update_device);
            updateDialog.setTipsText(tipsString);
            updateDialog.confirmView.setVisibility(View.VISIBLE);
            updateDialog.cancelView.setText(R.string.cancel);
            updateDialog.cancelView.setTextColor(getResources().getColor(
                    R.color.text_color_btn_base_popu));
            updateDialog.cancelView
                    .setBackgroundResource(R.drawable.shape_base_popu_btn_bg);
        }
    }

    /**
     * Matches addresses case-insensitively. A null device counts as listed, so the caller never
     * adds it.
     */
    private boolean isDeviceListed(BluetoothDevice device) {
        boolean listed = false;
        if (device != null) {
            for (int i = 0; i < scanResults.size(); i++) {
                if (((ScanDevice) scanResults.get(i)).getDevice().getAddress()
                        .equalsIgnoreCase(device.getAddress())) {
                    listed = true;
                    break;
                }
            }
        } else {
            listed = true;
        }
        return listed;
    }

    /**
     * 去掉mac的:符号
     */
    private String stripColons(String mac) {
        return mac != null ? mac.replaceAll(":", "") : "";
    }

    /**
     * API 16 is needed for View.setBackground. Pager listeners and the two indicator dots are
     * wired up here; the dot count matches the adapter's getCount of 2.
     */
    @TargetApi(16)
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.device_viewpager);
        viewPager.setAdapter(new DevicePagerAdapter());
        final View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        batteryProgress = ((DeviceBetrryCircleProgress) findViewById(R.id.handpro));
        searchView = ((RarderViewSeach) findViewById(R.id.seach_view));
        raderView = ((RaderView) findViewById(R.id.rader_view));
        connectLayout = ((RelativeLayout) findViewById(R.id.connect));
        connectText = ((TextView) findViewById(R.id.connect_text));
        disconnectText = ((TextView) findViewById(R.id.descennect));
        resultList = ((ListView) findViewById(R.id.seach_result));
        deviceNameText = ((TextView) findViewById(R.id.Device_name));
        pageIndicator = ((LinearLayout) findViewById(R.id.lownote));

        resultList.setOnItemClickListener(this);
        connectLayout.setOnClickListener(this);
        disconnectText.setOnClickListener(this);

        disconnectText.setVisibility(View.GONE);
        // -2 is WRAP_CONTENT. Both dots share this params object, each with a 10-pixel left
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(10, 0, 0, 0);
        for (int i = 0; i < 2; i++) {
            ImageView imagepot = new ImageView(
                    this.getApplicationContext());

            imagepot.setBackground(getResources().getDrawable(
                    R.drawable.ad_selector));
            imagepot.setLayoutParams(lp);
            pageIndicator.addView(imagepot);
        }
        // The pressed state draws the dot for the current page through ad_selector; page 0 is
        // selected at start.
        pageIndicator.getChildAt(0).setPressed(true);
        pageIndicator.getChildAt(1).setPressed(false);
    }

    /**
     * Marks the screen as connecting so the connect button ignores taps meanwhile. Request code
     * 100 ties the result to doSomething and doFailSomething below.
     */
    private void requestPermissions() {
        connecting = true;
        PermissionHelper.requestPermissions(this, 100, new String[]{
                "android.permission.BLUETOOTH",
                "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"});
    }

    @TargetApi(18)
    private void toggleBluetoothState() {
        if (bleSupported) {
            String noBluetooth = ResourceUtil.getString(
                    this.getApplicationContext(),
                    R.string.Binding_nobelu);
            if (!getPackageManager().hasSystemFeature(
                    "android.hardware.bluetooth_le")) {
                Toast.makeText(
                        this,
                        ResourceUtil.getString(this
                                        .getApplicationContext(),
                                R.string.Binding_belu), 0)
                        .show();
            }
            final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService("bluetooth");

            BluetoothAdapter mBluetoothAdapter = mBluetoothManager
                    .getAdapter();

            if (mBluetoothAdapter == null) {
                Toast.makeText(this, noBluetooth, 0).show();
            } else {
                if (toggleBluetooth) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                    toggleBluetooth = false;
                } else {
                    BluetoothAdapter.getDefaultAdapter().disable();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter()
                                    .enable();
                        }
                    }, 1000L);
                }
            }
        }
    }

    /**
     * Any existing connection is closed and cleared from the application first, so the search
     * starts with no device attached. The scan starts only if the adapter is already on, but the
     * list adapter is bound either way.
     */
    private void searchDevices() {
        DebugLog.log("devlog0608", "SeachDevice()"
                + BluetoothAdapter.getDefaultAdapter().isEnabled());

        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.disconnect();
            MyApplication.getInstance().commandSender = null;
        }
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            setScanning(true, 30000L);
            DebugLog.log("devlog0608", "scanLeDevice()");
        }
        deviceAdapter = new BluetoothDeviceAdapter(this, scanResults);
        resultList.setAdapter(deviceAdapter);
    }

    /**
     * Builds the pid list, the comparator and the scan callback. The callback moves each result
     * onto the UI thread, because the flags, the list and the views it touches belong to that
     * thread.
     */
    @TargetApi(18)
    private void initScanCallback() {
        if (bleSupported) {
            String[] xiaomi = getResources().getStringArray(
                    R.array.pid_array);
            Collections.addAll(supportedPids, xiaomi);
            comparator = new SignalComparator();
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                public void onLeScan(final BluetoothDevice device,
                                     final int rssi, final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @TargetApi(18)
                        public void run() {
                            isSupportedDevice = false;
                            String pid = null;
                            // Looks for a -1 (0xFF) byte directly after a 7, 13 or 27; the two
                            // bytes after it, in reverse order, form the pid. For example ..., 7,
                            // -1, 0x31, 0x41 gives the bytes {0x41, 0x31}, which is "A1". The
                            // first match ends the loop, and the bound i + 2 < length keeps both
                            // reads inside the record.
                            for (int i = 1; i + 2 < scanRecord.length; i++) {
                                if (scanRecord[i] == -1
                                        && ((scanRecord[(i - 1)] == 7) || (scanRecord[(i - 1)] == 13))) {
                                    byte[] pidArray = new byte[2];
                                    pidArray[0] = scanRecord[(i + 2)];
                                    pidArray[1] = scanRecord[(i + 1)];
                                    pid = new String(pidArray);
                                    if (supportedPids.contains(pid)) {
                                        isSupportedDevice = true;
                                    }
                                    break;
                                }
                                if ((scanRecord[i] == -1)
                                        && (scanRecord[(i - 1)] == 27)) {
                                    byte[] pidArray = new byte[2];
                                    pidArray[0] = scanRecord[(i + 2)];
                                    pidArray[1] = scanRecord[(i + 1)];
                                    pid = new String(pidArray);
                                    if (supportedPids.contains(pid)) {
                                        isSupportedDevice = true;
                                    }
                                    break;
                                }
                            }
                            bindMac = PrefsStore.getString(getApplicationContext(),
                                    "BINDDEVICEMAC", "");
                            // List mode. A device is added only if it is new, has a name and
                            // carries a supported pid, and the list is re-sorted after each
                            // addition.
                            if (!autoConnectPending) {
                                if ((!isDeviceListed(device))
                                        && (device != null)
                                        && (device.getName() != null)) {
                                    if (isSupportedDevice) {
                                        final ScanDevice scanDevice = new ScanDevice(
                                                device, rssi, pid);

                                        scanResults.add(scanDevice);
                                        Collections.sort(scanResults, comparator);
                                        if (deviceAdapter != null) {
                                            deviceAdapter
                                                    .notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                if (isSupportedDevice) {
                                    if (!bindMac.isEmpty()) {
                                        if (bindMac
                                                .contentEquals(stripColons(device
                                                        .getAddress()))) {
                                            autoConnectPending = false;
                                            BluetoothAdapter.getDefaultAdapter().stopLeScan(
                                                    leScanCallback);
                                            applyProtocolUuids(pid);
                                            handler.postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            MyApplication
                                                                    .getInstance().commandSender = new BleConnection(
                                                                    MyApplication
                                                                            .getInstance(),
                                                                    device);
                                                            MyApplication
                                                                    .getInstance().commandSender
                                                                    .setBroadcastListener(DeviceCotroller20160729.this);
                                                        }
                                                    }, 500L);
                                            reportBoundDevice(pid, device);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Connected view: shows the battery ring, the pager and the disconnect text, and hides the
     * radar, the search animation and the result list.
     */
    private void showConnectedLayout() {
        batteryProgress.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        disconnectText.setVisibility(View.VISIBLE);
        connectText.setVisibility(View.VISIBLE);
        raderView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    /**
     * Writes the fixed 6-byte type-48 packet whose reply is parsed as the firmware version in the
     * Handler. It calls commandSender directly, so it relies on a live connection.
     */
    private void queryBattery() {
        MyApplication.getInstance().commandSender.write(
                AppConstants.writeService, AppConstants.writeCharacteristic, new byte[]{95,
                        96, 48, 1, 0, -16});
    }

    /**
     * Type byte 40 matches the battery reply parsed in the Handler.
     */
    private void requestBatteryLevel() {
        MyApplication.getInstance().sendCommand(6, (byte) 40);
    }

    /**
     * The bytes -43, 0, 20 match the interval reply the Handler waits for.
     */
    private void requestConnectionInterval() {
        MyApplication.getInstance().sendCommand(20, (byte) -43,
                (byte) 0, (byte) 20);
    }

    /**
     * Closes and clears the shared connection, clears the global connected flag and restores the
     * search view with the default device name. It also clears connecting, so the connect button
     * works again.
     */
    private void showDisconnectedState() {
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.disconnect();
            MyApplication.getInstance().commandSender = null;
        }
        MainActivity.connected = false;
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        batteryProgress.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        raderView.setVisibility(View.VISIBLE);
        connectText.setText(getString(R.string.device_controller_text11));
        connecting = false;
        connectText.setTextSize(14);
        deviceNameText.setText(getString(R.string.sporthead_tv_head));
        disconnectText.setVisibility(View.GONE);
    }

    /**
     * Overwrites today's MainTable row, found by SportDate, with zero totals and marks it not
     * uploaded and needing a detail refresh; then deletes today's DetialTable rows. The date field
     * is whole days since the epoch, for example 864,000,000 ms / 86,400,000 gives "10".
     */
    private void resetTodayRecord() {
        MainTable mainTab = new MainTable();
        mainTab.setSportDate(TimeUtils.todayDate());
        mainTab.setdate(System.currentTimeMillis() / 86400000L + "");
        mainTab.setCarolineTotal("0");
        mainTab.setQuantityTotal("0");
        mainTab.setMaxSpeed("0");
        mainTab.setSportDuration("0");
        mainTab.setSession("0");
        mainTab.setPickTimes("0");
        mainTab.setParryTimes("0");
        mainTab.setEmptyTimes("0");
        mainTab.setSmashTimes("0");
        mainTab.setDriveTimes("0");
        mainTab.setCutTimes("0");
        mainTab.setHighFarTimes("0");
        mainTab.setTotalTimes("0");
        mainTab.setSmashSpeed("0");
        mainTab.setIsUpLoaded("0");
        mainTab.setIsDetialUpLoaded("0");
        mainTab.setIsNeedRefreshDetial("1");
        // formatDate takes seconds. Splitting on the space keeps the date part, which then gives
        // the "year-week" key.
        String presentDate = TimeUtils.formatDate(System.currentTimeMillis() / 1000L)
                .split(" ")[0];
        mainTab.setWeekofYear(TimeUtils.getYear(presentDate) + "-" + TimeUtils.getWeekOfYear(presentDate));

        DataBaseUtils.updata(mainTab, "SportDate", mainTab.getSportDate());
        DataBaseUtils.deleteByColumn(DetialTable.class, "SportDate",
                mainTab.getSportDate());
    }

    /**
     * Used after the close command (case 3): two seconds later the screen drops the connection and
     * shows the search view.
     */
    public void resetAfterDelay() {
        handler.postDelayed(new Runnable() {
            public void run() {
                showDisconnectedState();
            }
        }, 2000L);
    }

    /**
     * Branches on intent.getAction() and ignores the action and value parameters.
     */
    @Override
    @TargetApi(18)
    public void onBleBroadcast(Context context, Intent intent, String action,
                                     String value) {
        String recvAction = intent.getAction();

        // Once connected, the scan is stopped and list taps are allowed again.
        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED"
                .equals(recvAction)) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(
                    leScanCallback);
            DebugLog.log("devlog0608", "连接成功");
            itemClickBusy = false;
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED"
                .equals(recvAction)) {
            if (MyApplication.getInstance().isSyncing) {
                ToastUtils2.show(MyApplication.getInstance(),
                        R.string.reset, 0);

                showDisconnectedState();
                MyApplication.getInstance().isSyncing = false;
            }
            DebugLog.log("devlog0608", "断开连接");
            MainActivity.connected = false;
            MyApplication.getInstance().isConnected = false;
            showDisconnectedState();
            itemClickBusy = false;
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(recvAction)
                && !MyApplication.getInstance().isSyncing) {
            if ((MyApplication.getInstance().commandSender != null)
                    && (MyApplication.getInstance().commandSender.deviceName != null)
                    && (!TextUtils.isEmpty(MyApplication.getInstance().commandSender.deviceName
                    .trim()))) {
            }
            DebugLog.log("devlog0608", "服务连接成功");
            itemClickBusy = false;
            connectText.setVisibility(View.GONE);
            MainActivity.connected = true;
            Toast.makeText(this, getString(R.string.mainactivity_text1), 0).show();
            if (MyApplication.getInstance().commandSender != null) {
                MyApplication.getInstance().commandSender.enableNotification(
                        AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
                if (MyApplication.getInstance().commandSender.deviceName == null) {
                    MyApplication.getInstance().commandSender.deviceName = "";
                }
                // The row for this address may have no MAC yet; in that case the name from the
                // live connection is shown instead of the stored one.
                DeviceConnectNoteTable dc = (DeviceConnectNoteTable) DataBaseUtils
                        .selectTimeOfDevice(
                                DeviceConnectNoteTable.class,
                                MyApplication.getInstance().commandSender.deviceAddress
                                        .trim());

                if (dc.getDeviceMac() != null) {
                    deviceNameText
                            .setText(dc.getDeviceName().trim());
                } else {
                    deviceNameText
                            .setText(MyApplication.getInstance().commandSender.deviceName
                                    .trim());
                }
                // The default "1" never equals a real address, so the first connection counts as a
                // device change and records the new MAC, a time text and the day number (seconds /
                // 86400).
                boolean statusmac = PrefsStore.getString(this, "MyHisDeviceMac",
                        "1")
                        .contentEquals(
                                MyApplication.getInstance().commandSender.deviceAddress);
                if (!statusmac) {
                    MyApplication.getInstance().sameDevice = false;
                    PrefsStore
                            .putString(this, "MyHisDeviceMac",
                                    MyApplication
                                            .getInstance().commandSender.deviceAddress);
                    PrefsStore.putString(this, "MyMacChangeTime",
                            TimeUtils.currentTimeText());
                    PrefsStore.putInt(MyApplication.getInstance(),
                            "changedevicetime",
                            (int) (TimeUtils.currentSeconds() / 86400L));
                }
                PrefsStore.putString(context, "BINDDEVICENAME",
                        MyApplication.getInstance().commandSender.deviceName.trim());
                // A device named KL_DFU gets an update check that shows the latest-version dialog
                // too. The method returns early here, so no battery polling, note saving or event
                // posting happens for it.
                if ((MyApplication.getInstance().commandSender.deviceName != null)
                        && (MyApplication.getInstance().commandSender.deviceName
                        .contentEquals("KL_DFU"))) {
                    checkFirmwareUpdate(true);
                    return;
                }
            }
            // While the application is locked the delayed interval/battery task is not posted, but
            // the direct battery request at the end still goes out.
            if (!MyApplication.getInstance().isLocked) {
                handler.postDelayed(nhModelTask, 1000L);
            }
            // Saves or updates the note for this address with its name and the connect time in
            // milliseconds.
            if (MyApplication.getInstance().commandSender != null) {
                DeviceConnectNoteTable mDeviceConnectNoteTable = new DeviceConnectNoteTable();
                mDeviceConnectNoteTable
                        .setDeviceMac(MyApplication.getInstance().commandSender.deviceAddress
                                .trim());
                mDeviceConnectNoteTable
                        .setDeviceName(MyApplication.getInstance().commandSender.deviceName);
                mDeviceConnectNoteTable.setLastConTime(Long
                        .toString(new Date().getTime()));
                DataBaseUtils.updataDeviceAddress(
                        mDeviceConnectNoteTable,
                        MyApplication.getInstance().commandSender.deviceAddress
                                .trim());
            }
            handler.sendEmptyMessageDelayed(1, 2000L);
            EventBus.getDefault().post(
                    new EventMessage("", 1, 61));
            requestBatteryLevel();
        } else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE"
                .equals(recvAction)
                && intent.getStringExtra("com.rfstar.kevin.service.characteristic")
                .contains(AppConstants.dataCharacteristic)) {
            byte[] data = intent
                    .getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");

            // The Handler reads indices 0..2 with no length check, so packets of 3 bytes or fewer
            // are dropped here.
            if (data == null || data.length <= 3) {
                return;
            }
            // Every packet is forwarded, including the type -91 replies handled below.
            Message msg = Message.obtain();
            msg.obj = data;
            handler.sendMessage(msg);
            // Command confirmations: 4 (clear) only shows a toast. 5 (reset) also sets isSyncing,
            // which makes the next disconnect show the reset toast and skips the
            // services-discovered branch until it is cleared.
            if ((data[0] == 95) && (data[1] == 96) && (data[2] == -91)) {
                boolean validPacket = ByteUtils.verifyChecksum(data);
                if (validPacket) {

                    switch (data[3]) {
                        case 4:
                            Toast.makeText(
                                    this,
                                    ResourceUtil
                                            .getString(this
                                                    .getApplicationContext(),
                                                    R.string.SettingActivity_clearing),
                                    0).show();
                            break;
                        case 5:
                            Toast.makeText(
                                    this,
                                    ResourceUtil
                                            .getString(this
                                                    .getApplicationContext(),
                                                    R.string.SettingActivity_REVERSEING),
                                    0).show();
                            MyApplication.getInstance().isSyncing = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Saves the colon-less MAC under BINDDEVICEMAC when the raw response contains "ret":"0", and
     * empties that preference on network failure. The cookie store comes from ByteUtils.
     */
    public void uploadBinding(final Context context, final String mac,
                              final String bindname) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams requestParams = new LanguageRequestParams();
        requestParams.addBodyParameter("mac", stripColons(mac));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://appserv.vendor.example/HardwareController/bindHardware",
                requestParams, new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        PrefsStore.putString(context, "BINDDEVICEMAC", "");
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result;
                        if (json.contains("\"ret\":\"0\"")) {
                            PrefsStore.putString(context,
                                    "BINDDEVICEMAC",
                                    stripColons(mac));
                        }
                    }
                });
    }

    /**
     * regionCode is set even when oemType is null, and only then does the method return. The order
     * of checks matters: startsWith "A" or "N" wins before contains "KU" or "M", so "NM" takes the
     * N profile. A code matching none of them keeps the UUIDs set earlier.
     */
    public void applyProtocolUuids(String oemType) {
        MyApplication.getInstance().regionCode = oemType;
        if (oemType == null) {
            return;
        }
        if (oemType.startsWith("A")) {
            AppConstants.notifyService = "1000";
            AppConstants.notifyCharacteristic = "3000";
            AppConstants.dataCharacteristic = "0003";
            AppConstants.writeService = "1000";
            AppConstants.writeCharacteristic = "2000";
        } else if (oemType.startsWith("N")) {
            AppConstants.notifyService = "1000";
            AppConstants.notifyCharacteristic = "3000";
            AppConstants.dataCharacteristic = "0003";
            AppConstants.writeService = "1000";
            AppConstants.writeCharacteristic = "2000";
        } else if (oemType.contains("KU")) {
            AppConstants.notifyService = "ffe0";
            AppConstants.notifyCharacteristic = "ffe4";
            AppConstants.writeService = "ffe5";
            AppConstants.writeCharacteristic = "ffe9";
            AppConstants.dataCharacteristic = "ffe4";
        } else if (oemType.contains("M")) {
            AppConstants.notifyService = "ffe0";
            AppConstants.notifyCharacteristic = "ffe4";
            AppConstants.writeService = "ffe5";
            AppConstants.writeCharacteristic = "ffe9";
            AppConstants.dataCharacteristic = "ffe4";
        }
    }

    /**
     * Reports the pid, phone type, colon-less MAC and trimmed name to the server; the response is
     * only logged.
     */
    protected void reportBoundDevice(String oemType, BluetoothDevice bleDevice) {
        String devName = bleDevice.getName();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("oemType", oemType);
        params.addBodyParameter("phoneType", "Android");
        params.addBodyParameter("mac", stripColons(bleDevice.getAddress()));
        params.addBodyParameter("deviceName",
                devName != null ? devName.trim() : "");
        LogUtils.i(devName + "  ");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://appserv.vendor.example/HardwareController/bindUserOemType",
                params, new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i(arg0.result);
                        boolean isSuccess = arg0.result.contains("\"ret\":\"0\"");
                        if (isSuccess) {
                        }
                    }
                });
    }

    /**
     * With no connection the packet is not sent and a toast appears instead.
     */
    public void sendData(byte[] tempBytes) {
        if (MyApplication.getInstance().commandSender != null)
            MyApplication.getInstance().commandSender.write(
                    AppConstants.writeService, AppConstants.writeCharacteristic, tempBytes);
        else
            Toast.makeText(
                    this,
                    ResourceUtil.getString(this.getApplicationContext(),
                            R.string.CheckMotionActivity_text1), 0).show();
    }

    public String bytesToString(byte[] bytes) {
        String temp = "";
        int i = 0;
        for (int len = bytes.length; i < len; i++) {
            temp = temp + (char) bytes[i];
        }
        return temp;
    }

    /**
     * Sends the same server call as reportBoundDevice, using the live connection's address and
     * name. It is called after a rename reply, so commandSender and its deviceName must be set.
     */
    protected void reportCurrentDevice() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("oemType",
                MyApplication.getInstance().regionCode);
        params.addBodyParameter("phoneType", "Android");
        params.addBodyParameter("mac",
                stripColons(MyApplication.getInstance().commandSender.deviceAddress));
        params.addBodyParameter("deviceName",
                MyApplication.getInstance().commandSender.deviceName.trim());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://appserv.vendor.example/HardwareController/bindUserOemType",
                params, new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        boolean isSuccess = arg0.result.contains("\"ret\":\"0\"");
                        if (isSuccess) {
                        }
                    }
                });
    }

    @PermissionDenied(requestCode = 100)
    public void doFailSomething() {
        Toast.makeText(this, "Permission is not granted", 0).show();
    }

    /**
     * Turns Bluetooth on (or restarts it), then five seconds later message 22 builds the scan
     * callback and starts the search.
     */
    @PermissionGranted(requestCode = 100)
    public void doSomething() {
        toggleBluetoothState();
        handler.sendEmptyMessageDelayed(22, 5000L);
    }

    /**
     * Results go to PermissionHelper; the annotated methods above carry the same request code 100
     * used in requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Request code 0 is the update activity, and result 100 from it starts auto-connect.
     * showDisconnectedState clears connecting and the connected flag just before the simulated
     * tap, so only the fast-click check can still block the new scan.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0) && (resultCode == 100)) {
            autoConnectPending = true;
            showDisconnectedState();
            connectLayout.performClick();
            DebugLog.log("devlog0608", "onActivityResult");
        }
    }

    /**
     * Connect is ignored within 2 s of the last fast click, while connecting, or while connected.
     * Otherwise it switches to the search view and clears old results; the scan itself starts
     * after the permission and Bluetooth steps. Disconnect acts only when a connection exists.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect:
                if ((ByteUtils.isFastClick(2000L)) || (connecting)
                        || (MainActivity.connected)) {
                    return;
                }
                raderView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                connectText.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.GONE);
                scanResults.clear();
                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
                requestPermissions();
                break;
            case R.id.descennect:
                if (MyApplication.getInstance().commandSender != null) {
                    showDisconnectedState();
                }
                break;
        }
    }

    /**
     * Sorts by descending RSSI, so a device at -40 comes before one at -70. Equal values return 0.
     */
    class SignalComparator implements Comparator {
        private SignalComparator() {
        }

        public int compareBySignal(ScanDevice a, ScanDevice b) {
            int signalA = a.getRssi();
            int signalB = b.getRssi();
            if (signalA > signalB) {
                return -1;
            }
            if (signalA < signalB) {
                return 1;
            }
            return 0;
        }

        public int compare(Object o1, Object o2) {
            return compareBySignal((ScanDevice) o1,
                    (ScanDevice) o2);
        }
    }

    /**
     * Two pages: page 0 holds the device operation buttons and page 1 the guide links. The outer
     * layout fields are filled when each page is created, and every button shares this adapter's
     * click handler.
     */
    class DevicePagerAdapter extends PagerAdapter implements View.OnClickListener {
        DevicePagerAdapter() {
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return 2;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View mconView = null;
            if (position == 0) {
                mconView = View.inflate(
                        DeviceCotroller20160729.this
                                .getApplicationContext(),
                        R.layout.device_controller_view_one, null);
                restartLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.restart));
                closeLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.close));
                updateLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.updata));
                clearLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.clear));
                resetLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.reset));
                qtLayout = ((RelativeLayout) mconView.findViewById(R.id.qt));
                // INVISIBLE hides the help entry but keeps its space in the layout.
                if (MyApplication.getInstance().useChineseName) {
                    qtLayout.setVisibility(View.INVISIBLE);
                }
                restartLayout.setOnClickListener(this);
                closeLayout.setOnClickListener(this);
                updateLayout.setOnClickListener(this);
                clearLayout.setOnClickListener(this);
                resetLayout.setOnClickListener(this);
                qtLayout.setOnClickListener(this);
                container.addView(mconView);
            } else if (position == 1) {
                mconView = View.inflate(
                        DeviceCotroller20160729.this
                                .getApplicationContext(),
                        R.layout.device_controller_view_two, null);
                rumenLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.rumen));
                installLayout = ((RelativeLayout) mconView
                        .findViewById(R.id.install));
                rumenLayout.setOnClickListener(this);
                installLayout.setOnClickListener(this);
                container.addView(mconView);
            }
            return mconView;
        }

        /**
         * Operation buttons open the shared confirm dialog and then record which command confirm
         * should send.
         */
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.restart:
                    showOperationDialog("",
                            getString(R.string.popuwindow_mydevice_text9),
                            false);
                    pendingCommand = 2;
                    break;
                case R.id.close:
                    showOperationDialog("",
                            getString(R.string.popuwindow_mydevice_text10),
                            false);
                    pendingCommand = 3;
                    break;
                case R.id.updata:
                    // Update is allowed when the battery level is above 20 or below 0; levels
                    // 0..20 show the low-battery toast.
                    if ((MyApplication.getInstance().batteryLevel > 20)
                            || (MyApplication.getInstance().batteryLevel < 0)) {
                        checkFirmwareUpdate(true);
                    } else {
                        ToastUtils2.show(
                                DeviceCotroller20160729.this
                                        .getApplicationContext(),
                                R.string.Low_Battery, 0);
                    }
                    break;
                case R.id.clear:
                    showOperationDialog(
                            "",
                            ResourceUtil.getString(
                                    DeviceCotroller20160729.this
                                            .getApplicationContext(),
                                    R.string.SettingActivity_clear),
                            false);

                    pendingCommand = 4;
                    break;
                case R.id.reset:
                    showOperationDialog(
                            "",
                            ResourceUtil.getString(
                                    DeviceCotroller20160729.this
                                            .getApplicationContext(),
                                    R.string.SettingActivity_REVERSE),
                            false);

                    // For profiles whose data characteristic is not "0003" (the ffe4 profiles), a
                    // read of ff93 on service ff90 is also issued.
                    if ((!AppConstants.dataCharacteristic.contentEquals("0003"))
                            && (MyApplication.getInstance().commandSender != null)) {
                        MyApplication.getInstance().commandSender.read(
                                "ff90", "ff93");
                    }
                    pendingCommand = 5;
                    break;
                case R.id.rumen:
                    intent = new Intent(DeviceCotroller20160729.this
                            .getApplicationContext(), RumenActivity.class);
                    startActivity(intent);
                    break;
                case R.id.install:
                    intent = new Intent(DeviceCotroller20160729.this
                            .getApplicationContext(), AnzhuangActivity.class);
                    startActivity(intent);
                    break;
                case R.id.qt:
                    intent = new Intent(DeviceCotroller20160729.this
                            .getApplicationContext(), DataWebActivity.class);
                    intent.putExtra("url",
                            "https://helpdesk.example/support/solutions");
                    intent.putExtra("title", getString(R.string.question));
                    intent.putExtra("sign", "question");
                    startActivity(intent);
                    break;
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener() {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Keeps exactly one indicator dot pressed, the one for the selected page.
         */
        public void onPageSelected(int postion) {
            switch (postion) {
                case 0:
                    pageIndicator.getChildAt(0).setPressed(true);
                    pageIndicator.getChildAt(1).setPressed(false);
                    break;
                case 1:
                    pageIndicator.getChildAt(1).setPressed(true);
                    pageIndicator.getChildAt(0).setPressed(false);
                    break;
            }
        }
    }

    /**
     * Stops any scan and removes every pending handler task (scan timeout, delayed connection,
     * polling) so none of them runs after the views are gone.
     */
    @Override
    @TargetApi(18)
    protected void onDestroy() {
        if (bleSupported && leScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        }
        handler.removeCallbacksAndMessages(null);
        scanResults.clear();
        super.onDestroy();
    }

    /**
     * Detached here and attached again in onResume, so GATT broadcasts during the pause do not
     * reach this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.setBroadcastListener(null);
        }
    }

    /**
     * Set on a list tap and cleared by the connected, disconnected or services-discovered
     * broadcast, so further taps are ignored until one of those arrives.
     */
    private boolean itemClickBusy = false;

    /**
     * The size check guards against taps on stale rows. Sets the UUIDs from the entry's pid,
     * creates the connection 500 ms later and reports the device. If the colon-less address
     * differs from the stored binding (ignoring case), it uploads and saves the new binding,
     * clears the paused and same-device flags, and stores the day number.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (scanResults.size() > position && !itemClickBusy) {
            itemClickBusy = true;
            ScanDevice scanDevice = scanResults.get(position);
            if (scanDevice != null) {
                final BluetoothDevice device = scanDevice.getDevice();
                applyProtocolUuids(scanDevice.getPid());
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        MyApplication.getInstance().commandSender = new BleConnection(
                                MyApplication.getInstance(), device);
                        MyApplication.getInstance().commandSender.setBroadcastListener(DeviceCotroller20160729.this);
                    }
                }, 500L);
                reportBoundDevice(scanDevice.getPid(), scanDevice.getDevice());
                String boundAddress = PrefsStore.getString(this, "BINDDEVICEMAC");
                if (!stripColons(device.getAddress())
                        .equalsIgnoreCase(boundAddress)) {
                    uploadBinding(getApplicationContext(), device.getAddress(),
                            device.getName());
                    MyApplication.getInstance().isPaused = false;
                    MyApplication.getInstance().sameDevice = false;
                    PrefsStore
                            .putString(MyApplication.getInstance(), "BINDDEVICEMAC",
                                    stripColons(device.getAddress()));
                    PrefsStore.putInt(MyApplication.getInstance(),
                            "changedevicetime",
                            (int) (TimeUtils.currentSeconds() / 86400L));
                }
                DebugLog.log("devlog0608", "点击连接");
                connectText.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                raderView.setVisibility(View.VISIBLE);
                connectText.setText(R.string.connecting);
                connecting = true;
                connectText.setTextSize(14);
            }
        }
    }

    /**
     * Reattaches the listener and redraws the connected view from the stored battery level.
     * Exactly 120 shows the status string, other values above 100 show "100%", and a fresh battery
     * request then updates the display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.setBroadcastListener(this);
        }
        if (MainActivity.connected) {
            showConnectedLayout();
            if (MyApplication.getInstance().batteryLevel > 100) {
                if ((MyApplication.getInstance().batteryLevel == 120)) {
                    connectText.setText(getString(R.string.sportfragment_text));
                    connectText.setTextSize(20);
                } else {
                    connectText.setText(100 + "%");
                    connectText.setTextSize(46);
                }
            } else {
                connectText.setText(
                        MyApplication.getInstance().batteryLevel + "%");
                connectText.setTextSize(46);
            }
            batteryProgress.setCurCount(MyApplication.getInstance().batteryLevel, 100);
            connectText.setTypeface(MyApplication.getInstance().mathTypeface);
            if (MyApplication.getInstance().commandSender != null) {
                deviceNameText.setText(MyApplication.getInstance().commandSender.deviceName.trim());
            }
            requestBatteryLevel();
        }
    }
}
