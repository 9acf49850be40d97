/*
 * Shows a live camera preview while a connected Bluetooth device streams swing readings, and saves
 * a clip whenever a reading's speed reaches the threshold. BLE broadcasts arrive in
 * onBleBroadcast, and matching 20-byte packets go to dataHandler as Messages. The handler decodes
 * speed, strength and angle, updates the dials and schedules VideoRecorder.saveVideo.
 * VideoRecorder reports back through onSaveStarted, onRemainingChanged and onAllSaved, and the
 * taskFinished flag they keep holds back finish() and the clip list until pending saves are done.
 * Recording starts in onResume only when a command sender exists and the region code is allowed;
 * otherwise a tip is shown.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.CircularSeekBar;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.VideoRecorder;
import unnamed.WaitDialog;
import unnamed.BleBroadcastHelper;
import unnamed.ActivityNavigator;
import unnamed.BitmapFileSaver;
import unnamed.AppConstants;
import unnamed.PrefsStore;
import unnamed.ByteUtils;
import unnamed.ToastUtils2;

public class ScreenRecordActivity extends Activity implements SurfaceHolder.Callback, VideoRecorder.RecordListener,
        BleBroadcastHelper.BleBroadcastListener {


    private CircularSeekBar speedSeekBar;
    private CircularSeekBar strengthSeekBar;
    private CircularSeekBar angleSeekBar;
    private FontTextView speedText;
    private FontTextView strengthText;
    private FontTextView angleText;
    private ImageView thumbView;
    private SurfaceView surfaceView;
    private RippleView closeRipple;
    private ShimmerFrameLayout loadingLayout;
    /**
     * This is the minimum decoded speed that triggers a save. It is compared with >=, so a reading
     * of exactly 150 saves.
     */
    private int speedThreshold = 150;

    private SurfaceHolder surfaceHolder;
    private PowerManager.WakeLock wakeLock;
    private LinearLayout tipLayout;
    private TextView confirmText;
    private WaitDialog generatingDialog;
    private Context context;
    /**
     * Set to false by onSaveStarted and back to true by onAllSaved. While it is false, finish()
     * and the thumbnail click show the generating dialog instead of leaving the screen.
     */
    private boolean taskFinished = true;

    /**
     * Refilled from a string array resource on each onResume and checked against the application's
     * region code.
     */
    private List<String> allowedModels = new ArrayList<>();

    /**
     * Created during construction on the main thread, so its messages and posted Runnables run
     * where the views can be touched.
     */
    private Handler dataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj != null){
                byte[] data = (byte[]) msg.obj;

                // onBleBroadcast has already checked bytes 0 to 2 as a header. The values sit in
                // the byte pairs 4-5, 6-7 and 8-9. Strength is divided by 10 in integer
                // arithmetic, so a raw 257 becomes 25.
                final int speed = ByteUtils.readUInt16(data[4], data[5]);
                int strength = ByteUtils.readUInt16(data[6], data[7]) / 10;
                int radian = ByteUtils.readUInt16(data[8], data[9]);

                speedText.setValue(speed);
                strengthText.setValue(strength);
                angleText.setValue(radian);

                // The dial scales are 300 for speed, 30 for strength and 360 for angle; a speed of
                // 150 shows as 50.
                speedSeekBar.setProgress(toProgress(speed,300));
                strengthSeekBar.setProgress(toProgress(strength,30));
                angleSeekBar.setProgress(toProgress(radian,360));

                // Each qualifying packet builds its own bean and schedules its own save, so
                // several fast packets in a row queue several saves.
                if (speed >= speedThreshold) {
                    thumbView.setVisibility(View.VISIBLE);
                    final CaptureVideoBean videoUrl = new CaptureVideoBean();
                    videoUrl.setSpeed("" + speed);
                    videoUrl.setStrength("" + strength);
                    videoUrl.setRadian("" + radian);

                    // The save runs one second after the reading, on this same handler. The bean
                    // captured by the Runnable keeps this packet's values.
                    dataHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoRecorder.getInstance().saveVideo(videoUrl, thumbView);
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * Maps a raw reading to a 0-100 dial position. raw * 100 is an int product, which is divided
     * by the float total and truncated, then clamped. For example, a speed of 420 against 300
     * gives 140, which is shown as 100.
     */
    private int toProgress(int raw, float total) {
        int step = (int) (raw * 100 / total);
        return step > 100 ? 100 : step;
    }

    /**
     * The camera preview does not start here. It starts only when the registered callback receives
     * surfaceCreated.
     */
    private void initSurface() {
        loadVideoList();
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * On first use, imports clip records from the JSON file into the database. It then shows the
     * thumbnail of the last record ordered by orderIndex, or hides the thumbnail view when there
     * are no records.
     */
    private void loadVideoList() {
        boolean isFirst = PrefsStore.getBoolean(context, "FIRSTUSEVIDEO", true);
        if (isFirst) {
            List<CaptureVideoBean> arrayList = new ArrayList<>();
            // A JSONException ends the loop early, but the items parsed before it are still
            // inserted below.
            try {
                JSONArray jsonArray = null;
                String jsons = BitmapFileSaver.readText(AppConstants.CAPTURE_VIDEO_FILE);
                if (jsons != null)
                    jsonArray = new JSONArray(jsons);
                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        CaptureVideoBean item = new CaptureVideoBean();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        item.setStrength(jsonObject.getString("Strength"));
                        item.setSpeed(jsonObject.getString("speed"));
                        item.setRadian(jsonObject.getString("radian"));
                        item.setVideUrl(jsonObject.getString("videoUrl"));
                        item.setOrderIndex(jsonObject.getString("orderIndex"));
                        item.setThumb(jsonObject.getString("thumb"));
                        arrayList.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (arrayList != null && arrayList.size() > 0) {
                DataBaseUtils.insert("CaptureVideoBean",
                        arrayList);
            }
            // The flag is cleared even when the file was missing, empty or failed to parse, so the
            // import is tried only once.
            PrefsStore.putBoolean(context, "FIRSTUSEVIDEO", false);
        }
        List<CaptureVideoBean> tempList = (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, false, "orderIndex");
        if (tempList != null && tempList.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + tempList.get(tempList.size() - 1).getThumb(), thumbView);
        } else {
            thumbView.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip_popu);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        strengthText = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
        speedText = (FontTextView) findViewById(R.id.videocapture_tv_speed);
        angleText = (FontTextView) findViewById(R.id.videocapture_tv_angle);
        strengthSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
        speedSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
        angleSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);
        speedSeekBar.setRingBlue();
        strengthSeekBar.setRingRed();
        angleSeekBar.setRingYello();
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        closeRipple = (RippleView) findViewById(R.id.rv_close);

        loadingLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_start_capture_big);
        loadingLayout.startShimmerAnimation();

        closeRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {

            @Override
            public void onRippleComplete(RippleView rippleView) {
                // The stop command is sent only when a sender exists. The finish() call after it
                // may still keep the screen open while saves are pending.
                if (MyApplication.getInstance().commandSender != null) {
                    sendStopCommand();
                }
                finish();
            }
        });

        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskFinished) {
                    Intent intentCapture = new Intent(ScreenRecordActivity.this, CaptureVideoListActivity.class);
                    startActivity(intentCapture);
                } else {
                    // With this cleared, onAllSaved opens the clip list instead of closing this
                    // screen once saving ends.
                    finishOnDismiss = false;
                    showGeneratingDialog();
                }
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openDeviceController(ScreenRecordActivity.this);
            }
        });
    }

    private void showTip() {
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void sendStartCommand() {
        MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, new byte[]{});
    }

    private void sendStopCommand() {
        MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, new byte[]{});
    }

    /**
     * Builds a new dialog on each call and makes it non-cancellable, so it stays until onAllSaved
     * dismisses it.
     */
    private void showGeneratingDialog() {
        generatingDialog = new WaitDialog(context);
        generatingDialog.show();
        generatingDialog.setCancelable(false);
        generatingDialog.setCanceledOnTouchOutside(false);
        generatingDialog.setTipText(R.string.video_generating);
    }


    /**
     * Does nothing while surfaceHolder is null. Otherwise it passes the current display rotation
     * and a 1280x720 size to the recorder.
     */
    public void startCamera() {
        if (surfaceHolder != null) {
            Log.e("Test", "startCamera");
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            VideoRecorder.getInstance().startPreview(rotation, surfaceHolder, 1280, 720);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("", "onCreate");
        setContentView(R.layout.activity_video_record);
        // context must be set before initViews and initSurface, because the first-use check and
        // the generating dialog both use it.
        context = this;
        initViews();
        initSurface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingLayout != null) {
            loadingLayout.stopShimmerAnimation();
        }
        keepScreenOn(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock on pause. onResume acquires a new one when recording can start.
        keepScreenOn(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] allowdeds = getResources().getStringArray(R.array.xiaoyu_three);
        // Cleared before refilling so repeated resumes don't pile up duplicate entries.
        allowedModels.clear();
        Collections.addAll(allowedModels, allowdeds);
        // On this path, the activity registers for BLE broadcasts, sends the start command, opens
        // the camera with frame recording and keeps the screen on. Otherwise the tip offers a link
        // to the device controller.
        if (MyApplication.getInstance().commandSender != null
                && (allowedModels.contains(MyApplication.getInstance().regionCode))) {
            tipLayout.setVisibility(View.GONE);
            MyApplication.getInstance().commandSender.setBroadcastListener(this);
            sendStartCommand();
            VideoRecorder.getInstance().openCamera(true);
            VideoRecorder.getInstance().setRecordFrames(true);
            VideoRecorder.getInstance().setListener(this);
            keepScreenOn(this, true);

        } else {
            showTip();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (MyApplication.getInstance().commandSender != null) {
            sendStopCommand();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes startCamera do nothing until the next surfaceCreated.
        this.surfaceHolder = null;
        VideoRecorder.getInstance().release();
    }

    @Override
    public void onBleBroadcast(Context context, Intent intent, String info, String detail) {
        final String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] exactSample = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            if (exactSample.length == 20 && exactSample[0] == (byte) 0x5f && exactSample[1] == (byte) 0x60 && exactSample[2] == (byte) 0x0a) {
                Message message = Message.obtain();
                message.obj = exactSample;
                dataHandler.sendMessage(message);
            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            MainActivity.connected = false;
            ToastUtils2.show(this.context, R.string.mainactivity_text2, 0);

        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            MainActivity.connected = true;
            ToastUtils2.show(this.context, R.string.connecting, 0);
            if (MyApplication.getInstance().commandSender != null) {
                MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
            }
            sendStartCommand();
        }
    }


    /**
     * true creates and acquires a new bright-screen wake lock. false releases the held lock, if
     * any, and nulls the field, so a second release call does nothing.
     */
    public void keepScreenOn(Context context, boolean flag) {
        if (flag) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Marks saving as done. If the generating dialog is up, it dismisses it and then either
     * finishes or opens the clip list, depending on finishOnDismiss. With no dialog showing, only
     * the flag changes.
     */
    @Override
    public void onAllSaved() {
        Log.w("===onTaskFinish==", "===onTaskFinish==");
        taskFinished = true;
        if (generatingDialog != null && generatingDialog.isShowing()) {
            generatingDialog.dismiss();
            if (finishOnDismiss) {
                finish();
            } else {
                Intent intent = new Intent(this, CaptureVideoListActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRemainingChanged(int pendings) {
        if (generatingDialog != null && generatingDialog.isShowing()) {
            // Puts the pending count on the first line of the dialog, so with 2 pending it shows 2
            // above the generating text.
            generatingDialog.setTipText(pendings + "\n" + getResources().getString(R.string.video_generating));
        }
    }

    /**
     * true by default, so a dialog opened from finish() ends by closing the screen. Only the
     * thumbnail click sets it to false.
     */
    private boolean finishOnDismiss = true;

    /**
     * While saves are pending, this shows the dialog instead of closing. onAllSaved calls finish
     * again once taskFinished is true.
     */
    @Override
    public void finish() {
        if (taskFinished) {
            super.finish();
        } else {
            showGeneratingDialog();
        }
    }

    @Override
    public void onSaveStarted() {
        taskFinished = false;
    }
}
