/*
 * Runs a reaction test with two Bluetooth lamps, A and B: after a countdown it lights a random dot
 * on screen, sends its number to the lamps through the shared bleManager, and waits for their
 * reports. In registerDataListener a lighting report from lamp A sets the start time and two
 * going-out reports set the end time, after which saveRecord stores a row and pickNextDot picks
 * another dot. currentIndex, connectCount, testing and stepping are shared by that listener, the
 * countdown, the progress subscription and the EventBus handler. Dialogs and the back button end
 * in exitTest.
 */
package com.zalriro.actofit.step.ui.step;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.step.gen.ReportBeanDao;
import com.zalriro.actofit.step.widget.MySeekBar;
import com.zalriro.actofit.step.widget.dialog.StepSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BleDataListener;
import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import unnamed.ReportBean;
import unnamed.StepEvent;
import unnamed.BlePairingPopup;
import unnamed.ReportNavigator;
import unnamed.ClickThrottle;
import unnamed.PacketUtils;
import unnamed.CountdownObservables;
import unnamed.NumberVoicePlayer;
import unnamed.DrawableUtils;
import unnamed.ToastUtils;
import unnamed.ResourceUtils;
import unnamed.ShowContentPopup;
import unnamed.ParseUtils;

public class StepActivity extends Activity implements MediaPlayer.OnCompletionListener {

