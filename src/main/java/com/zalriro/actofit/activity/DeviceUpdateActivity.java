/*
 * Drives a firmware update of the bound Bluetooth LE device. It asks a server for the newest
 * version, downloads the file, and sends it in one of two ways. When
 * AppConstants.dataCharacteristic is "0003" it uses the Nordic DfuService, and progress comes back
 * as local broadcasts. Otherwise it writes 128-byte packets itself: each notification from the
 * device moves a small send state machine forward. All device replies, timeouts and delayed steps
 * go through one Handler, so they run in order on the main thread. The UI follows updateState: 0
 * ready, 1 updating, 2 failed, 3 finished, 4 rescanning.
 */
package com.zalriro.actofit.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.UpdatedeviceBean;
import com.zalriro.actofit.views.CircleProgressBar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

import unnamed.AppConstants;
import unnamed.BleBroadcastHelper;
import unnamed.BleConnection;
import unnamed.ByteCodec;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.LanguageRequestParams;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.TextPulseAnimator;
import unnamed.ToastUtils2;

/**
 * Screen that owns the update flow; it listens to the shared BleConnection in
 * MyApplication.commandSender and acts as ByteCodec's packet sink.
 */
public class DeviceUpdateActivity extends Activity
        implements View.OnClickListener, BleBroadcastHelper.BleBroadcastListener, ByteCodec.PacketSendCallback {
    /**
     * Index of the next firmware packet to send in the packet path; reset to 1 before each
     * transfer and after the last data packet.
     */
    int packetIndex = 1;
    /**
     * Local copy of the downloaded firmware; deleted when the user leaves from the failed or
     * finished state.
     */
    File firmwareFile;
    /**
     * Absolute path of the firmware, set only below API 24; it is static, so it outlives this
     * activity and keeps the last value written.
     */
    public static String firmwarePath = null;
    private String initFilePath = null;
    /**
     * Content URI of the firmware, set only on API 24 and above; passed to DfuService together
     * with firmwarePath.
     */
    private Uri fileUri = null;
    private Uri initFileUri = null;
    private String deviceAddress;

    private Context context;

    /**
     * Drives updateViewForState, the update button and back handling: 0 ready, 1 updating, 2
     * failed, 3 finished, 4 rescanning.
     */
    private int updateState = 0;
    private boolean updating = false;
    private boolean updateFinished = false;
    /**
     * DFU retries used so far; one counter is shared by the error and log branches of dfuReceiver.
     */
    private int retryCount = 0;

    private CircleProgressBar progressBar;

    private TextView progressText;


    private TextView resultText;
    private ImageView resultIcon;
    private TextView tipsText;
    private TextView updateButton;
    private TextPulseAnimator progressAnimator;


    /**
     * Version to compare with the server's. The default here is replaced by "0.0.1" for supported
     * models, and by the six characters a version reply from the device carries.
     */
    private String currentVersion = ("120");
    private String latestVersion;
    private String downloadUrl;
    private String fileName;

    /**
     * Set once the download has been read into firmwareBytes; the Begin button starts nothing
     * until then.
     */
    private boolean firmwareReady = false;
    /**
     * Set when the server reports nothing newer; it makes the Begin button show a toast instead of
     * updating.
     */
    private boolean upgradeRequired = false;
    /**
     * Set by sendInitPacket; data notifications reach handleDeviceResponse only after this.
     */
    private boolean transferring = false;
    private Handler handler;

    private Gson gson;
    private MyApplication app;
    /**
     * Whole firmware image read from the download; handleDeviceResponse slices it into 128-byte
     * packets.
     */
    private byte[] firmwareBytes;


    /**
     * How many packets past the full 128-byte blocks the packet loop runs to, based on whether the
     * image ends on a block boundary.
     */
    private int extraPacketCount;
    /**
     * Packet-path phase: 0 waits for the start reply, 1 sends data packets, 2 sends the closing
     * packet.
     */
    int sendPhase = 0;
    /**
     * Region codes from R.array.xiaoyu_three; membership picks the "0.0.1" default version and the
     * zip MIME type for DfuService.
     */
    private List<String> supportedModels = new ArrayList();

    /**
     * Loops back into enableBluetoothThenScan, so scanning waits in 2-second steps until the
     * adapter reports enabled.
     */
    private Runnable scanRetryTask = new Runnable() {
        @Override
        public void run() {
            enableBluetoothThenScan();
        }
    };

    /**
     * Picks the bound device out of LE scan results and opens a new shared connection to it; the
     * resulting GATT broadcasts arrive in onBleBroadcast.
     */
    @SuppressLint({"NewApi"})
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @SuppressLint({"NewApi"})
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks can arrive off the main thread, so the match and the connection setup
            // run on the UI thread.
            DeviceUpdateActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    String binddevice_mac = PrefsStore.getString(DeviceUpdateActivity.this.getApplicationContext(), "BINDDEVICEMAC", "");
                    // The stored MAC has no colons, so the scanned address is stripped before
                    // comparing; an empty stored value never matches.
                    if (!binddevice_mac.isEmpty() && binddevice_mac.contentEquals(DeviceUpdateActivity.this.removeColons(device.getAddress()))) {
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(DeviceUpdateActivity.this.leScanCallback);
                        // Stopping the scan first means only the first matching result creates a
                        // connection.
                        DeviceUpdateActivity.this.app.commandSender = new BleConnection(DeviceUpdateActivity.this, device);
                        DeviceUpdateActivity.this.app.commandSender.setBroadcastListener(DeviceUpdateActivity.this);
                    }
                }
            });
        }
    };

    /**
     * Receives the DfuService broadcasts through LocalBroadcastManager: progress goes to
     * onDfuProgress, while errors and remote DFU errors either retry or end the screen.
     */
    private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                // The part extras default to 1, so a broadcast without them reads as a single-part
                // transfer.
                onDfuProgress(intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0), intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1), intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1));
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                int error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                // Only error codes 133 and 129 are acted on. Retries run while retryCount is 0 to
                // 3, so at most four restarts happen. Any pending restart is removed first so two
                // never overlap.
                if (error == 133 || error == 129) {
                    if (DeviceUpdateActivity.this.retryCount <= 3) {
                        DeviceUpdateActivity.this.retryCount++;
                        DeviceUpdateActivity.this.handler.removeCallbacks(DeviceUpdateActivity.this.dfuRestartTask);
                        DeviceUpdateActivity.this.handler.post(DeviceUpdateActivity.this.dfuRestartTask);
                    } else {
                        ToastUtils2.show(DeviceUpdateActivity.this.context, R.string.updatedevice_false, 0);
                        // Once the retries are used up, Bluetooth is switched off, and after 1
                        // second switched back on before the screen closes with app.isLoading set.
                        BluetoothAdapter.getDefaultAdapter().disable();
                        DeviceUpdateActivity.this.handler.postDelayed(new Runnable() {
                            public void run() {
                                BluetoothAdapter.getDefaultAdapter().enable();
                                DeviceUpdateActivity.this.finish();
                                DeviceUpdateActivity.this.app.isLoading = true;
                            }
                        }, 1000);
                    }
                }
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG".equals(action)) {
                String message = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO");
                // Only log lines containing "Remote DFU error:" are acted on; all other log
                // broadcasts are ignored.
                if (message.contains("Remote DFU error:")) {
                    // An invalid-state error rescans and reconnects after 2 seconds, and leaves
                    // retryCount unchanged.
                    if (message.contains("REMOTE DFU INVALID STATE")) {
                        DeviceUpdateActivity.this.handler.postDelayed(new Runnable() {
                            public void run() {
                                DeviceUpdateActivity.this.enableBluetoothThenScan();
                            }
                        }, 2000);
                    } else if (DeviceUpdateActivity.this.retryCount <= 3) {
                        // Other remote errors use the same retry budget as the error branch, but
                        // the restart waits 2 seconds.
                        DeviceUpdateActivity.this.retryCount++;
                        DeviceUpdateActivity.this.handler.removeCallbacks(DeviceUpdateActivity.this.dfuRestartTask);
                        DeviceUpdateActivity.this.handler.postDelayed(DeviceUpdateActivity.this.dfuRestartTask, 2000);

                    } else {

                        ToastUtils2.show(DeviceUpdateActivity.this.context, R.string.updatedevice_false, 0);
                        BluetoothAdapter.getDefaultAdapter().disable();
                        DeviceUpdateActivity.this.handler.postDelayed(new Runnable() {
                            public void run() {
                                BluetoothAdapter.getDefaultAdapter().enable();
                                DeviceUpdateActivity.this.finish();
                                DeviceUpdateActivity.this.app.isLoading = true;
                            }
                        }, 1000);
                    }
                }
            }
        }
    };

    /**
     * Starts DfuService and then reschedules itself every 5 seconds. It keeps restarting until
     * onDfuProgress, the error handlers or onDestroy remove it.
     */
    Runnable dfuRestartTask = new Runnable() {
        public void run() {
            startDfuService();
            DeviceUpdateActivity.this.handler.postDelayed(this, 5000);
        }
    };

    /**
     * Lists the three DfuService actions that dfuReceiver tells apart.
     */
    private static IntentFilter createDfuIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return intentFilter;
    }

    /**
     * Sets text, icon, progress and button for one updateState value; values outside 0 to 4 change
     * nothing. The button is hidden and made unclickable in states 1 and 4, so it cannot restart a
     * transfer that is already running.
     */
    private void updateViewForState(int state) {
        switch (state) {
            case 0:
                animateTextIn();

                this.resultText.setText(getResources().getString(R.string.gujian_text1) + ":" + latestVersion);
                this.progressText.setText(getString(R.string.device_update_prepare));
                this.progressText.setTextSize(18.0f);

                this.progressText.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.tipsText.setText(R.string.device_update_power_tip);
                this.updateButton.setText(R.string.device_update_begin);
                this.updateButton.setVisibility(View.VISIBLE);
                this.updateButton.setClickable(true);
                this.updateButton.setSelected(true);
                return;
            case 1:
                animateTextIn();
                animateButtonOut();
                this.resultText.setText(getResources().getString(R.string.gujian_text1) + ":" + latestVersion);

                this.progressText.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.tipsText.setText(R.string.device_update_update_tip);
                this.updateButton.setVisibility(View.INVISIBLE);
                this.updateButton.setClickable(false);
                this.updateButton.setSelected(true);
                return;
            // Failure resets the progress ring to 0 and relabels the button, so a tap on it goes
            // to the rescan path in onClick.
            case 2:
                animateTextIn();
                animateButtonIn();
                this.resultText.setText(getResources().getString(R.string.gujian_text1) + ":" + latestVersion);
                this.progressText.setVisibility(View.GONE);
                this.progressBar.setProgress(0);
                this.resultIcon.setBackgroundResource(R.drawable.update_error);
                this.resultIcon.setVisibility(View.VISIBLE);
                this.tipsText.setText(R.string.device_update_false_tip);
                this.updateButton.setText(R.string.device_update_again);
                this.updateButton.setVisibility(View.VISIBLE);
                this.updateButton.setClickable(true);
                this.updateButton.setSelected(true);
                return;
            // Success leaves the button clickable but not selected; in onClick, state 3 deletes
            // the file and closes.
            case 3:
                animateTextIn();
                animateButtonIn();
                this.resultText.setText(getResources().getString(R.string.gujian_text1) + ":" + latestVersion);
                this.progressText.setVisibility(View.GONE);
                this.resultIcon.setBackgroundResource(R.drawable.update_sucess);
                this.resultIcon.setVisibility(View.VISIBLE);
                this.tipsText.setText(R.string.device_update_sucess_tip);
                this.updateButton.setText(R.string.device_update_finish);
                this.updateButton.setVisibility(View.VISIBLE);
                this.updateButton.setClickable(true);
                this.updateButton.setSelected(false);
                return;
            case 4:
                animateTextIn();
                animateButtonOut();
                this.resultText.setText(R.string.device_update_scanble);
                // The pulse covers resultText from its first '.' to its end; if the text has no
                // '.', the start index passed is -1. onPause stops this animator.
                this.progressAnimator = new TextPulseAnimator.Builder().setRange(this.resultText, this.resultText.getText().toString().indexOf('.'), this.resultText.getText().toString().length()).setRepeat(true).setDuration(1000).build();

                this.progressText.setText(getString(R.string.device_update_prepare));
                this.progressText.setTextSize(18.0f);
                this.progressText.setTextColor(getResources().getColor(R.color.yellow_text));
                this.progressText.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.tipsText.setText(R.string.device_update_update_tip);
                this.updateButton.setVisibility(View.INVISIBLE);
                this.updateButton.setClickable(false);
                this.updateButton.setSelected(true);
                return;
            default:
                return;
        }
    }

    /**
     * Maps DfuService progress to the UI. The value -6 is treated as completion and 1 only stops
     * restarts. Values from 0 up set the ring and restart the 1111 watchdog; negatives other than
     * -6 are ignored.
     */
    private void onDfuProgress(int percents, int currentPart, int totalParts) {
        // On completion the view switches to state 3 at once, then after 200 ms the notification
        // with id 283 is cancelled and Bluetooth is cycled off and on with a 1-second gap.
        if (percents == -6) {
            this.progressBar.setProgress(100);
            this.updateState = 3;
            updateViewForState(this.updateState);
            this.updateFinished = true;
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    ((NotificationManager) DeviceUpdateActivity.this.getSystemService("notification")).cancel(283);
                    BluetoothAdapter.getDefaultAdapter().disable();
                    DeviceUpdateActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter().enable();
                            DeviceUpdateActivity.this.setResult(100);
                            DeviceUpdateActivity.this.app.isLoading = true;
                        }
                    }, 1000);
                }
            }, 200);

        } else if (percents == 1) {
            // A report of 1 means the service is running, so the periodic restart is stopped, but
            // the ring is left as it is.
            this.handler.removeCallbacks(this.dfuRestartTask);
        } else if (percents >= 0) {
            // 0 shows the "prepare" label in small text; any other value shows "N%" in large text.
            this.progressBar.setProgress(percents);
            if (percents == 0) {
                this.progressText.setTextSize(18.0f);
                this.progressText.setText(getString(R.string.device_update_prepare));
            } else {
                this.progressText.setTextSize(47.0f);
                this.progressText.setText(percents + "%");
            }
            // Real progress cancels restarts and replaces any pending 1111 watchdog with a
            // 10-second one. If no further progress arrives in time, the handler switches to the
            // failed state.
            if (percents != 0) {
                this.handler.removeCallbacks(this.dfuRestartTask);
                if (this.handler.hasMessages(1111)) {
                    this.handler.removeMessages(1111);
                }
                Message msg = Message.obtain();
                msg.obj = Integer.toString(percents);
                msg.what = 1111;
                this.handler.sendMessageDelayed(msg, 10000);
            } else {
                // A 0 report queues a 60-second watchdog without clearing earlier ones, so several
                // may be pending.
                Message msg = Message.obtain();
                msg.obj = Integer.toString(percents);
                msg.what = 1111;
                this.handler.sendMessageDelayed(msg, 60000);
            }
        }
    }

    /**
     * Handles one reply from the device in the packet path. It updates progress, rearms the 1111
     * watchdog and sends the next packet according to sendPhase. The reply bytes are formatted to
     * a string and compared exactly, so "-06-43" does not also match "-06". Each packet it sends
     * is built from data and param, the file name, and goes through ByteCodec with this activity
     * as callback.
     */
    private void handleDeviceResponse(byte[] response, byte[] data, String param) {

        // Marks an update as running and not finished, so a later 1111 watchdog can still flip the
        // view to failed.
        this.updating = true;
        this.updateFinished = false;

        String responseStr = ByteCodec.formatBytes(response);
        if (this.progressText != null) {

            // Progress counts packets against length/128 + 2. For example, a 1280-byte image gives
            // 10 + 2 = 12, so with packetIndex 6 it shows 600 / 12 = 50%.
            int percent = (this.packetIndex * 100) / ((this.firmwareBytes.length / 128) + 2);
            if (percent == 0) {
                this.progressText.setTextSize(18.0f);
                this.progressText.setText(getString(R.string.device_update_prepare));
            } else {
                this.progressText.setText(percent + "%");
                this.progressText.setTextSize(47.0f);
            }
            // Progress above 0 replaces the watchdog with a 30-second one; at 0 a 120-second one
            // is added.
            if (percent != 0) {
                if (this.handler.hasMessages(1111)) {
                    this.handler.removeMessages(1111);
                }
                Message msg = Message.obtain();
                msg.obj = Integer.toString(percent);
                msg.what = 1111;
                this.handler.sendMessageDelayed(msg, 30000);
            } else {
                Message msg = Message.obtain();
                msg.obj = Integer.toString(percent);
                msg.what = 1111;
                this.handler.sendMessageDelayed(msg, 120000);
            }
            this.progressBar.setProgress(percent);

            // A 1280-byte image (1280 % 128 == 0) gives 1, so packets 1 to 10 are sent. A
            // 1300-byte image gives 2, so packets 1 to 11 are sent, the last one partial.
            if (data.length % 128 == 0) {
                extraPacketCount = 1;
            } else {
                extraPacketCount = 2;
            }
            // The start reply is only taken in phase 0. It moves to phase 1 and sends packet 1,
            // and each later reply in phase 1 sends the next one.
            if (responseStr.contentEquals("-06-43")) {
                switch (sendPhase) {
                    case 0:
                        sendPhase = 1;
                        if (packetIndex < (data.length / 128) + extraPacketCount) {
                            LogUtils.i("111111111" + packetIndex);
                            ByteCodec.sendPacket(ByteCodec.buildPacket(data, param, packetIndex), this);
                            packetIndex++;
                        }
                        break;
                }
            }
            // In phase 1 each "-06" reply sends the next packet; past the last one it resets
            // packetIndex, writes an empty command and moves to phase 2.
            if (responseStr.contentEquals("-06")) {
                switch (sendPhase) {

                    case 1:
                        if (packetIndex < (data.length / 128) + extraPacketCount) {
                            ByteCodec.sendPacket(ByteCodec.buildPacket(data, param, packetIndex), this);
                            packetIndex++;
                        } else {
                            packetIndex = 1;
                            sendCommand(new byte[]{});
                            sendPhase = 2;
                        }
                        break;
                    // In phase 2 the reply triggers a fixed 133-byte packet with only bytes 0 and
                    // 2 set. It then resets to phase 0, fills the ring and marks the update
                    // finished. Bluetooth is cycled as in the DFU completion path, and state 3 is
                    // shown.
                    case 2:
                        byte[] data1 = new byte[133];
                        data1[0] = 1;
                        data1[2] = -1;
                        ByteCodec.sendPacket(data1, this);
                        sendPhase = 0;
                        sendCommand(new byte[]{});
                        this.progressBar.setProgress(100);
                        this.updateFinished = true;
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ((NotificationManager) DeviceUpdateActivity.this.getSystemService("notification")).cancel(283);
                                BluetoothAdapter.getDefaultAdapter().disable();
                                DeviceUpdateActivity.this.handler.postDelayed(new Runnable() {
                                    public void run() {
                                        BluetoothAdapter.getDefaultAdapter().enable();
                                        DeviceUpdateActivity.this.setResult(100);
                                        DeviceUpdateActivity.this.app.isLoading = true;
                                    }
                                }, 1000);
                            }
                        }, 200);
                        this.updateState = 3;
                        updateViewForState(this.updateState);
                        break;
                }
            } else if (responseStr.contentEquals("-15")) {
                // packetIndex was already advanced after the last send, so packetIndex - 1 resends
                // the packet the device just refused.
                ByteCodec.sendPacket(ByteCodec.buildPacket(data, param, packetIndex - 1), this);
            }
            // "-43" resends packet 0 while waiting to start, or the last data packet during phase
            // 1; other phases ignore it.
            if (responseStr.contentEquals("-43")) {
                switch (sendPhase) {
                    case 0:
                        ByteCodec.sendPacket(ByteCodec.buildPacket(data, param, 0), this);
                        break;
                    case 1:
                        ByteCodec.sendPacket(ByteCodec.buildPacket(data, param, packetIndex - 1), this);
                        break;
                }
            }
        }
    }

    /**
     * Sets up state that later calls rely on. It picks the default version, creates the Handler
     * that every delayed task and watchdog uses, and registers the DFU receiver. It adopts an
     * existing connection, then starts the version check, whose result decides whether a download
     * begins.
     */
    private void initComponents() {


        String[] stringarray_three = this.getResources().getStringArray(R.array.xiaoyu_three);
        this.supportedModels.clear();
        Collections.addAll(this.supportedModels, stringarray_three);
        // For supported models the default becomes "0.0.1"; a version reply from the device can
        // still overwrite it before the server answers.
        if (this.supportedModels.contains(MyApplication.getInstance().regionCode)) {
            currentVersion = ("0.0.1");
        }


        // One Handler for two message kinds. Message 1111 is the progress watchdog; every other
        // message carries raw notification bytes from onBleBroadcast.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                byte[] data;
                super.handleMessage(msg);
                if (msg.what == 1111) {
                    // A watchdog switches to the failed state unless the update already finished
                    // or its text is one of the two exempt values.
                    if (!(DeviceUpdateActivity.this.updateFinished || ((String) msg.obj).equalsIgnoreCase("100%") || ((String) msg.obj).equalsIgnoreCase("99"))) {
                        DeviceUpdateActivity.this.updateState = 2;
                        DeviceUpdateActivity.this.updateViewForState(DeviceUpdateActivity.this.updateState);
                    }
                } else {
                    data = (byte[]) msg.obj;
                    if (data == null) {
                        return;
                    }
                    // A reply with this three-byte header and a valid checksum is taken as a
                    // version report. Characters 4 to 9 of its text become currentVersion.
                    if (data[0] == (byte) 95 && data[1] == (byte) 96 && data[2] == (byte) 48 && ByteUtils.verifyChecksum(data)) {
                        String version_number = DeviceUpdateActivity.this.bytesToString(data);
                        DeviceUpdateActivity.this.currentVersion = version_number.substring(4, 10);
                    } else if (DeviceUpdateActivity.this.transferring && DeviceUpdateActivity.this.updateState != 3 && DeviceUpdateActivity.this.firmwareBytes != null) {
                        // Any other reply counts as transfer traffic, but only after
                        // sendInitPacket ran, before success, and once the firmware is loaded.
                        DeviceUpdateActivity.this.handleDeviceResponse(data, DeviceUpdateActivity.this.firmwareBytes, DeviceUpdateActivity.this.fileName);
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy; the receiver uses the Handler, so it must
        // be created after it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.dfuReceiver, createDfuIntentFilter());
        // Reuses a connection made by another screen: keeps its address for DfuService, takes its
        // broadcasts, and writes an empty command to it.
        if (this.app.commandSender != null) {
            this.deviceAddress = this.app.commandSender.deviceAddress;
            this.app.commandSender.setBroadcastListener(this);
            sendCommand(new byte[]{});

        }

        // The intent values are only initial; a successful version check replaces downloadUrl and
        // fileName.
        this.downloadUrl = getIntent().getStringExtra("downLoadPath");
        this.fileName = getIntent().getStringExtra("filePath");

        checkLatestVersion();
    }

    /**
     * Writes to the configured write characteristic; without a connection the bytes are dropped
     * silently.
     */
    private void sendCommand(byte[] cmd) {

        if (this.app.commandSender != null) {
            this.app.commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, cmd);
        }
    }

    /**
     * POSTs the region code to the version service and decides whether to download. Network
     * failure only shows a toast and leaves the screen in its initial state.
     */
    private void checkLatestVersion() {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("", MyApplication.getInstance().regionCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://appserv.example/app/VersionController/getLastVersion", params, new RequestCallBack<String>() {
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(DeviceUpdateActivity.this.getApplicationContext(), ResourceUtil.getString(DeviceUpdateActivity.this.getApplicationContext(), R.string.gujian_text5), 0).show();
            }

            public void onSuccess(ResponseInfo<String> arg0) {
                String content = arg0.result;
                if (DeviceUpdateActivity.this.gson == null) {
                    DeviceUpdateActivity.this.gson = new Gson();
                }
                UpdatedeviceBean bean = ParseUtils.fromJson(content, new UpdatedeviceBean());
                // A reply that cannot be parsed or lacks errDesc is treated like "no newer
                // version" and shows the same toast, but upgradeRequired stays false.
                if (bean == null || bean.errDesc == null) {
                    ToastUtils2.show(DeviceUpdateActivity.this.app, R.string.gujian_text7, 0);
                    return;
                }
                DebugLog.log("dev0901", content);
                DeviceUpdateActivity.this.latestVersion = bean.errDesc.Version;
                DeviceUpdateActivity.this.downloadUrl = bean.errDesc.Path;
                DebugLog.log("version***", DeviceUpdateActivity.this.currentVersion + "***" + DeviceUpdateActivity.this.latestVersion);
                // The file name is the last path segment of the URL, e.g. a URL ending
                // "/fw/app.bin" gives "app.bin".
                String[] arr = DeviceUpdateActivity.this.downloadUrl.split("/");
                DeviceUpdateActivity.this.fileName = arr[arr.length - 1];
                DeviceUpdateActivity.this.resultText.setText(DeviceUpdateActivity.this.getResources().getString(R.string.gujian_text1) + ":" + DeviceUpdateActivity.this.latestVersion);
                // With no known current version, the download happens only while a device
                // connection exists; otherwise the user is told and nothing is fetched.
                if (DeviceUpdateActivity.this.currentVersion.contentEquals("")) {
                    if (DeviceUpdateActivity.this.app.commandSender == null) {
                        DeviceUpdateActivity.this.updateViewForState(DeviceUpdateActivity.this.updateState);
                        ToastUtils2.show(DeviceUpdateActivity.this.app, R.string.gujian_text6, 0);
                        return;
                    }
                    DeviceUpdateActivity.this.downloadFirmware();

                } else if (ParseUtils.isNewerVersion(DeviceUpdateActivity.this.currentVersion, DeviceUpdateActivity.this.latestVersion)) {
                    // The comparison uses whatever currentVersion holds when this reply arrives,
                    // so a device version reply that comes later is not considered here.
                    DeviceUpdateActivity.this.downloadFirmware();
                } else {
                    DeviceUpdateActivity.this.updateViewForState(DeviceUpdateActivity.this.updateState);
                    ToastUtils2.show(DeviceUpdateActivity.this.app, R.string.gujian_text7, 0);
                    // No newer firmware: the Begin button is locked out by this flag.
                    DeviceUpdateActivity.this.upgradeRequired = true;
                }
            }
        });
    }

    /**
     * Downloads the firmware to AppConstants.FIRMWARE_DIR + fileName, then loads it into
     * firmwareBytes and sets firmwareReady.
     */
    private void downloadFirmware() {
        this.progressText.setTextSize(18.0f);
        this.progressText.setText(getString(R.string.downloading));
        LogUtils.w("==文件下载路径==" + this.downloadUrl);
        this.firmwareFile = new File(AppConstants.FIRMWARE_DIR + this.fileName);
        // mkdirs creates the whole path including its last element, and the delete below removes
        // that last element again, so the parent directories exist for the download.
        this.firmwareFile.mkdirs();
        if (this.firmwareFile.exists()) {
            this.firmwareFile.delete();
        }
        HttpUtils httpUtils = new HttpUtils();
        // On failure only a toast is shown; firmwareReady stays false, so Begin keeps reporting
        // that preparation is still running.
        httpUtils.download(this.downloadUrl, AppConstants.FIRMWARE_DIR + this.fileName, new LanguageRequestParams(), true, true, new RequestCallBack<File>() {
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils2.show(DeviceUpdateActivity.this.context, R.string.gujian_text4, 0);
            }

            public void onSuccess(ResponseInfo<File> arg0) {
                File file = arg0.result;
                // API 24 and above get a FileProvider content URI in fileUri; older versions get
                // the plain path in the static firmwarePath. startDfuService passes both.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(DeviceUpdateActivity.this, "com.mobkid.coolmove.fileprovider.google", file);
                    DeviceUpdateActivity.this.fileUri = uri;
                } else {

                    DeviceUpdateActivity.firmwarePath = file.getAbsolutePath();
                }

                // The bytes are read from the downloaded file for the packet path; the DFU path
                // uses the file reference instead.
                DeviceUpdateActivity.this.firmwareBytes = ByteCodec.readFirmware(0, file, DeviceUpdateActivity.this.getApplicationContext());
                DeviceUpdateActivity.this.firmwareReady = true;
                DeviceUpdateActivity.this.updateViewForState(DeviceUpdateActivity.this.updateState);
            }
        });
    }

    private void setListeners() {
        this.updateButton.setOnClickListener(this);
    }

    /**
     * Looks up the views the other methods update; it must run before initComponents, whose
     * callbacks write to them.
     */
    private void bindViews() {
        initToolbar();
        this.progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        this.progressText = (TextView) findViewById(R.id.tv_progress);
        this.resultText = (TextView) findViewById(R.id.tv_update_result);
        this.resultIcon = (ImageView) findViewById(R.id.iv_update_result);
        this.tipsText = (TextView) findViewById(R.id.tv_update_tips);
        this.updateButton = (TextView) findViewById(R.id.bt_update_device);
    }

    /**
     * The toolbar back arrow follows the same state rules as the hardware back key in onKeyDown.
     */
    private void initToolbar() {
        ((ImageButton) findViewById(R.id.ib_backarrow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving is blocked while updating (1) or rescanning (4). Leaving from failed (2)
                // or finished (3) deletes the file and returns 100; only failure sets
                // app.isLoading to true.
                switch (DeviceUpdateActivity.this.updateState) {
                    case 0:
                        DeviceUpdateActivity.this.finish();
                        break;
                    case 1:
                        ToastUtils2.show(DeviceUpdateActivity.this.app, R.string.toast_isUpdating, 0);
                        break;
                    case 2:
                        DeviceUpdateActivity.this.deleteFirmwareFile();
                        DeviceUpdateActivity.this.setResult(100);
                        DeviceUpdateActivity.this.app.isLoading = true;
                        DeviceUpdateActivity.this.finish();
                        break;
                    case 3:
                        DeviceUpdateActivity.this.deleteFirmwareFile();
                        DeviceUpdateActivity.this.setResult(100);
                        DeviceUpdateActivity.this.app.isLoading = false;
                        DeviceUpdateActivity.this.finish();
                        break;
                    default:
                        ToastUtils2.show(DeviceUpdateActivity.this.app, R.string.toast_isUpdating, 0);
                        break;
                }
            }
        });
        ((TextView) findViewById(R.id.tv_head)).setText(R.string.device_update_title);
    }

    /**
     * Safe to call before any download, since firmwareFile is null until then.
     */
    private void deleteFirmwareFile() {
        if (this.firmwareFile != null) {
            this.firmwareFile.delete();
        }
    }

    /**
     * Scans right away if the adapter is on. Otherwise it asks for it to be enabled and checks
     * again every 2 seconds through scanRetryTask.
     */
    private void enableBluetoothThenScan() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            LogUtils.w("");
            startScanning();
            return;
        }

        BluetoothAdapter.getDefaultAdapter().enable();

        this.handler.postDelayed(this.scanRetryTask, 2000);
    }

    /**
     * Drops the current connection before scanning, so leScanCallback installs a new BleConnection
     * for the bound device.
     */
    @SuppressLint({"NewApi"})
    private void startScanning() {
        if (this.app.commandSender != null) {
            this.app.commandSender.disconnect();
            this.app.commandSender = null;
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(this.leScanCallback);
    }

    /**
     * Flips resultText and tipsText in from 90 degrees with a small overshoot and fades them to
     * full opacity over one second; both animators share the same value holders.
     */
    private void animateTextIn() {
        PropertyValuesHolder pvhRotX = PropertyValuesHolder.ofFloat("rotationX", 90.0f, -15.0f, 15.0f, 0.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.25f, 0.5f, 0.75f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.resultText, new PropertyValuesHolder[]{pvhRotX, pvhAlpha});
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000).start();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.tipsText, new PropertyValuesHolder[]{pvhRotX, pvhAlpha});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000).start();
    }

    /**
     * Folds the update button away by rotating, fading and scaling it to zero over one second.
     */
    private void animateButtonOut() {
        PropertyValuesHolder pvhRotX = PropertyValuesHolder.ofFloat("rotationX", 0.0f, 90.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.updateButton, new PropertyValuesHolder[]{pvhRotX, pvhAlpha, pvhScaleX, pvhScaleY});
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000).start();
    }

    /**
     * Reverses animateButtonOut, unfolding the button to full size and opacity.
     */
    private void animateButtonIn() {
        PropertyValuesHolder pvhRotX = PropertyValuesHolder.ofFloat("rotationX", 90.0f, 0.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.updateButton, new PropertyValuesHolder[]{pvhRotX, pvhAlpha, pvhScaleX, pvhScaleY});
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000).start();
    }

    /**
     * Sends the start command and switches to state 1. For the "0003" characteristic it also hands
     * off to DfuService. Otherwise the transfer continues through device replies in
     * handleDeviceResponse.
     */
    private void beginFirmwareTransfer() {
        sendInitPacket();
        if (AppConstants.dataCharacteristic.contentEquals("0003")) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    // After 1 second the address is saved and the app's own connection is closed
                    // and cleared; DfuService is later started with that address.
                    if (DeviceUpdateActivity.this.app.commandSender != null) {
                        DeviceUpdateActivity.this.deviceAddress = DeviceUpdateActivity.this.app.commandSender.deviceAddress;
                        DeviceUpdateActivity.this.app.commandSender.disconnect();
                        DeviceUpdateActivity.this.app.commandSender = null;
                        return;
                    }
                    ToastUtils2.show(DeviceUpdateActivity.this.context, R.string.device_is_null, 0);
                }
            }, 1000);
            // A first 60-second watchdog covers the case where DfuService never reports progress.
            Message msg = Message.obtain();
            msg.obj = Integer.toString(0);
            msg.what = 1111;
            this.handler.sendMessageDelayed(msg, 60000);
            // DfuService first starts after 15 seconds, then every 5 seconds until progress
            // removes dfuRestartTask.
            this.handler.postDelayed(this.dfuRestartTask, 15000);
        }
    }

    /**
     * Returns "" for null and removes every ':' otherwise, matching the form the bound MAC is
     * stored in.
     */
    public String removeColons(String value) {
        String replacement = "";
        if (value != null) {
            return value.replaceAll(":", "");
        }
        return replacement;
    }

    public String bytesToString(byte[] bytes) {
        String string = "";
        for (byte b : bytes) {
            string = string + ((char) b);
        }
        return string;
    }

    /**
     * Builds the DfuService intent from deviceAddress, the firmware path or URI, and a MIME type
     * chosen by model; it may run several times through dfuRestartTask.
     */
    public void startDfuService() {
        this.updating = true;
        this.updateFinished = false;
        Intent intent = new Intent(this, DfuService.class);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "");
        // Supported models send a zip package; all others send a plain binary.
        if (this.supportedModels.contains(MyApplication.getInstance().regionCode)) {
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        } else {
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
        }
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", (int) 4);
        // Flag 1 grants read permission on the content URI, which DfuService needs on API 24 and
        // above.
        intent.addFlags(1);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", firmwarePath);

        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", this.fileUri);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", this.initFilePath);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_URI", this.initFileUri);
        startService(intent);
    }

    /**
     * Callback from BleConnection. Service discovery starts a transfer after 3 seconds, and
     * notifications from the data characteristic go to the Handler.
     */
    @Override
    public void onBleBroadcast(Context context, Intent intent, String DEVICE_NAME, String MAC_ADDRESS) {
        String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
            // Nothing to do on connect; the transfer starts once services are discovered.
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

            // Notifications must be on before the transfer starts, or the device replies that
            // drive handleDeviceResponse never arrive.
            if (this.app.commandSender != null) {
                this.app.commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
            }
            // Resets the packet state machine so a new connection, for example after a rescan,
            // starts again from phase 0, packet 1.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    sendPhase = 0;
                    packetIndex = 1;
                    DeviceUpdateActivity.this.beginFirmwareTransfer();
                }
            }, 3000);

        } else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            String uuid = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
            // Only the data characteristic is forwarded; other characteristics are ignored.
            if (uuid.contains(AppConstants.dataCharacteristic)) {
                byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                ByteUtils.logBytes(data);
                // The message keeps the default what value, so the Handler treats it as reply
                // bytes and not as a watchdog.
                Message msg = Message.obtain();
                msg.obj = data;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds the start command from the region code, closes it with a checksum byte, and writes
     * it. It then sets transferring, so later device replies reach handleDeviceResponse, and
     * switches the UI to state 1.
     */
    public void sendInitPacket() {
        this.transferring = true;
        byte[] cmd = new byte[]{};
        if (this.app.regionCode.contains("")) {
            cmd[2] = (byte) 97;
            if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 0;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 1;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 3;
            }
        }
        if (ParseUtils.isValidVersion(currentVersion) && (this.app.regionCode.contains("") || this.app.regionCode.contains(""))) {
            cmd[2] = (byte) 65;
            if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 0;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 0;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 1;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 2;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 3;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 4;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 5;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 6;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 7;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 8;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 9;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 10;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 11;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 12;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 13;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 14;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 16;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 18;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 17;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 15;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 19;
            }
        }
        if (!"".equalsIgnoreCase(this.app.regionCode)) {
            if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 1;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 2;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 3;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 4;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 5;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 6;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 7;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 8;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 9;
            } else if ("".equalsIgnoreCase(this.app.regionCode)) {
                cmd[3] = (byte) 10;
            }
        }
        // Byte 4 is the checksum of bytes 0 to 3, so it must be computed after every field above
        // is set.
        cmd[4] = ByteUtils.checksum(new byte[]{cmd[0], cmd[1], cmd[2], cmd[3]});
        sendCommand(cmd);
        this.updating = true;
        this.updateState = 1;
        updateViewForState(this.updateState);
    }

    /**
     * ByteCodec.PacketSendCallback hook: the bytes it receives go out on the write characteristic
     * through sendCommand.
     */
    @Override
    public void writePacket(byte[] data) {

        sendCommand(data);
    }

    /**
     * The update button acts by state. In 0 it starts a transfer; in 2 it rescans and reconnects
     * for a retry; in 3 it closes. In 1 and 4 it does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_update_device) {
            switch (this.updateState) {
                case 0:
                    // upgradeRequired is checked first, so firmware that is not newer is never
                    // sent even if a download finished.
                    if (this.upgradeRequired) {
                        ToastUtils2.show(this.context, R.string.gujian_text7, 0);
                        return;
                    } else if (this.firmwareReady) {
                        beginFirmwareTransfer();
                        return;
                    } else {
                        ToastUtils2.show(this.context, R.string.device_update_preparing, 0);
                        return;
                    }
                // The retry goes through state 4 and a fresh scan. The new connection's service
                // discovery then calls beginFirmwareTransfer again.
                case 2:
                    this.updateButton.setClickable(false);
                    animateButtonOut();
                    this.updateState = 4;
                    updateViewForState(this.updateState);
                    enableBluetoothThenScan();
                    return;
                case 3:
                    deleteFirmwareFile();
                    finish();
                    this.app.isLoading = false;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * bindViews must run before initComponents, whose network and device callbacks update those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_update_device);
        this.context = this;
        this.app = MyApplication.getInstance();
        bindViews();
        setListeners();
        initComponents();
    }

    /**
     * Removes the pending watchdogs and DFU restarts and unregisters the DFU receiver, so none of
     * them touch this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (this.handler.hasMessages(1111)) {
            this.handler.removeMessages(1111);
        }
        this.handler.removeCallbacks(this.dfuRestartTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.dfuReceiver);
        super.onDestroy();
    }

    /**
     * Key code 4 is the back key. It follows the same rules as the toolbar arrow: blocked while
     * updating or rescanning, and it cleans up before leaving the failed or finished state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            switch (this.updateState) {
                case 0:
                    return super.onKeyDown(keyCode, event);
                case 1:
                    ToastUtils2.show(this.app, R.string.toast_isUpdating, 0);
                    return false;
                // finish() is called first, and then the default back handling still runs.
                case 2:
                    deleteFirmwareFile();
                    setResult(100);
                    this.app.isLoading = true;
                    finish();
                    return super.onKeyDown(keyCode, event);
                case 3:
                    deleteFirmwareFile();
                    setResult(100);
                    this.app.isLoading = false;
                    finish();
                    return false;
                default:
                    ToastUtils2.show(this.app, R.string.toast_isUpdating, 0);
                    return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the rescanning text pulse while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.progressAnimator != null) {
            this.progressAnimator.stop();
        }
    }
}
