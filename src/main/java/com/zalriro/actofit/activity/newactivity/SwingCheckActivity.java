/*
 * Runs a ten-swing check of a racket sensor over BLE and scores each swing against a coach model
 * read from a raw resource. Broadcasts from the shared commandSender arrive in onBleBroadcast,
 * which passes data packets to frameHandler. There a D1 packet opens a swing and lists the frame
 * indexes to fetch, each 0x61 packet stores one frame by index, and each 0x62 packet either
 * requests the next missing frame or, when none are left, closes the swing. Closed swings go in
 * order to ModelMatchTask on the serial executor, which builds an x/y/z series and scores it with
 * DTW. After the tenth swing the report opens TrainingScoreActivity and course progress is saved.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.beans.ModelBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.CircleProgressView;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServerApi;
import unnamed.AppConstants;
import unnamed.BitmapFileSaver;
import unnamed.BleBroadcastHelper;
import unnamed.ByteCodec;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.ExitCheckDialog;
import unnamed.MathUtils;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils2;

public class SwingCheckActivity extends Activity implements BleBroadcastHelper.BleBroadcastListener {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 结束按钮
     **/
    private RippleView rippleBack;
    private FontTextView titleText;
    private FontTextView typeText;
    private FontTextView countText;
    private FontTextView tipsText;
    private CircleProgressView progressView;
    private ExitCheckDialog exitDialog;
    /**
     * 挥拍标准示范数据
     */
    private ModelBean referenceModel;
    /**
     * 最新挥拍数据
     */
    private ModelBean currentModel;
    /**
     * 要保存的挥拍模板数据(最高/最低)
     */
    private ModelBean highModel;
    /**
     * 挥拍类型ID
     */
    private String typeId;
    private String mould;
    private String courseName;
    private String courseIndex;
    private String completeNum;
    /**
     * Set when a D1 packet is accepted and cleared by each 0x61 frame, so repeated D1 packets
     * before the first frame arrives are ignored and neither reset pendingIndexes nor add to the
     * sums twice.
     */
    private boolean frameLocked = false;
    /**
     * Set by the first 0x62 packet and cleared by the next 0x61 frame, so each frame answers at
     * most one 0x62 packet and only one frame request or completion runs per round.
     */
    private boolean matchRunning = false;
    //实时数据
    private float score;
    /**
     * Completed swings; shown as "n/10", and the report starts when it reaches 10.
     */
    private int swingCount = 0;
    /**
     * 本次挥拍按索引收到的数据帧
     */
    private Map<Integer, byte[]> frameMap = new HashMap<>();
    /**
     * 要请求的列表
     */
    private List<Integer> pendingIndexes = new ArrayList<>();
    /**
     * 平均匹配
     */
    private int avgFraction = 0;
    /**
     * 本次挥拍的平均力量
     */
    private int avgStrong = 0;
    /**
     * 本次挥拍的平均速度
     */
    private int avgSpeed = 0;
    /**
     * 本次挥拍的平均时间
     */
    private int avgTime = 0;
    /**
     * 保存最高的分数
     */
    private int highScore = 0;
    /**
     * 保存最低的分数
     */
    private int lowScore = 0;
    /**
     * Score of each analysed swing in order; appended by the background task and read by
     * showScore, which copies them into a ten-slot array.
     */
    private List<Float> fractionList = new ArrayList<>();
    private int startSign = 1;
    //临时变量
    private List<byte[]> savedFrames = new ArrayList<>();
    /**
     * 主线程的Handler，用于处理蓝牙蓝牙回调的时候数据更新
     */
    private Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 20-byte packets are handled; other lengths are dropped here even though
            // onBleBroadcast forwards anything longer than 3 bytes.
            byte[] value = (byte[]) msg.obj;
            if (value == null || value.length != 20) {
                return;
            }
            if (value[0] == 0x5F && value[1] == 0x60 && value[2] == (byte) 0xD0) {
            }
            if (value[0] == 0x5F && value[1] == 0x60 && value[2] == (byte) 0xD1) {
                if (frameLocked) {
                    return;
                }
                frameLocked = true;
                //挥拍开始重置状态
                pendingIndexes.clear();
                // value[3] is the number of frames in the swing, so a value of 5 makes the list
                // 0..4; each stored frame later removes its own index.
                for (int i = 0; i < value[3]; i++) {
                    pendingIndexes.add(i);
                }

                // Speed, time and force are 16-bit fields at bytes 5-6, 9-10 and 7-8, summed over
                // all swings. Force is divided by 10 per swing before adding, e.g. a raw 1234 adds
                // 123, and showScore later divides each sum by 10.
                avgSpeed = avgSpeed + ByteUtils.readInt16(value[5], value[6]);
                avgTime = avgTime + ByteUtils.readInt16(value[9], value[10]);
                avgStrong = avgStrong + ByteUtils.readInt16(value[7], value[8]) / 10;
            }
            if (value[0] == 0x5F && value[1] == 0x61) {
                frameLocked = false;
                matchRunning = false;
                //按索引保存数据帧
                frameMap.put((int) value[18], value);
                // Only the first matching index is removed. The Integer is unboxed and compared
                // numerically with the byte.
                for (int i = 0; i < pendingIndexes.size(); i++) {
                    if (pendingIndexes.get(i) == value[18]) {
                        pendingIndexes.remove(i);
                        break;
                    }
                }
            }
            if (value[0] == 0x5F && value[1] == 0x62) {
                if (matchRunning) {
                    return;
                }
                matchRunning = true;
                if (pendingIndexes.size() == 0) {
                    //完成了
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendStopCommand();
                        }
                    }, 200);
                    //计次数
                    swingCount++;

                    // Completed swings over the fixed 10, e.g. "3/10".
                    countText.setText(swingCount + "/" + 10);


                    //分析结果
                    //开启子线程异步匹配算分数
                    savedFrames.clear();
                    // Frames are copied by index 0..size-1, so the list is in frame order whatever
                    // order they arrived in.
                    for (int i = 0; i < frameMap.size(); i++) {
                        savedFrames.add(frameMap.get(i));
                    }
                    // Emptied so the next swing's indexes start fresh.
                    frameMap.clear();

                    if (savedFrames != null && savedFrames.size() > 0) {
                        // The task gets its own copy because savedFrames is cleared and refilled
                        // by the next swing while the task may still be reading.
                        List<byte[]> params = new ArrayList<>();
                        params.addAll(savedFrames);
                        // 将数据统计丢人匹配的异步线程
                        new ModelMatchTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
                    }
                    // The report is triggered after the tenth count, once the scoring tasks
                    // queued before it on the same serial executor have finished.
                    if (swingCount == 10) {
                        ToastUtils2.show(context, R.string.creatting_repoxrt, Toast.LENGTH_SHORT);
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                showScore();
                            }
                        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }

                } else {
                    // Asks for the first missing frame; because the list was built in ascending
                    // order and only shrinks, this is the lowest missing index.
                    sendFrameRequest(pendingIndexes.get(0));
                }
            }
        }
    };


    /**
     * Must run after bindViews, since it writes titleText, typeText and tipsText. The reference
     * model is loaded from the raw resource named "coachmodel_" plus courseIndex, e.g. courseIndex
     * "3" looks up coachmodel_3. Any failure, such as a missing resource, is printed and leaves
     * referenceModel null.
     */
    private void loadIntentData() {

        titleText.setText(R.string.title_swing_check);
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeID");
        mould = intent.getStringExtra("mould");
        courseName = intent.getStringExtra("courseName");
        courseIndex = intent.getStringExtra("courseIndex");
        completeNum = intent.getStringExtra("completeNum");
        showRemainingCount(10);
        typeText.setText(courseName);
        Gson gson = new Gson();
        String json = "";
        try {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier("coachmodel_" + courseIndex, "raw", packageName);
            json = BitmapFileSaver.readText(getResources().openRawResource(resId));
            referenceModel = gson.fromJson(json, ModelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tip from two string resources placed around the count, e.g. please_complete + 10
     * + x_times.
     */
    private void showRemainingCount(int count) {
        String before = context.getResources().getString(R.string.please_complete);
        String after = context.getResources().getString(R.string.x_times);
        tipsText.setText(before + count + after);
    }

    /**
     * 分析挥拍的数据 计算出挥拍的模板和当前最近挥拍与模板的比较结果
     */
    private void analyzeSwing(List<byte[]> savedFrames) {
        // Runs on the ModelMatchTask thread. Each frame becomes one point of a three-axis series.
        currentModel = new ModelBean();
        List<Float> vx = new ArrayList<>();
        List<Float> vy = new ArrayList<>();
        List<Float> vz = new ArrayList<>();
        int Vy = 1;

        // Finds the 16-bit value at bytes 8-9 with the largest magnitude; on a tie the later frame
        // wins because of <=. Its sign then sets the sign of every x and y value in the series,
        // while z is never flipped. With no frames Vy stays 1.
        float maxVy = 0;
        for (int i = 0; i < savedFrames.size(); i++) {
            byte[] data = savedFrames.get(i);
            if (maxVy <= Math.abs(ByteUtils.readInt16(data[8], data[9]))) {
                maxVy = (Math.abs(ByteUtils.readInt16(data[8], data[9])));
                Vy = ByteUtils.readInt16(data[8], data[9]);
            }
        }


        for (int i = 0; i < savedFrames.size(); i++) {
            byte[] data = savedFrames.get(i);
            // Bytes 2-5 are read as signed bytes scaled by 1/100, e.g. a byte of 50 gives 0.5;
            // they are combined into x, y and z, each multiplied by 196.
            float q0 = data[2] / 100f;
            float q1 = data[3] / 100f;
            float q2 = data[4] / 100f;
            float q3 = data[5] / 100f;

            float vxTemp = (q1 * q3 - q0 * q2) * 196;
            float vyTemp = (q1 * q0 + q2 * q3) * 196;
            float vzTemp = (q3 * q3 + (q0 * q0 - 0.5f)) * 196;

            if (Vy > 0) {
                vx.add(vxTemp);
                vy.add(vyTemp);
            } else {
                vx.add(-vxTemp);
                vy.add(-vyTemp);
            }
            vz.add(vzTemp);
        }

        currentModel.setVx(vx);
        currentModel.setVy(vy);
        currentModel.setVz(vz);


        // Scored against referenceModel, which loadIntentData must have filled.
        score = computeDtwScore();

        fractionList.add(score);
        // This is the mean of all scores so far, truncated to an int.
        float sum = 0;
        for (float f : fractionList) {
            sum += f;
        }
        avgFraction = (int) (sum / fractionList.size());
        // The first swing, with both marks still 0, is saved as both the high and the low model.
        // Later swings replace a model only when their score is strictly higher or lower than the
        // stored mark, which holds the score truncated to an int.
        if (highScore == 0 && lowScore == 0) {
            saveModel(savedFrames, "high");

            saveModel(savedFrames, "low");
            highScore = (int) score;
            lowScore = (int) score;
        }
        if (score > highScore) {
            saveModel(savedFrames, "high");
            highScore = (int) score;
        }
        if (score < lowScore) {
            saveModel(savedFrames, "low");
            lowScore = (int) score;
        }
    }

    /**
     * Rebuilds the same x/y/z series as analyzeSwing and writes it as JSON to MODEL_PATH plus the
     * given name, so "high" and "low" each keep one file that is overwritten. The stored fraction
     * is taken from the score field, so the caller has to set score first.
     */
    private void saveModel(List<byte[]> savedFrames, String high) {
        highModel = new ModelBean();
        List<Float> vx = new ArrayList<>();
        List<Float> vy = new ArrayList<>();
        List<Float> vz = new ArrayList<>();
        float maxVy = 0;
        int Vy = 1;
        for (int i = 0; i < savedFrames.size(); i++) {
            byte[] data = savedFrames.get(i);
            if (maxVy <= Math.abs(ByteUtils.readInt16(data[8], data[9]))) {
                maxVy = (Math.abs(ByteUtils.readInt16(data[8], data[9])));
                Vy = ByteUtils.readInt16(data[8], data[9]);
            }
        }
        for (int i = 0; i < savedFrames.size(); i++) {
            byte[] data = savedFrames.get(i);
            float q0 = data[2] / 100f;
            float q1 = data[3] / 100f;
            float q2 = data[4] / 100f;
            float q3 = data[5] / 100f;

            float vxTemp = 196 * (q1 * q3 - q0 * q2);
            float vyTemp = (q1 * q0 + q2 * q3) * 196;
            float vzTemp = (q3 * q3 + (q0 * q0 - 0.5f)) * 196;

            if (Vy > 0) {
                vx.add(vxTemp);
                vy.add(vyTemp);
            } else {
                vx.add(-vxTemp);
                vy.add(-vyTemp);
            }
            vz.add(vzTemp);
        }
        highModel.setVx(vx);
        highModel.setVy(vy);
        highModel.setVz(vz);
        highModel.setHighFraction((int) score);
        highModel.setModelName(high);


        String json = new Gson().toJson(highModel);
        ByteUtils.writeFile(json, AppConstants.MODEL_PATH + highModel.getModelName());
    }

    //计算Dtw的分数
    private float computeDtwScore() {
        float Dist[][] = new float[currentModel.getVx().size()][referenceModel.getVx().size()];
        float sn[][] = new float[currentModel.getVx().size()][referenceModel.getVx().size()];

        int n, m;
        float x1;
        float y1;
        float z1;
        float x2;
        float y2;
        float z2;

        float cost1;
        float cost2;
        float cost3;

        n = currentModel.getVx().size();
        m = referenceModel.getVx().size();
        for (int i = 0; i < n; i++) {
            x1 = currentModel.getVx().get(i);
            y1 = currentModel.getVy().get(i);
            z1 = currentModel.getVz().get(i);
            for (int j = 0; j < m; j++) {
                x2 = referenceModel.getVx().get(j);
                y2 = referenceModel.getVy().get(j);
                z2 = referenceModel.getVz().get(j);
                Dist[i][j] = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));
                sn[i][j] = Float.MAX_VALUE;
            }
        }
        // Row 0 keeps MAX_VALUE except in column 0, so every path starts at the first pair of
        // points. Each later cell is reached from the row above in the same column, one column
        // back or two columns back, so the reference index advances 0, 1 or 2 per current point
        // and never goes backward.
        sn[0][0] = Dist[0][0];
        for (int i = 1; i < n; i++) {
            for (int j = 0; j < m; j++) {
                cost1 = sn[i - 1][j];
                if (j > 0) {
                    cost2 = sn[i - 1][j - 1];
                } else {
                    cost2 = Float.MAX_VALUE;
                }
                if (j > 1) {
                    cost3 = sn[i - 1][j - 2];

                } else {
                    cost3 = Float.MAX_VALUE;
                }
                sn[i][j] = Math.min(Math.min(cost1, cost2), cost3) + Dist[i][j];
            }
        }

        // The total cost maps linearly to a score: 0 gives 100, 2500 gives (1 - 0.25) * 100 = 75,
        // and 10000 or more gives 0. A result of 1e7 or more also gives 0. This includes an end
        // cell that no path reaches and that stays near Float.MAX_VALUE, e.g. a 3-point swing can
        // reach reference column 4 at most.
        float result = sn[n - 1][m - 1];
        if (result < 1e7) {
            if (result == 0) {
                return 100f;
            } else if (result >= 10000) {
                return 0f;
            } else {
                return (1 - result / 10000) * 100;
            }
        } else {
            return 0f;
        }
    }

    /**
     * Must run before setListeners and loadIntentData, which use these views.
     */
    private void bindViews() {
        rippleBack = (RippleView) findViewById(R.id.rv_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        typeText = (FontTextView) findViewById(R.id.tv_type_swing_check);
        tipsText = (FontTextView) findViewById(R.id.tv_tips_swing_check);
        countText = (FontTextView) findViewById(R.id.tv_count_num);
        progressView = (CircleProgressView) findViewById(R.id.circleView);
        progressView.setMaxValue(10);
    }


    /**
     * Sends a 20-byte D2 request that carries element 1 of ByteCodec.intToBytes(index) in byte 3.
     * Byte 19 is ByteUtils.checksum over the first 19 bytes, built separately as cmd1. Nothing is
     * sent while commandSender is null.
     */
    private void sendFrameRequest(int index) {
        byte[] cmd1 = new byte[]{0x5F, 0x60, (byte) 0xD2, ByteCodec.intToBytes(index)[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] cmd = new byte[]{0x5F, 0x60, (byte) 0xD2, ByteCodec.intToBytes(index)[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, ByteUtils.checksum(cmd1)};
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, cmd);
        }
    }


    private void setListeners() {
        rippleBack.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                showExitDialog();
            }
        });
    }

    /**
     * The dialog is built once and reused. Its success callback finishes the activity, and its
     * failure callback does nothing. Back presses and outside touches cannot cancel it.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitCheckDialog(context, new ResponseCallback() {
                @Override
                public void onSuccess(String responseString) {
                    finish();
                }

                @Override
                public void onFailure() {
                }
            });
        }
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        exitDialog.setExplainText(R.string.dialog_exit_check_explain);
        exitDialog.setTitleText(R.string.dialog_exit_check_title);
    }

    /**
     * Data packets are not parsed here; they are wrapped in a Message and passed to frameHandler.
     */
    @Override
    public void onBleBroadcast(Context context, Intent intent, String address,
                                    String uuid) {
        final String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            // 新数据的收集
            final byte[] newRawData = intent
                    .getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            DebugLog.log("Unity3D", "硬件返回的数据===" + ByteUtils.toHexString(newRawData));
            if (newRawData.length > 3) {
                Message msg = Message.obtain();
                msg.obj = newRawData;
                frameHandler.sendMessage(msg);
            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED"
                .equals(action)) {
            MainActivity.connected = false;
            ToastUtils2.show(this.context, R.string.mainactivity_text2,
                    Toast.LENGTH_SHORT);
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(action)) {
            // Notifications are turned on before the start command is sent, so the device's
            // replies can be delivered through this listener.
            MainActivity.connected = true;
            ToastUtils2.show(this.context, R.string.connecting,
                    Toast.LENGTH_SHORT);
            if (MyApplication.getInstance().commandSender != null) {
                MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
            }
            sendStartCommand();
        }
    }

    /**
     * The pause, start and stop commands share one layout: header bytes, a command byte (D4, D0 or
     * D3), zero padding to 19 bytes, then the checksum of those 19 bytes in byte 19. The pause
     * command is sent from onDestroy.
     */
    private void sendPauseCommand() {
        byte[] cmd1 = new byte[]{0x5F, 0x60, (byte) 0xD4, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] cmd = new byte[]{0x5F, 0x60, (byte) 0xD4, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, ByteUtils.checksum(cmd1)};

        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, cmd);
        }
    }

    /**
     * Sent on each resume and again once services are discovered.
     */
    private void sendStartCommand() {
        byte[] cmd1 = new byte[]{0x5F, 0x60, (byte) 0xD0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] cmd = new byte[]{0x5F, 0x60, (byte) 0xD0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, ByteUtils.checksum(cmd1)};
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, cmd);
        }
    }

    /**
     * Sent 200 ms after a swing's last frame is stored.
     */
    private void sendStopCommand() {
        byte[] cmd1 = new byte[]{0x5F, 0x60, (byte) 0xD3, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] cmd = new byte[]{0x5F, 0x60, (byte) 0xD3, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, ByteUtils.checksum(cmd1)};
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, cmd);
        }
    }

    /**
     * Each score is rounded to one place by MathUtils.round into a ten-slot array. The sums are
     * divided by the fixed 10 swings, e.g. a speed sum of 4500 is reported as 450. finish() does
     * not stop the code below it; the database update is posted to frameHandler and runs on a
     * later pass of the main loop.
     */
    private void showScore() {
        float[] scoreArray = new float[10];
        for (int i = 0; i < fractionList.size(); i++) {
            scoreArray[i] = MathUtils.round(fractionList.get(i), 1);
        }
        Intent intent = new Intent(this, TrainingScoreActivity.class);
        intent.putExtra("AVG_FRACTION", avgFraction);
        intent.putExtra("AVG_STRONG", (avgStrong / 10));
        intent.putExtra("AVG_SPEED", (avgSpeed / 10));
        intent.putExtra("AVG_TIME", (avgTime / 10));
        intent.putExtra("SWING_TIMES", 10);
        intent.putExtra("FRACTION_LIST", scoreArray);

        intent.putExtra("actionType", courseName);
        intent.putExtra("courseIndex", courseIndex);
        startActivity(intent);
        finish();
        //当时的数据更新数据库,自己的最高,
        frameHandler.post(new Runnable() {
            @Override
            public void run() {
                int highestScore = DataBaseUtils.selectCourseScoreByName(courseName);
                // Progress is recorded only for an average of 60 or more. A result above the
                // stored best updates the pass preference, the database and the server. Apart from
                // that, a locked next course (courseIndex + 1, e.g. 4 after 3) is unlocked locally
                // and on the server with zero values.
                if (avgFraction >= 60) {
                    //本次成绩大于本地成绩
                    if (avgFraction > highestScore) {
                        //刷新本地最好成绩
                        PrefsStore.putInt(context, "passCourse", ParseUtils.toInt(courseIndex));
                        //刷新数据库成绩
                        DataBaseUtils.updateScore(courseName, avgFraction);
                        //刷新接口成绩
                        ServerApi.addUserTrainClassInfo(courseIndex, completeNum, avgFraction + "");
                    }
                    //解锁下一节课程
                    if (DataBaseUtils.isCourseLocked(ParseUtils.toInt(courseIndex) + 1)) {
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex",
                                "" + (ParseUtils.toInt(courseIndex) + 1), "isLocked", "0");
                        ServerApi.addUserTrainClassInfo("" + (ParseUtils.toInt(courseIndex) + 1), "0", "0");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set before bindViews and loadIntentData, because showRemainingCount reads its
        // strings through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swing_check);
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        context = SwingCheckActivity.this;
        bindViews();
        setListeners();
        loadIntentData();
    }

    /**
     * The pause command is also sent when showScore finishes this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendPauseCommand();
    }

    /**
     * Back never reaches super. It opens the exit dialog, or does nothing if that dialog is
     * already showing, and returns false. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog != null && exitDialog.isShowing()) {

            } else {
                showExitDialog();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Takes the shared commandSender's broadcast listener while the activity is in front and
     * releases it in onPause, so BLE events reach this activity only while it is resumed. Each
     * resume also resends the start command.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.setBroadcastListener(this);
            sendStartCommand();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.getInstance().commandSender != null) {
            MyApplication.getInstance().commandSender.setBroadcastListener(null);
        }
    }

    /**
     * Runs analyzeSwing on the first list it is given. Its Boolean result is always null and
     * onPostExecute adds nothing, so results are read only through the fields that analyzeSwing
     * updates.
     */
    class ModelMatchTask extends AsyncTask<List<byte[]>, Void, Boolean> {

        @Override
        protected Boolean doInBackground(List<byte[]>... params) {
            analyzeSwing(params[0]);
            return null;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