    private static final String TAG = StepActivity.class.getName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.my_step)
    ImageView myStep;
    @BindView(R.id.dot1)
    ImageView dot1;
    @BindView(R.id.dot2)
    ImageView dot2;
    @BindView(R.id.dot3)
    ImageView dot3;
    @BindView(R.id.dot4)
    ImageView dot4;
    @BindView(R.id.dot5)
    ImageView dot5;
    @BindView(R.id.dot6)
    ImageView dot6;
    @BindView(R.id.dot7)
    ImageView dot7;
    @BindView(R.id.dot8)
    ImageView dot8;
    @BindView(R.id.rl_ballpark)
    RelativeLayout rlBallpark;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.seek)
    MySeekBar seek;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_steppoint)
    TextView tvSteppoint;
    @BindView(R.id.tv_stepsetting)
    TextView tvStepsetting;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_starttest)
    TextView tvStarttest;
    @BindView(R.id.my_step_dot1)
    ImageView myStepDot1;
    @BindView(R.id.my_step_dot2)
    ImageView myStepDot2;
    @BindView(R.id.my_step_dot3)
    ImageView myStepDot3;
    @BindView(R.id.my_step_dot4)
    ImageView myStepDot4;
    @BindView(R.id.my_step_dot5)
    ImageView myStepDot5;
    @BindView(R.id.my_step_dot6)
    ImageView myStepDot6;
    @BindView(R.id.my_step_dot7)
    ImageView myStepDot7;
    @BindView(R.id.my_step_dot8)
    ImageView myStepDot8;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    /**
     * Read from the launching intent; mode selects sortMode, and the other three are handed to the
     * report screen when the progress countdown completes.
     */
    String mode, courseId, completeNum, targetNum;
    ShowContentPopup finishDialog, unfinishDialog, timeoutDialog, reconnectDialog;
    Subscription progressSubscription;
    /**
     * Filled by collectDotViews; position i holds the dot for index i, the same index that
     * stepTextIds and sendDotCommand use.
     */
    List<ImageView> stepDots = new ArrayList<>();
    /**
     * Tip strings in dot order, so stepTextIds[i] is the text for dot i.
     */
    int[] stepTextIds = {R.string.run0, R.string.run1, R.string.run2, R.string.run3,
            R.string.run4, R.string.run5, R.string.run6, R.string.run7};
    private boolean ready = true;
    int counter = 0;
    /**
     * Both are set from lamp packets as data[4] * 256 + data[5]; saveRecord subtracts them to get
     * the response time.
     */
    private long endTime, startTime;
    /**
     * difficulty mirrors sortMode (0 to 3) and is stored in each report's total-time column;
     * connectCount counts going-out reports since the last dot switch.
     */
    private int difficulty, connectCount;
    private ReportBeanDao reportDao;
    ObjectAnimator alphaOutAnimator, alphaInAnimator;
    /**
     * Index into stepDots of the lit dot, or -1 when none is lit; the data listener drops packets
     * while it is -1.
     */
    int currentIndex;
    private CountDownTimer countDownTimer;

    // 标记测试是否正在进行
    private boolean testing;
    // 标记是否正在蓝牙跳步运动中
    private boolean stepping;


    /**
     * Builds a frame from command byte 0x60, the lamp-side dot number and a zero byte, and writes
     * it through the shared bleManager, which must already exist.
     */
    private void sendStepCommand(byte index) {
        byte[] data = PacketUtils.buildFrame((byte) 0x60, index, (byte) 0x00);
        BlePairingPopup.bleManager.write(data);
    }

    /**
     * 根据分布顺序通知下位机亮灯
     */
    private void sendDotCommand(int index) {
        // 上位机编号为0~7
        // 下位机编号为1~8
        switch (index) {
            // Maps screen index i to lamp number i + 1, e.g. index 4 sends 0x05; an index outside
            // 0 to 7 hits default and nothing is sent.
            case 0:
                sendStepCommand((byte) 0x01);
                break;
            case 1:
                sendStepCommand((byte) 0x02);
                break;
            case 2:
                sendStepCommand((byte) 0x03);
                break;
            case 3:
                sendStepCommand((byte) 0x04);
                break;
            case 4:
                sendStepCommand((byte) 0x05);
                break;
            case 5:
                sendStepCommand((byte) 0x06);
                break;
            case 6:
                sendStepCommand((byte) 0x07);
                break;
            case 7:
                sendStepCommand((byte) 0x08);
                break;
            default:
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot gives up its layout space.
     */
    private void hideView(ImageView view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 显示 in, 隐藏 out, 并记录当前位置 index
     */
    private void switchDot(ImageView in, ImageView out, int index) {
        // 重置计数
        connectCount = 0;
        // out is hidden before in is shown, so when they are different views only in stays
        // visible; showDot also hides the idle marker myStep.
        hideView(out);
        showDot(in);
        // The recorded index is what the data listener and the next pick compare against; -1 marks
        // the idle state.
        currentIndex = index;
    }


    private void resetTest(String status) {
        // When a dot is lit it is swapped back to the idle marker with -1 as the new index; with
        // currentIndex already -1 the views are left as they are.
        if(currentIndex!=-1){
            switchDot(myStep,stepDots.get(currentIndex),-1);
        }
        tvStarttest.setVisibility(View.VISIBLE);
        tvStarttest.setText(status);
        // testing stays set while stepping is cleared, so back and settings treat the screen as
        // idle, and packets are still dropped because currentIndex is -1.
        testing = true;
        stepping = false;
        seek.setTarget(0);
        currentIndex = -1;
        // Stopping the progress subscription keeps its onCompleted from opening the report after a
        // reset.
        cancelProgress();
        tvTips.setText(ResourceUtils.getString(R.string.time) + " " + MyApplication.getInstance().intervalLabel + " " + ResourceUtils.getString(R.string.space) + " " + MyApplication.getInstance().timeoutLabel);
        tvTips.setTextColor(ResourceUtils.getColor(R.color.white_80));
        tvTips.setTextSize(16);
    }

    /**
     * 选择下一个点
     */
    private void pickRandomDot(Random random, int range) {
        // 取随机点, 0~range-1
        int index = random.nextInt(range);
        // 反复计算
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (currentIndex != index) {
                break;
            }
            index = random.nextInt(range);
        }
        // 按难度偏移位置
        if (difficulty == 2) {
            index = index + 5;
        } else if (difficulty == 3) {
            index = index + 3;
        }
        // The large orange tip names the first dot; pickNextDot later changes only the text, so
        // this colour and size carry through the run.
        tvTips.setText(ResourceUtils.getString(stepTextIds[index]));
        tvTips.setTextColor(ResourceUtils.getColor(R.color.orange));
        tvTips.setTextSize(30);

        // The lamps are told first, then the screen swaps the idle marker myStep for the chosen
        // dot.
        sendDotCommand(index);
        // 显示新的位置, 隐藏当前位置
        switchDot(stepDots.get(index), myStep, index);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            courseId = getIntent().getStringExtra("courseID");
            completeNum = getIntent().getStringExtra("completeNum");
            targetNum = getIntent().getStringExtra("targetNum");
            // Only "0" to "3" change sortMode; a missing or other value leaves the
            // application-wide setting from before, which the countdown and pickNextDot then read.
            if ("0".equals(mode)) {
                MyApplication.getInstance().sortMode = 0;
            } else if ("1".equals(mode)) {
                MyApplication.getInstance().sortMode = 1;
            } else if ("2".equals(mode)) {
                MyApplication.getInstance().sortMode = 2;
            } else if ("3".equals(mode)) {
                MyApplication.getInstance().sortMode = 3;
            }
        }
    }

    private void startProgress(final int total) {
        // Any earlier subscription is cancelled first, so two countdowns never drive the seek bar
        // at once.
        cancelProgress();
        seek.setMax(total);
        seek.setTarget(0);
        progressSubscription = CountdownObservables.countdown(total).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Each emitted value is subtracted from total: with total 60, an emission of 45
                // sets the bar to 15.
                seek.setTarget(total - integer);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {
                // Both flags are cleared before navigating, which makes the data listener drop
                // packets and lets back exit directly.
                testing = false;
                stepping = false;
                // 录制结束,跳转到报告界面
                ReportNavigator.openReport(StepActivity.this, courseId, completeNum, mode, ParseUtils.toInt(targetNum));
            }
        });
    }

    private void showDot(ImageView view) {
        // Hides the idle marker as well, so after switchDot only the chosen dot is visible.
        myStep.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        if (MyApplication.getInstance().soundOn) {
            // 音效开启时暂无处理
        }
    }

    /**
     * Asks for coarse location only when it is not yet granted; onCreate does not wait for the
     * answer and carries straight on.
     */
    private void requestLocationPermission() {
        //判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);//自定义的code
            //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the Schedulers.io() scheduler and is delivered on the main thread. The row is built from the start
     * and end times of the dot that just finished.
     */
    private void saveRecord(final int index) {
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            ReportBean report = new ReportBean();
            // startTime is stored as the completion time and endTime - startTime as the response
            // time, e.g. a start of 300 and an end of 1100 give 800; the total-time column
            // receives difficulty.
            report.setCompleteTime((int) startTime);
            report.setResponseTime((int) (endTime - startTime));
            report.setTotalTime(difficulty);
            report.setIndex(index);
            reportDao.insert(report);
            Log.e(TAG, "存进数据库");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Deletes every ReportBean row through a freshly fetched DAO; exitTest and onResume call
        // it.
        MyApplication.getInstance().getDaoSession().getReportBeanDao().deleteAll();

    }

    private void registerDataListener() {
        // Replaces whatever listener bleManager held before; onDestroy sets it back to null.
        BlePairingPopup.bleManager.setDataListener(new BleDataListener() {
            @Override
            public void onDataReceived(String mac, String deviceName, byte[] data) {
                if (!testing)     // 测试还没有开始,忽略收到的数据
                    return;
                // Packets are also dropped while no dot is lit, such as between resetTest and the
                // next countdown.
                if (currentIndex != -1) {
                    if (data.length > 1) {
                        // Byte 3 selects the branch: 1 sets the start time, 2 counts toward the
                        // end time, and any other value is ignored.
                        switch (data[3]) {
                            case 0:
                                break;
                            case 1: // 某个点亮起,保存开始时间
                                // After 300 ms on the main thread the dot view goes back to the
                                // idle marker, unless no dot is active. It reads currentIndex at
                                // that moment, not at receipt.
                                myStep.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentIndex == -1) return;
                                                myStep.setVisibility(View.VISIBLE);
                                                hideView(stepDots.get(currentIndex));
                                            }
                                        }, 300);
                                // Only lamp A's report sets the start time, reading byte 4 as the
                                // high half and byte 5 as the low half; if toUnsigned gives 1 and
                                // 44, the value is 1 * 256 + 44 = 300.
                                if (BlePairingPopup.macAddressA.equals(mac)) {
                                    startTime = PacketUtils.toUnsigned(data[4]) * 256 + PacketUtils.toUnsigned(data[5]);
                                }
                                break;
                            case 2: // 某个点熄灭,保存结束时间
                                // Each report from lamp A or lamp B adds one; switchDot zeroes the
                                // count, so two reports after the latest switch are needed.
                                if (BlePairingPopup.macAddressA.equals(mac)) {
                                    connectCount++;
                                    Log.e("mmm", "connectedMac000***" + connectCount + "==mac==" + mac);
                                }
                                if (BlePairingPopup.macAddressB.equals(mac)) {
                                    connectCount++;
                                    Log.e("mmm", "connectedMac111***" + connectCount + "==mac==" + mac);
                                }
                                // Reaching exactly two saves the row and picks the next dot, whose
                                // switchDot resets the count, so a third packet starts a fresh
                                // count.
                                if (connectCount == 2) {
                                    // The end time comes from whichever lamp's packet made the
                                    // count reach two.
                                    endTime = PacketUtils.toUnsigned(data[4]) * 256 + PacketUtils.toUnsigned(data[5]);
                                    // currentIndex is read before pickNextDot replaces it, so the
                                    // row names the dot that just finished.
                                    saveRecord(currentIndex);
                                    pickNextDot();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        Log.e("mmm", "data[0]***" + data[0]);
                    }
                }
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        NumberVoicePlayer.loadSoundIds();
        // Registers this activity for playback completion; onDestroy removes it again.
        NumberVoicePlayer.player.setOnCompletionListener(this);
    }

    private void startCountdown() {
        // Keeps the screen on for the test; event code 1, and onResume while idle, turn it off
        // again.
        tvTitle.setKeepScreenOn(true);
        tvCount.setVisibility(View.VISIBLE);
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        // 开始倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Four seconds with one-second ticks: the first tick shows 3, later ticks show 2 and 1,
        // and onFinish starts the run.
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A remaining time of exactly 3000 or 2000, or of 1000 and below, matches no
                // branch; the text stays as it was while the scale animation still replays.
                if (millisUntilFinished > 3000) {
                    tvCount.setText("3");
                } else if (millisUntilFinished > 2000 && millisUntilFinished < 3000) {
                    tvCount.setText("2");
                    // The retry setting goes to the lamps during the "2" tick, before any dot is
                    // lit; a second tick in that range would send it again.
                    byte[] commandIntenval = PacketUtils.buildFrame((byte) 0x61, (byte) MyApplication.getInstance().retryTimes);
                    BlePairingPopup.bleManager.write(commandIntenval);
                } else if (millisUntilFinished > 1000 && millisUntilFinished < 2000) {
                    tvCount.setText("1");
                }
                tvCount.startAnimation(scale);
            }

            @Override
            public void onFinish() {
                // The flags are set before the first pick, so the data listener accepts packets as
                // soon as the lamps respond.
                testing = true;
                stepping = true;
                tvCount.setVisibility(View.GONE);
                // 拿随机种子
                Random random = new Random();
                // 拿开启后选取的第一个目标
                if (MyApplication.getInstance().sortMode == 0) {
                    difficulty = 0;
                    pickRandomDot(random, 8);
                } else if (MyApplication.getInstance().sortMode == 1) {
                    difficulty = 1;
                    pickRandomDot(random, 3);
                } else if (MyApplication.getInstance().sortMode == 2) {
                    difficulty = 2;
                    pickRandomDot(random, 3);
                } else if (MyApplication.getInstance().sortMode == 3) {
                    difficulty = 3;
                    pickRandomDot(random, 2);
                }
                // 显示进度条
                startProgress(MyApplication.getInstance().timeoutSeconds);
                // 隐藏开始按钮
                tvStarttest.setVisibility(View.GONE);


            }
        };
        countDownTimer.start();
    }

    private void collectDotViews() {
        // Must run once, after binding and before resetTest or any pick reads stepDots; a second
        // call would append the same eight views again.
        stepDots.add(myStepDot1);
        stepDots.add(myStepDot2);
        stepDots.add(myStepDot3);
        stepDots.add(myStepDot4);
        stepDots.add(myStepDot5);
        stepDots.add(myStepDot6);
        stepDots.add(myStepDot7);
        stepDots.add(myStepDot8);
    }

    private void loadAnimators() {
        // Also caches the report DAO that saveRecord inserts through, so it must run before any
        // lamp data arrives.
        reportDao = MyApplication.getInstance().getDaoSession().getReportBeanDao();
        alphaInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.alpha_in_step);
        alphaOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.alpha_out_step);
    }

    /**
     * 取消进度订阅
     */
    private void cancelProgress() {
        if (progressSubscription != null) {
            // The field keeps the unsubscribed subscription; unsubscribing the same one again has
            // no further effect in RxJava.
            progressSubscription.unsubscribe();
        }
    }

    private void pickNextDot() {
        // Each branch sets difficulty, draws from the mode's range and redraws until the dot
        // differs from currentIndex: mode 0 uses 0 to 7, mode 1 uses 0 to 2, mode 2 uses 5 to 7,
        // mode 3 uses 3 to 4.
        Random random = new Random();
        int nextIndex = 0;
        if (MyApplication.getInstance().sortMode == 0) {
            difficulty = 0;
            nextIndex = random.nextInt(8);
            Log.e(TAG, "初始获取**************" + nextIndex);
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (currentIndex != nextIndex) {
                    Log.e(TAG, "不相同了**************" + nextIndex + "************" + currentIndex);
                    break;
                }
                nextIndex = random.nextInt(8);
                Log.e(TAG, "相同重新获取**************" + nextIndex + "***********" + currentIndex);
            }
        } else if (MyApplication.getInstance().sortMode == 1) {
            difficulty = 1;
            nextIndex = random.nextInt(3);
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (currentIndex != nextIndex) {
                    break;
                }
                nextIndex = random.nextInt(3);
            }
        } else if (MyApplication.getInstance().sortMode == 2) {
            difficulty = 2;
            nextIndex = random.nextInt(3) + 5;
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (currentIndex != nextIndex) {
                    break;
                }
                nextIndex = random.nextInt(3) + 5;
            }
        } else if (MyApplication.getInstance().sortMode == 3) {
            difficulty = 3;
            // With only two choices mode 3 alternates: from dot 3 the loop ends on 4, and from 4
            // it ends on 3.
            nextIndex = random.nextInt(2) + 3;
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (currentIndex != nextIndex) {
                    break;
                }
                nextIndex = random.nextInt(2) + 3;
            }
        }
        // 通知下位机亮起目标
        sendDotCommand(nextIndex);
        // Only the text changes; colour and size stay as pickRandomDot set them.
        tvTips.setText(ResourceUtils.getString(stepTextIds[nextIndex]));
        // currentIndex still names the old dot here because switchDot updates it last;
        // stepDots.get(currentIndex) needs a lit dot, which the listener's -1 check provides.
        switchDot(stepDots.get(nextIndex), stepDots.get(currentIndex), nextIndex);
    }


    /**
     * 蓝牙清理并退出
     */
    private void exitTest() {
        // Clears stored rows, then turns off auto-connect, disconnects, turns off reconnect and
        // closes the shared manager, and marks both lamps disconnected before unbinding services
        // and finishing.
        clearCache();
        if (BlePairingPopup.bleManager != null) {
            BlePairingPopup.bleManager.setAutoConnect(false);
            BlePairingPopup.bleManager.disconnect();
            BlePairingPopup.bleManager.setReconnect(false);
            BlePairingPopup.bleManager.close();
        }
        MyApplication.getInstance().lampAConnected = false;
        MyApplication.getInstance().lampBConnected = false;
        MyApplication.getInstance().unbindBleServices();
        finish();
    }

    private void showUnfinishDialog() {
        unfinishDialog = new ShowContentPopup(this);
        unfinishDialog.setContent(ResourceUtils.getString(R.string.unfinish));
        unfinishDialog.setCancelText(getString(R.string.done));
        unfinishDialog.setSureText(getString(R.string.contuine));
        // The confirm button, labelled continue, only dismisses and the run goes on; the cancel
        // button, labelled done, exits.
        unfinishDialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfinishDialog.dismiss();
            }
        });
        unfinishDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfinishDialog.dismiss();
                exitTest();
            }
        });
        unfinishDialog.show();
    }

    /**
     * 展示完成弹窗
     */
    private void showFinishDialog() {
        finishDialog = new ShowContentPopup(this);
        finishDialog.setContent(ResourceUtils.getString(R.string.finish_test));
        finishDialog.setCancelText(getString(R.string.done));
        finishDialog.setSureText(getString(R.string.ok));
        finishDialog.setButtonVisibility(View.GONE);
        finishDialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
            }
        });
        // Exit is tied to dismissal rather than to the button, so any way the popup closes ends
        // the screen.
        finishDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                exitTest();
            }
        });
        finishDialog.show();
    }

    /**
     * 测试超时
     */
    private void showTimeoutDialog() {
        timeoutDialog = new ShowContentPopup(this);
        timeoutDialog.setContent(ResourceUtils.getString(R.string.timeout));
        timeoutDialog.setCancelText(getString(R.string.done));
        timeoutDialog.setSureText(getString(R.string.ok));
        timeoutDialog.setButtonVisibility(View.GONE);
        // Exit is tied to the confirm button only; this popup has no dismiss listener.
        timeoutDialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutDialog.dismiss();
                exitTest();
            }
        });
        timeoutDialog.show();
    }

    /**
     * 显示重连状态
     */
    private void showReconnectDialog() {
        // The label is chosen before resetTest clears stepping, so an interrupted run offers
        // continue and an idle screen offers start.
        if (stepping) {
            resetTest(ResourceUtils.getString(R.string.contuine_step));
        } else {
            resetTest(ResourceUtils.getString(R.string.start_step));
        }

        if (reconnectDialog == null) {
            Log.e("DIY", "第一次**************null");
            reconnectDialog = new ShowContentPopup(this);
            reconnectDialog.setContent(ResourceUtils.getString(R.string.reconnect));
            reconnectDialog.setCancelText(getString(R.string.done));
            reconnectDialog.setSureText(getString(R.string.cancel));
            reconnectDialog.setButtonVisibility(View.GONE);
            reconnectDialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reconnectDialog.dismiss();
                    exitTest();
                }
            });
            reconnectDialog.show();
        } else if (reconnectDialog != null) {
            if (reconnectDialog.isShowing()) {
                Log.e("DIY", "第二次**************");
                reconnectDialog.dismiss();
            }
            reconnectDialog = new ShowContentPopup(this);
            reconnectDialog.setContent(ResourceUtils.getString(R.string.reconnect));
            reconnectDialog.setCancelText(getString(R.string.done));
            reconnectDialog.setSureText(getString(R.string.cancel));
            reconnectDialog.setButtonVisibility(View.GONE);
            reconnectDialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reconnectDialog.dismiss();
                    exitTest();
                }
            });
            reconnectDialog.show();
        }
    }


    private void connectBluetooth() {
        // With the adapter off this call only turns it on, and another tap is needed to connect;
        // when ClickThrottle.isThrottled(2000L) returns true a toast is shown instead.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            if (!ClickThrottle.isThrottled(2000L)) {
                startConnect();
            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.frequently));
            }
        }
    }

    /**
     * The data listener is registered here, so lamp packets are handled only after a pairing popup
     * has been opened.
     */
    private void startConnect() {
        // 弹出蓝牙连接框
        BlePairingPopup.showPopup(this, getWindow().getDecorView());
        // 初始化监听器
        registerDataListener();
    }

    @Override
    public void onBackPressed() {
        // A null reconnectDialog means no reconnect event has arrived; once one exists, back works
        // only while it is hidden, and a running test asks for confirmation before exiting.
        if (reconnectDialog == null) {
            // 没有重连框,且正在运动,弹出运动未完成退出弹窗
            if (stepping) {
                showUnfinishDialog();
            } else {
                // 没有重连框,且不在运动,直接退出
                exitTest();
                // exitTest has already called finish; super then handles back on an activity that
                // is finishing.
                super.onBackPressed();
            }
        } else {
            // 有重连框且未显示时才处理,否则禁止退出
            if (!reconnectDialog.isShowing()) {
                if (stepping) {
                    showUnfinishDialog();
                } else {
                    exitTest();
                    super.onBackPressed();
                }
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_ballpark, R.id.tv_steppoint, R.id.tv_stepsetting, R.id.tv_voice, R.id.tv_starttest})
    public void onClick(View view) {
        // rl_ballpark is wired to this handler but has no case, so its taps fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_steppoint:
                ToastUtils.showToast("敬请期待");
                break;
            case R.id.tv_stepsetting:
                // 测试不能设置
                if (stepping) {
                    ToastUtils.showToast(R.string.steping);
                    return;
                }
                new StepSetting(this, courseId).show();
                break;
            case R.id.tv_voice:
                if (MyApplication.getInstance().soundOn) {
                    // 音效关
                    MyApplication.getInstance().soundOn = false;
                    DrawableUtils.setDrawable(tvVoice, R.drawable.voice_off);
                } else {
                    // 音效开
                    MyApplication.getInstance().soundOn = true;
                    DrawableUtils.setDrawable(tvVoice, R.drawable.voice_on);
                }
                break;
            case R.id.tv_starttest:
                // 如果断开连接，不能开始测试
                if (MyApplication.getInstance().lampBConnected && MyApplication.getInstance().lampAConnected) {
                    startCountdown();
                } else {
                    // 测试中不能操作
                    if (stepping) {
                        ToastUtils.showToast(R.string.steping);
                        return;
                    }
                    // With Bluetooth off it is switched on and the pairing state reset
                    // (disconnectCount, devices); connecting is left for a later tap.
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        BluetoothAdapter.getDefaultAdapter().enable();
                        BlePairingPopup.disconnectCount = 0;
                        BlePairingPopup.devices.clear();
                    } else {
                        // 既没直连也没后台连接
                        if (!MyApplication.getInstance().lampBConnected && !MyApplication.getInstance().lampAConnected) {
                            connectBluetooth();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_device)
    public void onClick() {
        // 测试中不能操作
        if (stepping) {
            ToastUtils.showToast(R.string.steping);
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
            BlePairingPopup.disconnectCount = 0;
            BlePairingPopup.devices.clear();
        } else {
            if (!MyApplication.getInstance().lampBConnected && !MyApplication.getInstance().lampAConnected) {
                connectBluetooth();
            }
        }

    }


    // ================================================= SYSTEM STUFF ===================================================

    /**
     * 音频播放结束
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        // Pairs with the unregister in onDestroy; StepEvents reach onEventMainThread only while
        // registered.
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        // Must run before anything reads sortMode, which the countdown and pickNextDot do.
        readIntentExtras();
        // 首先请求定位权限
        requestLocationPermission();

        MyApplication.getInstance().bindBleServices();
        loadAnimators();
        // collectDotViews must come before resetTest: currentIndex starts at 0, not -1, so
        // resetTest swaps stepDots.get(0) back to the idle marker and only then sets -1.
        collectDotViews();
        resetTest(ResourceUtils.getString(R.string.start_step));
        initPlayer();
    }


    @Override
    protected void onDestroy() {
        cancelProgress();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (BlePairingPopup.bleManager != null) {
            // Clearing the listener keeps late lamp packets from reaching this destroyed activity.
            BlePairingPopup.bleManager.setDataListener(null);
        }
        NumberVoicePlayer.player.setOnCompletionListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers StepEvents here on the main thread, and only type 1 is acted on: code 0
     * resets, 1 resets and lets the screen sleep, 2 shows the finish popup, 3 the reconnect popup,
     * 4 hides a showing reconnect popup, and 5 shows the timeout popup; other codes are ignored.
     */
    public void onEventMainThread(StepEvent event) {
        if (event.code == 0) {
            switch (event.type) {
                case 1:
                    resetTest(ResourceUtils.getString(R.string.start_step));
                    break;
                default:
                    break;
            }

        } else if (event.code == 1) {
            switch (event.type) {
                case 1:
                    resetTest(ResourceUtils.getString(R.string.start_step));
                    tvTitle.setKeepScreenOn(false);
                    break;
                default:
                    break;
            }
        } else if (event.code == 2) {
            switch (event.type) {
                case 1:
                    showFinishDialog();
                    break;
                default:
                    break;
            }
        } else if (event.code == 3) {
            switch (event.type) {
                case 1:
                    Log.e("DIY", "进入正在重连**************");
                    showReconnectDialog();
                    break;
                default:
                    break;
            }
        } else if (event.code == 5) {
            switch (event.type) {
                case 1:
                    showTimeoutDialog();
                    break;
                default:
                    break;
            }
        } else if (event.code == 4) {
            switch (event.type) {
                case 1:
                    if (reconnectDialog != null && reconnectDialog.isShowing()) {
                        reconnectDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only while idle does the screen become free to sleep and the stored report rows get
        // deleted; during a run both are left alone.
        if (!stepping) {
            tvTitle.setKeepScreenOn(false);
            clearCache();
        }
    }

}
