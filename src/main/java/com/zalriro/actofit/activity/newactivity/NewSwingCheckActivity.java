/*
 * Runs a swing check against a Bluetooth sensor and scores each swing against an earlier one.
 * onBleBroadcast forwards raw packets to a main-thread handler. The handler tracks a count, frame
 * and end exchange keyed on the first bytes of each 20-byte packet, and asks the device again for
 * any frame index still missing. Once all frames are in, it hands an ordered copy to
 * SwingAnalysisTask, which runs buildModel and calculateScore on a worker thread and sends the
 * score back through the handler to the text view. onResume registers the listener and sends the
 * start command, onPause unregisters it, and onDestroy sends the stop command.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ModelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BleBroadcastHelper;
import unnamed.AppConstants;
import unnamed.ByteCodec;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.ToastUtils2;

public class NewSwingCheckActivity extends Activity implements BleBroadcastHelper.BleBroadcastListener {

    private TextView scoreText;
    private ProgressBar progressBar;

    private ModelBean userModel;
    private ModelBean refModel;

    /**
     * Set by the count packet and cleared by the first frame packet, so repeated count packets in
     * between are ignored instead of resetting the pending list and progress.
     */
    private boolean isCapturing = false;
    /**
     * Set by the first end packet and cleared by every frame packet, so a duplicate end packet
     * neither reruns assembly nor requests the same frame twice.
     */
    private boolean isFinished = false;

    /**
     * Frame indexes still expected: filled with 0 to count-1 by the count packet, and each
     * arriving frame removes its own index, so whatever remains is what the end packet asks for
     * again.
     */
    private List<Integer> pendingIndexes = new ArrayList<>();

    /**
     * Frames keyed by their byte 18 index; a frame that arrives twice overwrites the earlier copy.
     */
    private Map<Integer, byte[]> receivedFrames = new HashMap<>();

    private Context context;

    /**
     * Ordered frames built when a capture completes; the task is handed a separate copy of this
     * list.
     */
    private List<byte[]> frameList = new ArrayList<>();

    /**
     * Last value from calculateScore, in the range 0 to 100.
     */
    private float score = 0;
    private float direction = 1f; //帧中第6字节绝对值最大时的值，其符号决定x、y分量的方向
    /**
     * Frames received since the last count packet; drives the progress bar.
     */
    private int receivedCount = 0;

    /**
     * Runs on the main thread, so all packet state and view updates happen there. Messages whose
     * what equals scoreMessage carry a Float score, and every other message carries a raw packet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scoreMessage) {
                float score = (float) msg.obj;
                //设置评分
                scoreText.setText("" + score);
            } else {
                byte[] responseCmd = (byte[]) msg.obj;
                // Only 20-byte packets are handled; the byte 18 read below relies on that length.
                if (responseCmd == null || responseCmd.length != 20) {
                    return;
                }
                // The start reply is only logged; capture state changes on the other packet kinds.
                if ((responseCmd[0] == 0x5F) && (responseCmd[1] == 0x60) && (responseCmd[2] == (byte) 0xD0)) {
                    Log.w("挥拍考核", "LET'S GO!");
                }
                if ((responseCmd[0] == 0x5F) && (responseCmd[1] == 0x60) && (responseCmd[2] == (byte) 0xD1)) {
                    if (isCapturing) {
                        return;
                    }
                    isCapturing = true;
                    //记录待接收的帧序号
                    progressBar.setVisibility(View.VISIBLE);
                    receivedCount = 0;
                    pendingIndexes.clear();
                    // Byte 3 is the frame count. It is a signed byte, so a value above 127 reads
                    // as negative and adds no indexes. Example: a count of 5 gives pending indexes
                    // 0, 1, 2, 3 and 4.
                    for (int i = 0; i < responseCmd[3]; i++) {
                        pendingIndexes.add(i);
                    }
                }
                if (responseCmd[0] == 0x5F && responseCmd[1] == 0x61) {
                    //帧数据
                    isCapturing = false;
                    isFinished = false;
                    // Byte 18 is the frame index; the cast keeps its sign, so an index byte above
                    // 127 becomes a negative key.
                    receivedFrames.put((int) responseCmd[18], responseCmd);
                    for (int i = 0; i < pendingIndexes.size(); i++) {
                        // The Integer is unboxed, so this compares numbers, not references.
                        if (pendingIndexes.get(i) == responseCmd[18]) {
                            pendingIndexes.remove(i);
                            break;
                        }

                    }
                    // Progress is set to the count before it is incremented, so the bar shows one
                    // less than the number of frames received.
                    progressBar.setProgress(receivedCount++);
                }
                // End packet: if no index is pending, assemble and analyze; otherwise request the
                // first missing frame and wait for the next end packet.
                if (responseCmd[0] == 0x5F && responseCmd[1] == 0x62 && !isFinished) {
                    isFinished = true;
                    if (pendingIndexes.size() == 0) {
                        // Posted on this handler, so the end command goes out 200 ms later, after
                        // the assembly below has already run.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendEndRequest();
                            }
                        }, 200);
                        frameList.clear();
                        float score = 0;
                        // Reads keys 0 to size-1 in order, so the frame indexes must run
                        // contiguously from 0. It also keeps the byte 6 value with the largest
                        // magnitude, and with <= a later frame wins a tie. Example: byte 6 values
                        // 30, -40, 40 leave direction at 40, while 30, -40 leave it at -40, which
                        // later negates x and y.
                        for (int i = 0; i < receivedFrames.size(); i++) {
                            frameList.add(receivedFrames.get(i));
                            if (score <= Math.abs(receivedFrames.get(i)[6])) {
                                score = Math.abs(receivedFrames.get(i)[6]);
                                direction = receivedFrames.get(i)[6];
                            }
                        }
                        // Emptied so the next capture starts with no stale frames.
                        receivedFrames.clear();

                        if (frameList != null && frameList.size() > 0) {
                            // The task reads its own copy, so a later clear of frameList does not
                            // change the list it is working on.
                            List<byte[]> list = new ArrayList<>();
                            list.addAll(frameList);
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            SwingAnalysisTask task = new SwingAnalysisTask();
                            task.execute(list);
                        }
                    } else {
                        // One frame is requested per end packet; the reply frame clears
                        // isFinished, so the next end packet is processed again.
                        sendFrameRequest(pendingIndexes.get(0));
                    }


                }
            }
        }
    };

    /**
     * Score message code; packet messages keep the default what of 0, so the two kinds never
     * collide.
     */
    private int scoreMessage = 1000;

    /**
     * Fills the user model with 23 fixed samples and the reference with 21, then scores them and
     * posts the result the same way a real capture does. The differing lengths are handled by the
     * warping in calculateScore.
     */
    private void loadTestData() {
        userModel = new ModelBean();
        ArrayList<Float> vx = new ArrayList<>();
        vx.add(31.40857f);
        vx.add(32.33939f);
        vx.add(32.42136f);
        vx.add(30.06418f);
        vx.add(26.43283f);
        vx.add(22.23134f);
        vx.add(16.12809f);
        vx.add(10.79780f);
        vx.add(9.455701f);
        vx.add(8.318409f);
        vx.add(9.563391f);
        vx.add(13.26225f);
        vx.add(15.17598f);
        vx.add(16.62077f);
        vx.add(17.78733f);
        vx.add(17.81452f);
        vx.add(18.57347f);
        vx.add(15.97498f);
        vx.add(16.08071f);
        vx.add(15.08466f);
        vx.add(14.43979f);
        vx.add(14.4626f);
        vx.add(13.29497f);


        ArrayList<Float> vy = new ArrayList<>();

        vy.add(91.79720f);
        vy.add(92.50991f);
        vy.add(91.09434f);
        vy.add(86.97714f);
        vy.add(78.09516f);
        vy.add(64.57294f);
        vy.add(46.95419f);
        vy.add(27.29443f);
        vy.add(2.951142f);
        vy.add(-19.14428f);
        vy.add(-42.70856f);
        vy.add(-61.18721f);
        vy.add(-76.07804f);
        vy.add(-86.25049f);
        vy.add(-92.23061f);
        vy.add(-95.54698f);
        vy.add(-96.22253f);
        vy.add(-96.05086f);
        vy.add(-95.21951f);
        vy.add(-94.32940f);
        vy.add(-93.77838f);
        vy.add(-93.51024f);
        vy.add(-94.03165f);

        ArrayList<Float> vz = new ArrayList<>();
        vz.add(13.81209f);
        vz.add(0.2805026f);
        vz.add(-15.95864f);
        vz.add(-33.69158f);
        vz.add(-52.97595f);
        vz.add(-70.28586f);
        vz.add(-84.49372f);
        vz.add(-93.50092f);
        vz.add(-97.49811f);
        vz.add(-95.75124f);
        vz.add(-87.68421f);
        vz.add(-75.39389f);
        vz.add(-59.88173f);
        vz.add(-43.45807f);
        vz.add(-27.94865f);
        vz.add(-12.54658f);
        vz.add(0.4992827f);
        vz.add(11.09207f);
        vz.add(16.69304f);
        vz.add(21.87275f);
        vz.add(24.51756f);
        vz.add(25.50821f);
        vz.add(24.19280f);
        userModel.setVx(vx);
        userModel.setVy(vy);
        userModel.setVz(vz);

        refModel = new ModelBean();


        ArrayList<Float> vx1 = new ArrayList<>();

        vx1.add(21.44831f);
        vx1.add(23.75456f);
        vx1.add(24.49748f);
        vx1.add(24.61059f);
        vx1.add(22.53130f);
        vx1.add(19.56592f);
        vx1.add(17.33862f);
        vx1.add(10.43459f);
        vx1.add(7.912548f);
        vx1.add(9.126963f);
        vx1.add(9.536746f);
        vx1.add(12.55065f);
        vx1.add(15.12864f);
        vx1.add(16.14353f);
        vx1.add(17.54148f);
        vx1.add(17.23825f);
        vx1.add(16.17929f);
        vx1.add(15.62579f);
        vx1.add(16.40485f);
        vx1.add(15.77012f);
        vx1.add(15.98731f);


        ArrayList<Float> vy1 = new ArrayList<>();

        vy1.add(92.65275f);
        vy1.add(94.36003f);
        vy1.add(94.72628f);
        vy1.add(91.68652f);
        vy1.add(84.29498f);
        vy1.add(71.60806f);
        vy1.add(53.78753f);
        vy1.add(31.30377f);
        vy1.add(5.899533f);
        vy1.add(-18.81313f);
        vy1.add(-41.92195f);
        vy1.add(-63.18877f);
        vy1.add(-77.97678f);
        vy1.add(-87.61060f);
        vy1.add(-93.35432f);
        vy1.add(-95.79022f);
        vy1.add(-96.63847f);
        vy1.add(-96.52512f);
        vy1.add(-96.15396f);
        vy1.add(-95.95647f);
        vy1.add(-95.94392f);


        ArrayList<Float> vz1 = new ArrayList<>();
        vz1.add(23.65244f);
        vz1.add(11.65788f);
        vz1.add(-5.55021f);
        vz1.add(-24.32908f);
        vz1.add(-44.61723f);
        vz1.add(-63.98016f);
        vz1.add(-80.06419f);
        vz1.add(-92.27781f);
        vz1.add(-97.50173f);
        vz1.add(-95.74323f);
        vz1.add(-88.06589f);
        vz1.add(-73.84891f);
        vz1.add(-57.39986f);
        vz1.add(-40.83833f);
        vz1.add(-24.10952f);
        vz1.add(-11.44884f);
        vz1.add(-1.798792f);
        vz1.add(6.537314f);
        vz1.add(9.449752f);
        vz1.add(12.15158f);
        vz1.add(11.96541f);
        refModel.setVx(vx1);
        refModel.setVy(vy1);
        refModel.setVz(vz1);

        score = calculateScore();
        Log.w("==分数==", "得分：" + score);
        Message msg = Message.obtain();
        msg.what = scoreMessage;
        msg.obj = score;
        handler.sendMessage(msg);
    }

    /**
     * Asks the device to resend one frame by index; bytes 4 to 18 stay zero.
     */
    private void sendFrameRequest(int frameIndex) {

        byte[] bleCmd = new byte[20];
        bleCmd[0] = 0x5F;
        bleCmd[1] = 0x60;
        bleCmd[2] = (byte) (0xD2);
        // The index byte is element 1 of the array that ByteCodec.intToBytes returns.
        bleCmd[3] = ByteCodec.intToBytes(frameIndex)[1];
        //校验位按前19个字节计算
        bleCmd[19] = ByteUtils.checksum(Arrays.copyOf(bleCmd, 19));
        // Without a sender nothing is written.
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, bleCmd);
        }
    }

    /**
     * The first capture becomes the reference. The second becomes the user model and is scored.
     * After that, the previous user model moves to the reference, so each swing is scored against
     * the one before it. onCreate leaves both models empty, so the first captured swing takes the
     * first branch.
     */
    private void buildModel(List<byte[]> frames) {

        if (refModel == null && userModel == null) {
            refModel = new ModelBean();
            ArrayList<Float> vx = new ArrayList<>();
            ArrayList<Float> vy = new ArrayList<>();
            ArrayList<Float> vz = new ArrayList<>();
            for (int i = 0; i < frames.size(); i++) {
                byte[] frame = frames.get(i);
                // Bytes 2 to 5 are signed values scaled by 1/100, so a byte of 100 gives 1.0.
                float quatW = frame[2] / 100.0f;
                float quatX = frame[3] / 100.0f;
                float quatY = frame[4] / 100.0f;
                float quatZ = frame[5] / 100.0f;
                // Example: bytes 100, 0, 0, 0 give w=1 and x=y=z=0, so the vector is (0, 0,
                // 2*(1-0.5)*98 = 98).
                float vectorX = 2 * (quatX * quatZ - quatW * quatY) * 98;
                float vectorY = 2 * (quatX * quatW + quatY * quatZ) * 98;
                float vectorZ = 2 * (quatZ * quatZ + (quatW * quatW - 1 / 2.f)) * 98;
                // direction comes from the capture just assembled and flips only x and y; z is
                // stored unchanged.
                if (direction > 0) {
                    vx.add(vectorX);
                    vy.add(vectorY);
                } else {
                    vx.add(-vectorX);
                    vy.add(-vectorY);
                }
                vz.add(vectorZ);
            }
            refModel.setVx(vx);
            refModel.setVy(vy);
            refModel.setVz(vz);
        } else if (refModel != null && userModel == null) {
            userModel = new ModelBean();
            ArrayList<Float> vx = new ArrayList<>();
            ArrayList<Float> vy = new ArrayList<>();
            ArrayList<Float> vz = new ArrayList<>();
            for (int i = 0; i < frames.size(); i++) {
                byte[] frame = frames.get(i);
                float quatW = frame[2] / 100.0f;
                float quatX = frame[3] / 100.0f;
                float quatY = frame[4] / 100.0f;
                float quatZ = frame[5] / 100.0f;
                float vectorX = 2 * (quatX * quatZ - quatW * quatY) * 98;
                float vectorY = 2 * (quatX * quatW + quatY * quatZ) * 98;
                float vectorZ = 2 * (quatZ * quatZ + (quatW * quatW - 1 / 2.f)) * 98;
                if (direction > 0) {
                    vx.add(vectorX);
                    vy.add(vectorY);
                } else {
                    vx.add(-vectorX);
                    vy.add(-vectorY);
                }
                vz.add(vectorZ);
            }
            userModel.setVx(vx);
            userModel.setVy(vy);
            userModel.setVz(vz);
            // This runs on the task's worker thread, so the score reaches the view only through
            // the handler message.
            score = calculateScore();
            Message msg = Message.obtain();
            msg.what = scoreMessage;
            msg.obj = score;
            handler.sendMessage(msg);
        } else if (refModel != null && userModel != null) {
            refModel = userModel;
            userModel = new ModelBean();
            ArrayList<Float> vx = new ArrayList<>();
            ArrayList<Float> vy = new ArrayList<>();
            ArrayList<Float> vz = new ArrayList<>();
            for (int i = 0; i < frames.size(); i++) {
                byte[] frame = frames.get(i);
                float quatW = frame[2] / 100.0f;
                float quatX = frame[3] / 100.0f;
                float quatY = frame[4] / 100.0f;
                float quatZ = frame[5] / 100.0f;
                float vectorX = 2 * (quatX * quatZ - quatW * quatY) * 98;
                float vectorY = 2 * (quatX * quatW + quatY * quatZ) * 98;
                float vectorZ = 2 * (quatZ * quatZ + (quatW * quatW - 1 / 2.f)) * 98;
                if (direction > 0) {
                    vx.add(vectorX);
                    vy.add(vectorY);
                } else {
                    vx.add(-vectorX);
                    vy.add(-vectorY);
                }
                vz.add(vectorZ);
            }
            userModel.setVx(vx);
            userModel.setVy(vy);
            userModel.setVz(vz);
            score = calculateScore();
            Message msg = Message.obtain();
            msg.what = scoreMessage;
            msg.obj = score;
            handler.sendMessage(msg);
        }
    }


    private void initViews() {
        scoreText = (TextView) findViewById(R.id.tv_score);
        progressBar = (ProgressBar) findViewById(R.id.pro_bar);
        // The bar stays hidden until a count packet arrives.
        progressBar.setVisibility(View.GONE);
    }

    //按两条轨迹的动态时间规整距离换算为0~100分
    private float calculateScore() {

        // Both models need at least one sample, because result[0][0] and result[n-1][m-1] are
        // read. Rows follow the user samples and columns follow the reference samples.
        float[][] dis = new float[userModel.getVx().size()][refModel.getVx().size()];
        float[][] result = new float[userModel.getVx().size()][refModel.getVx().size()];
        int n = userModel.getVx().size();
        int m = refModel.getVx().size();
        for (int i = 0; i < n; i++) {
            float x = userModel.getVx().get(i);
            float y = userModel.getVy().get(i);
            float z = userModel.getVz().get(i);
            for (int j = 0; j < m; j++) {
                float x1 = refModel.getVx().get(j);
                float y1 = refModel.getVy().get(j);
                float z1 = refModel.getVz().get(j);
                // Euclidean distance between user sample i and reference sample j.
                dis[i][j] = (float) Math.sqrt(((x - x1) * (x - x1)) + ((y - y1) * (y - y1)) + ((z - z1) * (z - z1)));
                result[i][j] = Float.MAX_VALUE;
            }
        }

        // Only [0][0] is seeded in row 0 and the other row-0 cells stay at Float.MAX_VALUE, so
        // every path starts at the first sample of both models.
        result[0][0] = dis[0][0];
        // Each cell extends a path from the previous row at column j, j-1 or j-2, so every step
        // moves one user sample forward and zero to two reference samples forward.
        for (int i = 1; i < n; i++) {
            for (int j = 0; j < m; j++) {
                float top = result[i - 1][j];
                float left = Float.MAX_VALUE;
                float leftTop = Float.MAX_VALUE;
                if (j > 0) {
                    left = result[i - 1][j - 1];
                }
                if (j > 1) {
                    leftTop = result[i - 1][j - 2];
                }
                // Adding a distance to Float.MAX_VALUE either rounds back to MAX_VALUE or
                // overflows to Infinity, and both of these later score 0.
                result[i][j] = dis[i][j] + Math.min(Math.min(top, left), leftTop);
            }
        }
        // The end cell stays unreachable when m-1 exceeds 2*(n-1). For example, n=3 and m=6 gives
        // 5 > 4, and such a cell scores 0.
        float distance = result[n - 1][m - 1];
        if (distance >= 10000000) {
            distance = 0;
        } else {
            if (distance == 0) {
                distance = 100;
            } else {
                // Distances of 10000 or more score 0, and smaller ones fall linearly: 2500 gives
                // 100*(1-0.25) = 75, and 0 gives 100 in the branch above.
                if (distance >= 10000) {
                    distance = 0;
                } else {
                    distance = 100 * (1 - distance / 10000);
                }
            }
        }
        return distance;
    }

    @Override
    public void onBleBroadcast(Context context, Intent intent, String name, String mac) {
        // Called by the sender registered in onResume; the action string separates data,
        // disconnect and service-discovery events.
        String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            DebugLog.log("Unity3D", "硬件返回的数据===" + ByteUtils.toHexString(value));
            // Packets longer than 3 bytes go to the handler with what 0, where anything not
            // exactly 20 bytes is then dropped.
            if (value.length > 3) {
                Message msg = Message.obtain();
                msg.obj = value;
                handler.sendMessage(msg);
            }

        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // Updates the connection flag held on MainActivity.
            MainActivity.connected = false;
            ToastUtils2.show(NewSwingCheckActivity.this.context, R.string.mainactivity_text2, Toast.LENGTH_SHORT);

        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            MainActivity.connected = true;
            ToastUtils2.show(this.context, R.string.connecting, Toast.LENGTH_SHORT);
            //打开通知
            if (MyApplication.getInstance().commandSender != null) {
                MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
            }
            // The start command is sent after notifications are switched on, so the device's
            // replies can reach this screen.
            sendStartRequest();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Set before any broadcast can arrive, since the listener is only registered later in
        // onResume.
        this.context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the stop command when the screen is destroyed; it is written only if the sender
        // still exists.
        sendStopRequest();
    }

    /**
     * Command packets share one layout: bytes 0 and 1 are 0x5F 0x60, byte 2 selects the command,
     * the bytes up to 18 are zero unless set, and byte 19 holds the checksum.
     */
    private void sendStopRequest() {
        byte[] bleCmd = new byte[20];
        bleCmd[0] = 0x5F;
        bleCmd[1] = 0x60;
        bleCmd[2] = (byte) (0xD4);
        bleCmd[19] = ByteUtils.checksum(Arrays.copyOf(bleCmd, 19));

        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, bleCmd);
        }
    }

    /**
     * Start command; the handler only logs the reply that carries 0xD0 in byte 2.
     */
    private void sendStartRequest() {
        byte[] bleCmd = new byte[20];
        bleCmd[0] = 0x5F;
        bleCmd[1] = 0x60;
        bleCmd[2] = (byte) (0xD0);
        bleCmd[19] = ByteUtils.checksum(Arrays.copyOf(bleCmd, 19));

        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, bleCmd);
        }
    }

    /**
     * End command, sent 200 ms after a completed capture has been assembled.
     */
    private void sendEndRequest() {
        byte[] bleCmd = new byte[20];
        bleCmd[0] = 0x5F;
        bleCmd[1] = 0x60;
        bleCmd[2] = (byte) (0xD3);
        bleCmd[19] = ByteUtils.checksum(Arrays.copyOf(bleCmd, 19));

        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, bleCmd);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for broadcasts and sends start only when a sender exists; without one this
        // screen receives no packets.
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.setBroadcastListener(this);
            sendStartRequest();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.getInstance().commandSender != null) {
            // While paused, no packets reach the handler; a capture that was under way keeps its
            // pending indexes and stored frames.
            MyApplication.getInstance().commandSender.setBroadcastListener(null);
        }
    }

    /**
     * Moves buildModel and calculateScore off the main thread. The Boolean result is always null,
     * and onPostExecute only makes the base call.
     */
    class SwingAnalysisTask extends AsyncTask<List<byte[]>, Void, Boolean> {

        @Override
        protected Boolean doInBackground(List<byte[]>... voids) {
            return analyzeInBackground(voids);
        }

        protected Boolean analyzeInBackground(List<byte[]>... voids) {
            // Only the first list is read; the handler always starts the task with exactly one.
            buildModel(voids[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            publishResult(result);
        }

        protected void publishResult(Boolean result) {
            super.onPostExecute(result);
        }
    }

}
