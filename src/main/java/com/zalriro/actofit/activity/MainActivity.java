/*
 * Runs the main tabbed screen and a Bluetooth LE link to a device from the same activity. onCreate
 * builds the views, a main-thread Handler and a scan callback. Each focus change while auto mode
 * is on starts a 15-second scan, which connects to the MAC saved from the server user config. GATT
 * broadcasts in onBleBroadcast then update the connection state, schedule a time sync and forward
 * data packets to the Handler. The Handler sends each packet by its third byte to the registered
 * DeviceListener, to dialogs, to preferences or to EventBus. Tabs switch through showFragment and
 * a FragmentStatePagerAdapter keyed by tab number, and the share helpers capture the content area
 * as a JPEG.
 */
package com.zalriro.actofit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShakeListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.beans.DetailFlagBean;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.UserConfigBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.fragment.NewAthleticsFragment;
import com.zalriro.actofit.fragment.NewExchangeFragment;
import com.zalriro.actofit.fragment.PersonalFragment1;
import com.zalriro.actofit.fragment.PushedFragment0608;
import com.zalriro.actofit.fragment.QuanziFragment;
import com.zalriro.actofit.fragment.RankingFragment;
import com.zalriro.actofit.fragment.SportFragment;
import com.zalriro.actofit.fragment.TrainingFragment20160729;
import com.zalriro.actofit.model.FailUpDateActionAndTrainTable;
import com.zalriro.actofit.model.ImageItem;
import com.zalriro.actofit.views.RefreshableView;
import com.zalriro.actofit.views.RippleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import unnamed.LanguageRequestParams;
import unnamed.ServerApi;
import unnamed.BluetoothDeviceAdapter;
import unnamed.ReminderDialog;
import unnamed.ServerApi;
import unnamed.HttpHelper;
import unnamed.HardwareListener;
import unnamed.ResponseHandler;
import unnamed.BleDataListener;
import unnamed.DeviceListener;
import unnamed.BleBroadcastHelper;
import unnamed.BleConnection;
import unnamed.ScanDevice;
import unnamed.ActivityNavigator;
import unnamed.MacUtils;
import unnamed.EventMessage;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ByteCodec;
import unnamed.PrefsStore;
import unnamed.AppStatistics;
import unnamed.TimeUtils;
import unnamed.ByteUtils;
import unnamed.CourseDialog;
import unnamed.ToastUtils2;

/**
 * Acts as listener for its own tab group, share radio group, media completion, pull-to-refresh,
 * BLE data and BLE broadcasts, so most callbacks land on this one object. The fields connected,
 * mainRadio and four of the tab radios are static, so they are shared across instances and the
 * latest onCreate overwrites them.
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class MainActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
        RadioGroup.OnCheckedChangeListener, RefreshableView.RefreshListener, BleDataListener,
        BleBroadcastHelper.BleBroadcastListener, EasyPermissions.PermissionCallbacks {
    // Shared connection flag. It is set true when GATT services are discovered, and false on
    // disconnect, in resetConnection or on a 3333 result. sendPacket refuses to write while it is
    // false.
    public static boolean connected = false;
    private String hardwareVersion = "";
    private boolean soundPlaying = true;
    // Delay in milliseconds between heartbeat packets; final and fixed at 3000 by the constructor.
    private final int heartbeatInterval;
    protected int phase;
    String commandFailText;
    String reminderTitle;
    String reminderContent;
    // Values used are 0 for sport, 5 for training (from sportToggleListener), 15 for rb_news, 16
    // for rb_personal, 18 for rb_achieve and 19 for rb_practice. The value doubles as the pager
    // position passed to showFragment, and the shake listener acts only when it is 0.
    int currentTab;// 当前tab
    // Whole seconds between the two latest selections of the personal tab, measured with
    // TimeUtils.currentSeconds.
    private int tabDuration;// 切换tab间隔
    long currentTime;
    long lastTabTime;
    float sensorValues[] = {0, 0, 0, 0};

    Fragment currentFragment;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BluetoothDeviceAdapter scanAdapter;
    // Devices found in the current manual scan. The list is cleared each time setScanning starts a
    // scan, filled by the scan callback, and sorted strongest signal first whenever a device is
    // appended.
    private List<ScanDevice> scanResults;
    private RssiComparator rssiComparator;
    protected int counter;
    public ShakeListener shakeListener;
    public boolean bleSupported;
    public static RadioButton newsRadio, practiceRadio, sportRadio, achieveRadio;
    public RadioButton personalRadio;
    String permissions[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Accepted product ids loaded from R.array.pid_array in initBleScanner. A scanned device
    // counts only when the id parsed from its advertising data is in this list.
    List<String> productIds;
    // Recomputed for each advertisement by the scan callback; true when any manufacturer segment
    // in it carries a listed product id.
    private boolean productMatched;
    public static RadioGroup mainRadio;
    private RefreshableView refreshView;
    // True while the start-up auto-connect is active, so the scan callback looks only for the
    // bound MAC. It is cleared on a match or 16 s after a focus change starts scanning; after
    // that, scan results fill scanResults instead.
    boolean autoBinding;
    CompoundButton.OnCheckedChangeListener sportToggleListener;

    Runnable heartbeatTask;
    RadioGroup.OnCheckedChangeListener tabChangeListener;
    FragmentStatePagerAdapter pagerAdapter;

    public boolean busy;
    public Handler handler;
    private Vibrator vibrator;
    private ArrayList<Integer> soundIds;
    public MediaPlayer mediaPlayer;
    Runnable scanStopTask;
    private TextView bindStatusText;

    // Bound device MAC. It is set from the server config and read again from the BINDDEVICEMAC
    // preference on every scan result before comparing.
    String bindMac;

    public RelativeLayout bgLayout;
    protected int pendingCode;
    // Lets onRefresh keep a single time sync in flight. It is cleared by resetRefreshState, by the
    // 15 s timeout task or by the first of each pair of type-32 replies.
    private boolean refreshing;
    Runnable refreshTimeoutTask;
    public PopupWindow waitPopup;
    // Back-press state: true for 2 s after the first press, and a second press inside that window
    // exits the app.
    boolean exitPending;
    protected int refreshStep;
    // Receives connection, packet, battery, version and detail-progress callbacks. It is set
    // through setMainView and used without a null check in most paths, so it must be set before
    // BLE traffic or a refresh arrives.
    private DeviceListener mainView;
    private boolean flagReady;
    // Set once the device answers command 20. Until then, while the region code contains NH, every
    // incoming data packet sends the request again.
    private boolean deviceRequested;
    Runnable timeSyncTask;
    private AlertDialog.Builder exitDialogBuilder;
    int shareRequestCode;
    private boolean dataPending;
    private Handler localHandler;
    public Button rightTopButton;
    public TextView headText;
    public FrameLayout contentLayout;
    private FrameLayout addLayout;
    RippleView rightRipple;
    private RippleView addRipple;
    private View includeView;
    private RadioGroup shareRadioGroup;
    private RadioButton weixinRadio, qqRadio, friendsCircleRadio, appShareRadio;
    private LinearLayout coverLayout;
    // Cache file for the in-app share, deleted when request 100 returns in onActivityResult.
    private File shareImageFile;
    // Detail-upload state shared by uploadDetails, saveAndUploadDetail and handler message 1111.
    // detailData collects the records of one day, detailIndex is the flag being fetched,
    // uploadedCount is the number already held before the current request and pendingTotal is the
    // number still requested.
    private DetailDataBean detailData;
    private int detailTotal;
    private int uploadedCount;
    private int pendingCount;
    private List<DetailFlagBean> detailFlags;
    private int pendingTotal;
    private int detailCount;
    private int detailIndex;
    // Start offset of the current detail request: the resume point when resuming, or 0 when
    // restarting.
    private int pos;
    // Both lists are cleared at the start of each upload and after each day is saved.
    ArrayList<Integer> pendingIds = new ArrayList<>();
    ArrayList<Integer> pendingMs = new ArrayList<>();
    private CourseDialog dialog;
    private RippleView shakeRipple;
    private boolean homeVisible;
    private boolean pendingRefresh;
    private boolean dirty;

    private MyApplication app;
    private Context appContext;
    private LinearLayout introduceLayout;

    // The listeners, runnables and pager adapter are created here as anonymous classes, so they
    // exist before onCreate attaches them to views and the handler.
    public MainActivity() {
        heartbeatInterval = 3000;
        phase = 1;
        currentTab = 0;
        tabDuration = 0;
        lastTabTime = 0;
        currentFragment = null;
        scanResults = new ArrayList<>();
        counter = 0;
        shakeListener = null;
        bleSupported = false;
        productIds = new ArrayList<>();
        productMatched = false;
        autoBinding = true;
        // Checking first selects the sport radio, which through tabChangeListener shows tab 0,
        // then switches to training tab 5. Unchecking returns to tab 0 only when tab 5 is showing.
        // It then schedules a time sync 1 s later, since showFragment cancels pending syncs when
        // the home tab is left.
        sportToggleListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    MainActivity.mainRadio.check(R.id.rb_sport);
                    MainActivity.this.currentTab = 5;
                    MainActivity.this.showFragment(MainActivity.this.contentLayout, MainActivity.this.currentTab);
                } else if (MainActivity.this.currentTab == 5) {
                    MainActivity.this.currentTab = 0;
                    MainActivity.this.showFragment(MainActivity.this.contentLayout, MainActivity.this.currentTab);
                    MainActivity.this.handler.postDelayed(MainActivity.this.timeSyncTask, 1000L);
                }
            }
        };
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The task reposts itself before sending, so an exception from sendPacket is
                    // caught without stopping the 3 s cycle; it runs until removed from handler.
                    MainActivity.this.handler.postDelayed(this, MainActivity.this.heartbeatInterval);
                    MainActivity.this.sendPacket(new byte[]{0x5F, 0x60, 0x03, 0x03, 0, -59});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Maps the checked radio id to currentTab, marks only that radio as selected, then shows
        // the matching pager position. Every tab other than sport also hides the add-button
        // layout.
        tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_sport) {
                    MainActivity.this.currentTab = 0;
                    MainActivity.newsRadio.setSelected(false);
                    MainActivity.practiceRadio.setSelected(false);
                    MainActivity.sportRadio.setSelected(true);
                    MainActivity.achieveRadio.setSelected(false);
                    MainActivity.this.personalRadio.setSelected(false);
                } else {
                    MainActivity.this.addLayout.setVisibility(View.GONE);
                    switch (i) {
                        case R.id.rb_achieve:
                            MainActivity.this.currentTab = 18;
                            MainActivity.newsRadio.setSelected(false);
                            MainActivity.practiceRadio.setSelected(false);
                            MainActivity.sportRadio.setSelected(false);
                            MainActivity.achieveRadio.setSelected(true);
                            MainActivity.this.personalRadio.setSelected(false);
                            break;
                        case R.id.rb_news:
                            MainActivity.this.currentTab = 15;
                            MainActivity.newsRadio.setSelected(true);
                            MainActivity.practiceRadio.setSelected(false);
                            MainActivity.sportRadio.setSelected(false);
                            MainActivity.achieveRadio.setSelected(false);
                            MainActivity.this.personalRadio.setSelected(false);
                            break;
                        case R.id.rb_personal:

                            MainActivity.this.currentTab = 16;
                            // tabDuration is the gap in seconds since the personal tab was last
                            // chosen: picked at 1000 and again at 1012 gives 12. The first time,
                            // the gap is the full current seconds value because lastTabTime starts
                            // at 0.
                            MainActivity.this.currentTime = TimeUtils.currentSeconds();
                            MainActivity.this.tabDuration = (int) (MainActivity.this.currentTime - MainActivity.this.lastTabTime);
                            MainActivity.this.lastTabTime = MainActivity.this.currentTime;
                            MainActivity.newsRadio.setSelected(false);
                            MainActivity.practiceRadio.setSelected(false);
                            MainActivity.sportRadio.setSelected(false);
                            MainActivity.achieveRadio.setSelected(false);
                            MainActivity.this.personalRadio.setSelected(true);
                            break;
                        case R.id.rb_practice:
                            MainActivity.this.currentTab = 19;
                            MainActivity.newsRadio.setSelected(false);
                            MainActivity.practiceRadio.setSelected(true);
                            MainActivity.sportRadio.setSelected(false);
                            MainActivity.achieveRadio.setSelected(false);
                            MainActivity.this.personalRadio.setSelected(false);
                            // The practice tab can show the training guide once per app version;
                            // see showTrainIntroIfNeeded.
                            MainActivity.this.showTrainIntroIfNeeded();
                            break;
                    }
                }
                MainActivity.this.showFragment(MainActivity.this.contentLayout, MainActivity.this.currentTab);
            }
        };
        // Driven by hand from showFragment through instantiateItem. The adapter keeps one fragment
        // per position and calls getItem only when it holds none for that position, so positions
        // are tab numbers rather than a 0-based range.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 11;
            }

            @Override
            public Fragment getItem(int i) {
                // Each listed position builds a new fragment and records it in currentFragment. A
                // position missing from the switch returns whatever currentFragment held before.
                switch (i) {
                    case 0:
                        MainActivity.this.currentFragment = new SportFragment();
                        break;
                    case 1:
                        MainActivity.this.currentFragment = new RankingFragment();
                        break;
                    case 2:
                        MainActivity.this.currentFragment = new NewAthleticsFragment();
                        break;
                    case 3:
                        MainActivity.this.currentFragment = new NewExchangeFragment();
                        break;
                    case 4:
                        MainActivity.this.currentFragment = new PersonalFragment1();
                        break;
                    case 5:
                        MainActivity.this.currentFragment = new TrainingFragment20160729();
                        break;
                    case 8:
                        MainActivity.this.currentFragment = new TrainingFragment20160729();
                        break;
                    case 9:
                        MainActivity.this.currentFragment = new PushedFragment0608();
                        break;
                    case 15:
                        MainActivity.this.currentFragment = new NewExchangeFragment();
                        break;
                    case 16:
                        MainActivity.this.currentFragment = new PersonalFragment1();
                        break;
                    case 17:
                        MainActivity.this.currentFragment = new NewAthleticsFragment();
                        break;
                    case 18:
                        MainActivity.this.currentFragment = new QuanziFragment();
                        break;
                    case 19:
                        MainActivity.this.currentFragment = new TrainingFragment20160729();
                        break;
                }
                return MainActivity.this.currentFragment;
            }
        };
        pendingRefresh = false;
        busy = false;
        scanStopTask = new Runnable() {
            @Override
            public void run() {
                // Ends a timed scan. With no devices found it shows the no-bind text and posts
                // message 110; otherwise it shows the link prompt. bindStatusText is null-checked
                // because it may never have been set.
                BluetoothAdapter.getDefaultAdapter().stopLeScan(MainActivity.this.leScanCallback);
                if (MainActivity.this.scanResults.isEmpty()) {
                    if (MainActivity.this.bindStatusText != null) {
                        MainActivity.this.bindStatusText.setText(R.string.Binding_nobind);
                    }
                    MainActivity.this.handler.sendEmptyMessage(110);
                    return;
                }
                if (MainActivity.this.bindStatusText != null) {
                    MainActivity.this.bindStatusText.setText(R.string.popuwindow_link_text1);
                }
            }
        };
        bindMac = null;
        pendingCode = -1;
        refreshing = false;
        // Posted for 15 s by onRefresh, so a time sync that gets no reply still clears the
        // refreshing state.
        refreshTimeoutTask = new Runnable() {
            @Override
            public void run() {
                MainActivity.this.resetRefreshState();
            }
        };
        exitPending = false;
        refreshStep = 1;
        flagReady = true;
        deviceRequested = false;
        // Wrapped in a Runnable so it can be posted with a delay and removed again by
        // cancelTimeSync or when the home tab is left.
        timeSyncTask = new Runnable() {
            @Override
            public void run() {
                MainActivity.this.sendTimeSync();
            }
        };
        shareRequestCode = 100;
        dataPending = false;
        localHandler = new Handler();
        this.detailTotal = 0;
        this.uploadedCount = 0;
        this.pendingCount = 0;
        this.pendingTotal = 0;
        this.detailIndex = 0;
        this.pos = 0;
        this.dirty = false;
    }

    /**
     * @param num 布局文件
     * @param isRealtime   是否为主界面引导图
     */
    private void showIntroduce(int num, boolean isRealtime) {
        // Only one guide is shown at a time: old content is removed before the new layout is
        // inflated into the shared container, and a click on the container hides it.
        introduceLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(num, null);
        if (isRealtime) {
            ImageView realtimeLeft = (ImageView) view.findViewById(R.id.realtime_left);
            ImageView deviceRight = (ImageView) view.findViewById(R.id.device_right);
            ImageView introduceBottom = (ImageView) view.findViewById(R.id.introduce_bottom_button);
            // When isIndonesia is set the _in images are used, otherwise in demo mode the _en
            // images; in any other case the layout's own images stay.
            if (MyApplication.getInstance().isIndonesia) {
                realtimeLeft.setImageResource(R.drawable.img_introduce_main_left_in);
                deviceRight.setImageResource(R.drawable.img_introduce_main_right_in);
                introduceBottom.setImageResource(R.drawable.img_trian_main_bottom_in);
            } else if (MyApplication.getInstance().isDemoMode()) {
                realtimeLeft.setImageResource(R.drawable.img_introduce_main_left_en);
                deviceRight.setImageResource(R.drawable.img_introduce_main_right_en);
                introduceBottom.setImageResource(R.drawable.img_trian_main_bottom_en);
            }
        } else {
            ImageView introduceTopLeft = (ImageView) view.findViewById(R.id.introduce_top_left);
            ImageView introduceTopRight = (ImageView) view.findViewById(R.id.introduce_top_right);
            ImageView listIntroduce = (ImageView) view.findViewById(R.id.list_introduce);
            ImageView introduceBottom = (ImageView) view.findViewById(R.id.introduce_bottom_button);
            if (MyApplication.getInstance().isIndonesia) {
                introduceTopLeft.setImageResource(R.drawable.img_train_man_top_left_in);
                introduceTopRight.setImageResource(R.drawable.img_train_man_top_right_in);
                listIntroduce.setImageResource(R.drawable.img_train_main_list_in);
                introduceBottom.setImageResource(R.drawable.img_trian_main_bottom_in);
            } else if (MyApplication.getInstance().isDemoMode()) {
                introduceTopLeft.setImageResource(R.drawable.img_introduce_main_left_en);
                introduceTopRight.setImageResource(R.drawable.img_introduce_main_right_en);
                listIntroduce.setImageResource(R.drawable.img_train_main_list_en);
                introduceBottom.setImageResource(R.drawable.img_trian_main_bottom_en);
            }
        }
        introduceLayout.addView(view);
        introduceLayout.setVisibility(View.VISIBLE);

    }

    // Compresses the screenshot into a cache JPEG, adds it as a preselected image to the app's
    // image cache and opens the post screen with request 100. When that request returns,
    // onActivityResult deletes the file and records the share.
    private void saveShareImage(Bitmap bitmap) {
        shareImageFile = new File((AppConstants.appPath + "MyShareImgcache.jpg"));
        shareImageFile = compressToFile(bitmap, shareImageFile);
        ImageItem imageItem = new ImageItem();
        imageItem.sourcePath = shareImageFile.getAbsolutePath();
        imageItem.isSelected = true;
        this.app.imageCache.add(imageItem);
        Intent intent = new Intent(this, PostActivity0608.class);
        intent.putExtra("can_add_image_size", 8);
        intent.putExtra("title", "");
        startActivityForResult(intent, 100);
    }

    // Acts only when BLE is supported. Starting a scan removes any pending stop task before
    // posting a new one, so repeated calls push the end back instead of stacking, and it clears
    // old results. For example, setScanning(true, 15000) ends the scan 15 s later through
    // scanStopTask.
    private void setScanning(final boolean isScanning, final long millis) {
        if (this.bleSupported) {
            if (isScanning) {
                this.handler.removeCallbacks(this.scanStopTask);
                this.handler.postDelayed(this.scanStopTask, millis);
                this.scanResults.clear();
                BluetoothAdapter.getDefaultAdapter().startLeScan(this.leScanCallback);
            } else {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(this.leScanCallback);
            }
            invalidateOptionsMenu();
        }
    }

    // Linear search of scanResults that compares MAC addresses ignoring case; an empty list gives
    // false.
    private boolean isDeviceListed(BluetoothDevice device) {
        boolean isListed = false;
        int idx = 0;
        while (true) {
            if (idx >= this.scanResults.size()) {
                break;
            } else if (this.scanResults.get(idx).getDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
                isListed = true;
                break;
            } else {
                idx++;
            }
        }
        return isListed;
    }

    // Closes the share panel and cover, then captures contentLayout with the bg drawable as its
    // background and writes it as a quality-90 JPEG to shareImagePath. Any old file at that path
    // is deleted first, so the existence check afterwards shows whether this capture was written.
    // Only then does the share dialog open for the given platform; otherwise a failure toast
    // shows.
    private void shareToPlatform(String platformName) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        this.shareRadioGroup.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.roll_down));
        this.shareRadioGroup.setVisibility(View.GONE);
        this.coverLayout.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.fade_out));
        this.coverLayout.setVisibility(View.GONE);
        this.contentLayout.setBackgroundResource(R.drawable.bg);
        File shareImageSave = new File(AppConstants.shareImagePath);
        if (shareImageSave.exists()) {
            shareImageSave.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(shareImageSave)) {
            Bitmap bmp = ByteUtils.captureView(this.contentLayout);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (shareImageSave.exists()) {
            oks.setImagePath(AppConstants.shareImagePath);
            oks.setDialogMode();
            oks.setPlatform(platformName);
            oks.show(getApplicationContext());
            AppStatistics.recordShare();
        } else {
            ToastUtils2.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
        // The background is needed only for the capture and is removed again whether or not
        // sharing started.
        this.contentLayout.setBackground(null);
    }

    // Hides the panel and sets the capture background the same way as shareToPlatform, but adds
    // the app name as title and leaves capturing and sending to AppStatistics.shareView.
    private void shareWithTitle(String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name_yinyo));
        this.shareRadioGroup.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.roll_down));
        this.shareRadioGroup.setVisibility(View.GONE);
        this.coverLayout.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.fade_out));
        this.coverLayout.setVisibility(View.GONE);
        this.contentLayout.setBackgroundResource(R.drawable.bg);
        AppStatistics.shareView(this.appContext, platform, oks, this.contentLayout);
        this.contentLayout.setBackground(null);
    }

    // Posts one day's detail JSON with the shared cookie store. The object is wrapped in brackets
    // so the server receives a one-element array, e.g. {...} becomes [{...}].
    private void uploadSportDetail(String detailJson) {
        HttpUtils http = new HttpUtils();
        http.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("data", "[" + detailJson + "]");
        http.send(HttpRequest.HttpMethod.POST, "https://appserv.example/SportController/addSportDetailTotal", params, new RequestCallBack<String>() {

            // Network failures are ignored; the local copy written by saveAndUploadDetail remains
            // on disk.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Gson gson = new Gson();
                InfoBean result = gson.fromJson(arg0.result, InfoBean.class);
                // Shows the error toast only when the body parsed to a bean whose ret is not "0";
                // a body that parses to null shows nothing.
                if ((result == null || !result.ret.contentEquals("0")) && result != null) {
                    ToastUtils2.show(MainActivity.this.appContext, R.string.onerror, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void handlePendingIntents() {
        // Consumes two one-shot preference entries: a flag that opens InformActivity, and a pushed
        // URL that opens in DataWebActivity. Each is reset right after its activity starts, so it
        // acts once. onCreate calls this 1 s after creation.
        if (PrefsStore.getBoolean(this.appContext, "mStartInbform", false)) {
            startActivity(new Intent(this.appContext, InformActivity.class));
            PrefsStore.putBoolean(this.appContext, "mStartInbform", false);
        }
        if (!PrefsStore.getString(this.appContext, "mPushUrl", "").isEmpty()) {
            Intent intent = new Intent(this.appContext, DataWebActivity.class);
            intent.putExtra("url", PrefsStore.getString(this.appContext, "mPushUrl", ""));
            intent.putExtra("title", "示例");
            intent.putExtra("sign", "buy");
            startActivity(intent);
            PrefsStore.putString(this.appContext, "mPushUrl", "");
        }
    }

    private void fetchUserConfig() {
        // The parsed config replaces app.userConfig even when it is null. The bound MAC is kept
        // both in preferences and in bindMac, and the scan callback reads the preference again.
        HttpHelper.postWithoutParams("https://appserv.example/UserConfigController/getUserConfig", new ResponseHandler() {
            @Override
            public void onSuccess(String resultJson) {
                Gson gson = new Gson();
                UserConfigBean config = gson.fromJson(resultJson, UserConfigBean.class);
                MainActivity.this.app.userConfig = config;
                if (config == null || config.errDesc == null || config.errDesc.BindMac == null) {
                    return;
                }
                // Nothing is stored when config, errDesc or BindMac is missing. The MAC is
                // normalized before it is stored, because scan callbacks compare the stored value.
                PrefsStore.putString(MainActivity.this.getApplicationContext(), "BINDDEVICEMAC", MacUtils.format(config.errDesc.BindMac.Mac));
                MainActivity.this.bindMac = config.errDesc.BindMac.Mac;
            }
        });
    }

    private void initBleScanner() {
        // Prepares the product id list, the comparator and the scan callback. Without BLE support
        // it does nothing and leaves leScanCallback null.
        if (this.bleSupported) {
            String[] mDevicePid = getResources().getStringArray(R.array.pid_array);
            Collections.addAll(this.productIds, mDevicePid);
            this.rssiComparator = new RssiComparator();
            this.leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    // Scan results may arrive off the main thread; the work moves to the UI thread
                    // because it touches scanResults, the list adapter and views.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String pid = null;
                            MainActivity.this.productMatched = false;
                            // 在广播数据中查找厂商数据段(0xFF)，其后两个字节倒序即为PID
                            for (int idx = 1; idx + 2 < scanRecord.length; idx++) {
                                // A length byte of 7 or 13 before the -1 type byte marks the
                                // segment, and the loop bound idx + 2 < length keeps both id bytes
                                // inside the record. For example, bytes 7, -1, 'B', 'A' give pid
                                // "AB". The last matching segment sets pid, while productMatched
                                // stays true once any segment matched.
                                if (scanRecord[idx] == -1 && (scanRecord[idx - 1] == 7 || scanRecord[idx - 1] == 13)) {
                                    pid = new String(new byte[]{scanRecord[idx + 2], scanRecord[idx + 1]});
                                    if (MainActivity.this.productIds.contains(pid)) {
                                        MainActivity.this.productMatched = true;
                                    }
                                }
                                // Segments whose length byte is 27 are parsed the same way.
                                if (scanRecord[idx] == -1 && scanRecord[idx - 1] == 27) {
                                    pid = new String(new byte[]{scanRecord[idx + 2], scanRecord[idx + 1]});
                                    if (MainActivity.this.productIds.contains(pid)) {
                                        MainActivity.this.productMatched = true;
                                    }
                                }
                            }
                            // Reading the preference on every result picks up a binding saved by
                            // fetchUserConfig after the scan started.
                            MainActivity.this.bindMac = PrefsStore.getString(MainActivity.this.getApplicationContext(), "BINDDEVICEMAC", "");
                            // Manual mode: a named device that is not yet listed is added only
                            // when its product id matched. Devices whose colon-free MAC has a true
                            // preference flag go to the front unsorted. Others are appended, and
                            // then the whole list is sorted by RSSI, strongest first.
                            if (!MainActivity.this.autoBinding) {
                                if (!MainActivity.this.isDeviceListed(device) && device != null && device.getName() != null) {
                                    if (PrefsStore.getBoolean(MainActivity.this.appContext, MainActivity.this.stripColons(device.getAddress()), false)
                                            && MainActivity.this.productMatched) {
                                        ScanDevice scanDevice = new ScanDevice(device, rssi, pid);
                                        MainActivity.this.scanResults.add(0, scanDevice);
                                        if (MainActivity.this.scanAdapter != null) {
                                            MainActivity.this.scanAdapter.notifyDataSetChanged();
                                        }
                                    } else if (MainActivity.this.productMatched) {
                                        ScanDevice scanDevice = new ScanDevice(device, rssi, pid);
                                        MainActivity.this.scanResults.add(scanDevice);
                                        Collections.sort(MainActivity.this.scanResults, MainActivity.this.rssiComparator);
                                        if (MainActivity.this.scanAdapter != null) {
                                            MainActivity.this.scanAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else if (!MainActivity.this.bindMac.isEmpty()
                                    && MainActivity.this.bindMac.contentEquals(MainActivity.this.stripColons(device.getAddress()))) {
                                // Auto mode, on the first advertisement whose colon-free MAC
                                // equals the stored binding. It stops scanning, switches to manual
                                // mode and picks GATT UUIDs from the product id. It then opens a
                                // BleConnection held by the application, registers this activity
                                // for its broadcasts, reports the binding to the server and shows
                                // the wait popup.
                                BluetoothAdapter.getDefaultAdapter().stopLeScan(MainActivity.this.leScanCallback);
                                MainActivity.this.autoBinding = false;
                                MainActivity.this.setDeviceType(pid);
                                MainActivity.this.app.commandSender = new BleConnection(MainActivity.this.app, device);
                                MainActivity.this.app.commandSender.setBroadcastListener((BleBroadcastHelper.BleBroadcastListener) MainActivity.this);
                                MainActivity.this.bindDevice(pid, device);
                                MainActivity.this.showWaitPopup();
                            }
                        }
                    });
                }
            };
        }
    }

    private void initStoragePaths() {
        // Builds the app's storage paths under the external storage root, then demoapp/, then the
        // user id. ByteUtils.userId must therefore be set before onCreate runs this, and later
        // files such as share images and detail JSON use these values.
        AppConstants.rootPath = externalStorageRoot() + "/";
        AppConstants.appPath = AppConstants.rootPath + "demoapp/" + ByteUtils.userId + "/";
        AppConstants.myImagePath = AppConstants.appPath + "MyImg.jpg";
        AppConstants.shareImagePath = AppConstants.appPath + "MyShareImg.jpg";
        AppConstants.updatePath = AppConstants.appPath + "update/";
        AppConstants.dataPath = AppConstants.appPath + "data/";
        AppConstants.mainDataPath = AppConstants.appPath + "maindata/";
        AppConstants.mainDataListPath = AppConstants.appPath + "maindatalist/";
        AppConstants.weekDatasListPath = AppConstants.appPath + "/weekdataslist/";
        AppConstants.weekDataListPath = AppConstants.appPath + "weekdatalist";
        AppConstants.newsDataListPath = AppConstants.appPath + "newsdatalist/";
        AppConstants.trailListPath = AppConstants.appPath + "traillist/";
        AppConstants.model3dPath = AppConstants.appPath + "3d/";
    }

    private void loadSounds() {
        // Sound resources are indexed by position: zero to ten fill indices 0 to 10, then hundred,
        // km and shisu fill 11 to 13. The single MediaPlayer reports completion to onCompletion.
        this.soundIds = new ArrayList<>();
        this.soundIds.add(Integer.valueOf((int) R.raw.zero));
        this.soundIds.add(Integer.valueOf((int) R.raw.one));
        this.soundIds.add(Integer.valueOf((int) R.raw.two));
        this.soundIds.add(Integer.valueOf((int) R.raw.three));
        this.soundIds.add(Integer.valueOf((int) R.raw.four));
        this.soundIds.add(Integer.valueOf((int) R.raw.five));
        this.soundIds.add(Integer.valueOf((int) R.raw.six));
        this.soundIds.add(Integer.valueOf((int) R.raw.seven));
        this.soundIds.add(Integer.valueOf((int) R.raw.eight));
        this.soundIds.add(Integer.valueOf((int) R.raw.nine));
        this.soundIds.add(Integer.valueOf((int) R.raw.ten));
        this.soundIds.add(Integer.valueOf((int) R.raw.hundred));
        this.soundIds.add(Integer.valueOf((int) R.raw.km));
        this.soundIds.add(Integer.valueOf((int) R.raw.shisu));
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(this);
    }

    private void enableBluetooth() {
        // A missing LE feature only shows a toast and continues; a missing adapter shows a toast
        // and stops. Otherwise the adapter is switched on directly, without a user prompt.
        if (this.bleSupported) {
            String error2 = ResourceUtil.getString(getApplicationContext(), R.string.Binding_nobelu);
            if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                Toast.makeText(this, ResourceUtil.getString(getApplicationContext(), R.string.Binding_belu), Toast.LENGTH_SHORT).show();
            }
            if (((BluetoothManager) getSystemService("bluetooth")).getAdapter() == null) {
                Toast.makeText(this, error2, Toast.LENGTH_SHORT).show();
                return;
            }
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothAdapter.enable();
        }
    }

    // 申请运行时权限
    @AfterPermissionGranted(100)
    private void methodRequiresPermission() {
        // Requests all five permissions with code 100 when any is missing. The annotation makes
        // EasyPermissions call this method again once all are granted; the check then passes and
        // nothing more happens.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "", 100, permissions);
        }
    }

    //显示主界面引导图的方法
    private void showMainIntroIfNeeded() {
        // A version code of 0 means the package lookup failed, so no guide is shown. A guide
        // appears when the installed version is newer than save_version and its own flag is unset.
        // save_version advances only once both guide flags are set: with 5 saved and 6 installed,
        // showing the main guide sets introduce_main but keeps 5, and the training guide later
        // stores 6.
        int versionCode = getVersionCode();
        if (versionCode == 0) {
            return;
        }
        int saveVersion = PrefsStore.getInt(this, "save_version");
        boolean isIntroduce = PrefsStore.isFlagSet(this, "introduce_main");
        if (versionCode > saveVersion && !isIntroduce) {
            showIntroduce(R.layout.layout_introduce_main, true);
            PrefsStore.putBoolean(this, "introduce_main", true);
            if (PrefsStore.isFlagSet(this, "introduce_train")) {
                PrefsStore.putInt(this, "save_version", versionCode);
            }

        }

    }

    private void showTrainIntroIfNeeded() {
        // Mirrors showMainIntroIfNeeded for the training guide, using the introduce_train flag and
        // the non-home image set.
        int versionCode = getVersionCode();
        if (versionCode == 0) {
            return;
        }
        int saveVersion = PrefsStore.getInt(this, "save_version");
        boolean isIntroduce = PrefsStore.isFlagSet(this, "introduce_train");
        if (versionCode > saveVersion && !isIntroduce) {
            showIntroduce(R.layout.layout_introduce_train_main, false);
            PrefsStore.putBoolean(this, "introduce_train", true);
            if (PrefsStore.isFlagSet(this, "introduce_main")) {
                PrefsStore.putInt(this, "save_version", versionCode);
            }
        }
    }

    private void sendTimeSync() {
        // Subtracts TimeUtils' value for the epoch string from the current seconds, converts the
        // result to bytes and sends the first four with command 8 and sub-byte 2.
        byte[] s = ByteUtils.longToBytes(TimeUtils.currentSeconds() - TimeUtils.toTimestamp("1970-01-01 00:00:00"));
        this.app.sendCommand(8, (byte) 2, s[0], s[1], s[2], s[3]);
    }

    private void showWaitPopup() {
        // Also starts the pull-to-refresh animation, so refreshView must already be linked through
        // linknRefresh. The popup fills the window (-1 for both sizes) and takes focus, and its
        // touch interceptor returns false so it consumes no touches. resetRefreshState or a
        // type-32 packet dismisses it.
        this.refreshView.showRefreshing();
        View view = View.inflate(getApplicationContext(), R.layout.popupwindow_wait, null);
        //去除等下连接popupwindows的背景 背景颜色透明
        view.findViewById(R.id.ll_wait_bg).setVisibility(View.GONE);

        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        view.startAnimation(alphaAnim);
        waitPopup = new PopupWindow(view, -1, -1, true);
        waitPopup.setTouchable(true);
        waitPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        waitPopup.setBackgroundDrawable(new BitmapDrawable());
        waitPopup.showAtLocation(headText, Gravity.CENTER, 0, 0);
    }


    private void stopShake() {
        if (shakeListener != null) {
            shakeListener.stop();
        }
    }

    private void openShakeShare() {
        startActivity(new Intent(this, ShareMainActivity.class));
        stopShake();
    }

    /**
     * 截屏分享
     */
    private void shareScreenshot() {
        // Unlike shareToPlatform, the capture goes through saveShareImage to the in-app post
        // screen rather than to an external platform.
        shareRadioGroup.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.roll_down));
        shareRadioGroup.setVisibility(View.GONE);
        coverLayout.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.fade_out));
        coverLayout.setVisibility(View.GONE);
        contentLayout.setBackgroundResource(R.drawable.bg);
        Bitmap ScrBitmap = ByteUtils.captureView(contentLayout);
        contentLayout.setBackground(null);
        saveShareImage(ScrBitmap);
    }

    //断开连接
    private void resetConnection() {
        // Drops the application's BleConnection and restores the disconnected header and device
        // button. onResume calls it when the app reports syncing or loading.
        if (this.app.commandSender != null) {
            this.app.commandSender.disconnect();
            this.app.commandSender = null;
        }
        connected = false;
        if (this.mainView != null) {
            this.mainView.onReset();
        }
        if (this.headText != null) {
            this.headText.setText(ResourceUtil.getString(this.appContext, R.string.sporthead_tv_head));
        }
        this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
        if (this.app.isSyncing) {
            ToastUtils2.show(this.app, R.string.reset, Toast.LENGTH_SHORT);
        }
    }

    private void showAddDialog() {
        // The dialog is created lazily and reused. Only the left choice navigates; the other two
        // show a please-wait toast.
        if (dialog == null) {
            dialog = new CourseDialog(this, new CourseDialog.CourseDialogListener() {
                @Override
                public void onLeftClick() {
                    ActivityNavigator.toCourse(MainActivity.this);
                    dialog.dismiss();
                }

                @Override
                public void onMiddleClick() {
                    ToastUtils2.show(appContext, R.string.course_wait, Toast.LENGTH_SHORT);
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    ToastUtils2.show(appContext, R.string.course_wait, Toast.LENGTH_SHORT);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public File compressToFile(Bitmap bm, File file) {
        // Lowers JPEG quality in steps of 10 while the result exceeds 500 KB, counted in whole KB.
        // If quality 90 gives 800 KB and 70 gives 450 KB, the loop encodes at 90, 80 and 70, then
        // stops and writes the 70 version. options > 0 caps the loop, so the last try is quality
        // 10 even if the result is still large. Write errors are only printed, and the same File
        // is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
        int options = 90;
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            baos.reset();// 重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10

        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    @TargetApi(19)
    public Boolean configureStatusBar(boolean withAlpha, boolean isDarkContent) {
        // On API 21 and newer it adds a window flag and sets the status bar color from
        // R.color.daohanglan; older versions stay unchanged. It returns false in both cases.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.daohanglan));
            return false;
        }
        return false;
    }

    public String externalStorageRoot() {
        // Returns the external storage directory path when the storage state is mounted.
        String state = Environment.getExternalStorageState();
        File dir = state.equals("mounted") ? Environment.getExternalStorageDirectory() : null;
        return dir.toString();
    }

    public void sendCommand(byte cmd, byte[] p1, byte[] p2) {
        // Builds a 20-byte frame: three fixed leading bytes, the command byte, the first two bytes
        // of p1, the first two bytes of p2 and eleven zeros. ByteUtils.checksum over those first
        // 19 bytes is appended last. Each array must hold at least two bytes; uploadDetails passes
        // the start offset and the record count this way.
        byte[] data = {0x5F, 0x60, 0x04, cmd, p1[0], p1[1], p2[0], p2[1], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] frame = {0x5F, 0x60, 0x04, cmd, p1[0], p1[1], p2[0], p2[1], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ByteUtils.checksum(data)};
        sendPacket(frame);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onBleBroadcast(Context context, Intent intent, String action, String deviceAddress) {
        // Chooses a branch by intent.getAction(), not by the action parameter.
        String action2 = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action2)) {
            // A GATT connection only stops scanning; the link counts as connected once services
            // are discovered.
            BluetoothAdapter.getDefaultAdapter().stopLeScan(this.leScanCallback);
            return;
        }
        if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action2)) {
            // A disconnect clears both the static flag and app.isConnected and restores the
            // disconnected header; a toast warns if a sync was running.
            connected = false;
            this.mainView.onConnectionChanged(connected);
            this.headText.setText(R.string.mainactivity_text2);
            this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
            if (this.app.isSyncing) {
                ToastUtils2.show(this.app, R.string.reset, Toast.LENGTH_SHORT);
            }
            this.app.isConnected = false;


        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action2)) {
            // Service discovery during a sync is ignored entirely.
            if (this.app.isSyncing) {
                return;
            }
            /**
             * 连接成功友盟统计
             */
            MobclickAgent.onEvent(this.appContext, "LinkCount");
            if (this.app.commandSender != null && this.app.commandSender.deviceName != null && !TextUtils.isEmpty(this.app.commandSender.deviceName.trim())) {
                this.headText.setText(this.app.commandSender.deviceName.trim());
            }
            this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
            this.rightTopButton.clearAnimation();
            Toast.makeText(this, getString(R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            connected = true;
            this.mainView.onConnectionChanged(connected);

            if (this.app.commandSender != null) {
                // Notifications are enabled on the UUIDs chosen by setDeviceType before any data
                // can arrive.
                this.app.commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
                // A null deviceName marks the first discovery on this sender. The address is
                // compared with the last one seen, where the default "1" makes an empty history
                // count as a change. On a change, sameDevice is cleared and the address, time text
                // and day number are stored; the day number is seconds divided by 86400, so
                // 1,700,000,000 s gives 19675.
                if (this.app.commandSender.deviceName == null) {
                    this.app.commandSender.deviceName = "";
                    if (!PrefsStore.getString(this.appContext, "MyHisDeviceMac", "1").contentEquals(this.app.commandSender.deviceAddress)) {
                        MyApplication.getInstance().sameDevice = false;
                        PrefsStore.putString(this.appContext, "MyHisDeviceMac", this.app.commandSender.deviceAddress);
                        PrefsStore.putString(this.appContext, "MyMacChangeTime", TimeUtils.currentTimeText());
                        PrefsStore.putInt(this.app, "changedevicetime", (int) (TimeUtils.currentSeconds() / 86400L));

                    }
                    PrefsStore.putString(context, "BINDDEVICENAME", this.app.commandSender.deviceName.trim());
                }
                // A device named KL_DFU goes to the firmware update screen and gets no data
                // listener.
                if (this.app.commandSender.deviceName != null && this.app.commandSender.deviceName.contentEquals("KL_DFU")) {
                    resetRefreshState();
                    ActivityNavigator.toFirmwareUpdate(this);
                    return;
                } else {
                    this.app.commandSender.setDataListener((BleDataListener) this);
                }
            }
            // Without an NH region code, the time sync is posted after 2 s unless the app is
            // locked, in which case refreshing just ends. With NH, command 20 is sent first, and
            // the sync waits for the device's reply in the data branch below.
            if (MyApplication.getInstance().regionCode == null || !MyApplication.getInstance().regionCode.contains("NH")) {
                DebugLog.log("debug0901", "不是NH");
                if (!MyApplication.getInstance().isLocked) {
                    this.handler.postDelayed(this.timeSyncTask, 2000L);
                    return;
                } else {
                    resetRefreshState();
                    return;
                }
            } else {
                DebugLog.log("debug0901", "是NH");
                MyApplication.getInstance().sendCommand(20, (byte) -43, (byte) 0, (byte) 20);
                return;
            }
        } else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action2) && intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(AppConstants.dataCharacteristic)) {
            // Only data from the configured data characteristic is handled. Packets longer than
            // three bytes are checked for the reply to command 20, which starts the time sync the
            // same way as the non-NH path.
            byte[] packet = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            if (packet.length > 3) {
                if (packet.length > 4 && packet[0] == 95 && packet[1] == 96 && packet[2] == -43 && packet[3] == 0 && packet[4] == 20 && ByteUtils.verifyChecksum(packet)) {
                    this.deviceRequested = true;
                    DebugLog.log("debug0901", "收到蓝牙间隔请求");
                    if (!MyApplication.getInstance().isLocked) {
                        this.handler.postDelayed(this.timeSyncTask, 2000L);
                    } else {
                        resetRefreshState();
                    }
                }
                // Until that reply arrives, each incoming packet sends the request again while the
                // region code contains NH.
                if (!this.deviceRequested && MyApplication.getInstance().regionCode != null && MyApplication.getInstance().regionCode.contains("NH")) {
                    DebugLog.log("debug0901", "没有收到蓝牙间隔请求，继续请求");
                    MyApplication.getInstance().sendCommand(20, (byte) -43, (byte) 0, (byte) 20);
                }
                if (packet[0] == 95 && packet[1] == 96 && packet[2] == 4 && ByteUtils.verifyChecksum(packet)) {
                }
                // Type-5 packets, and type-34 packets whose byte 3 is zero, are dropped when their
                // checksum passes. All other packets, including the command-20 reply, go to
                // handler as Message.obj.
                if ((packet[0] != 95 || packet[1] != 96 || packet[2] != 5 || !ByteUtils.verifyChecksum(packet)) && (packet[0] != 95 || packet[1] != 96 || packet[2] != 34 || packet[3] != 0 || !ByteUtils.verifyChecksum(packet))) {
                    Message msg = Message.obtain();
                    msg.obj = packet;
                    this.handler.sendMessage(msg);
                    return;
                }
                return;
            } else if (packet.length > 0 && packet[0] == 67) {
                resetRefreshState();
            }
        }
    }

    public void showFragment(ViewGroup container, int tabType) {
        // The adapter reuses the fragment it already holds for this position, and finishUpdate
        // commits the transaction into container.
        Fragment frgTab = (Fragment) this.pagerAdapter.instantiateItem((ViewGroup) container, tabType);
        this.pagerAdapter.setPrimaryItem(container, 0, frgTab);
        this.pagerAdapter.finishUpdate(container);
        if (tabType == 1) {
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
            }
            // Message 3333 arrives two minutes later and only sets pendingRefresh, which the next
            // visit to tab 1 clears.
            this.handler.sendEmptyMessageDelayed(3333, 120000L);
        }
        if (tabType == 0) {
            // Tab 0 marks home as visible, shows includeView and styles the device button by
            // connection state. Its ripple opens the device controller with request 104, whose
            // result may start a refresh.
            this.homeVisible = true;
            this.includeView.setVisibility(View.VISIBLE);
            if (connected) {
                this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
            } else {
                this.rightTopButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
                this.rightTopButton.setBackgroundResource(R.drawable.device_controller);
            }
            this.rightRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                @Override
                public void onRippleComplete(RippleView rippleView) {
                    Intent intent = new Intent(MainActivity.this, DeviceCotroller20160729.class);
                    MainActivity.this.startActivityForResult(intent, 104);
                }
            });
        } else if (this.homeVisible) {
            // Leaving home cancels any time sync still waiting in the queue.
            this.homeVisible = false;
            this.handler.removeCallbacks(this.timeSyncTask);
        }
        if (tabType != 0 && tabType != 5) {
            this.includeView.setVisibility(View.GONE);
        }
        if (tabType == 16 && this.tabDuration > 5) {
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        // When connected, only one time sync runs at a time and the 15 s timeout is armed; pulls
        // made while refreshing only log. When not connected, the spinner closes after 2 s and the
        // device controller opens.
        this.mainView.onRefreshStart();
        if (connected) {
            if (!this.refreshing) {
                Log.w("刷新", this.refreshing + "");
                this.refreshing = true;
                sendTimeSync();
                this.handler.postDelayed(this.refreshTimeoutTask, 15000);
                return;
            }
            Log.w("刷新", this.refreshing + "");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.refreshView.finishRefreshing();
                Intent intent = new Intent(MainActivity.this, DeviceCotroller20160729.class);
                MainActivity.this.startActivity(intent);
            }
        }, 2000L);
    }

    public void setDeviceType(String mac) {

        // Stores the argument as regionCode and picks GATT UUIDs from it. Values starting with A
        // or N use the 1000/2000/3000 set; other values containing KU or M use the ffe set;
        // anything else, or null, keeps the previous UUIDs. "NH", for example, takes the first set
        // and later makes onBleBroadcast send command 20.
        MyApplication.getInstance().regionCode = mac;
        if (mac != null) {
            if (!mac.startsWith("A")) if (!mac.startsWith("N")) {
                if (mac.contains("KU") || mac.contains("M")) {
                    AppConstants.notifyService = "ffe0";
                    AppConstants.notifyCharacteristic = "ffe4";
                    AppConstants.writeService = "ffe5";
                    AppConstants.writeCharacteristic = "ffe9";
                    AppConstants.dataCharacteristic = "ffe4";
                    return;
                }
                return;
            }

            AppConstants.notifyService = "1000";
            AppConstants.notifyCharacteristic = "3000";
            AppConstants.dataCharacteristic = "0003";
            AppConstants.writeService = "1000";
            AppConstants.writeCharacteristic = "2000";


        }
    }

    protected void bindDevice(String oemType, BluetoothDevice device) {
        // Reports the binding to the server with the product id, the platform, the colon-free MAC
        // and the trimmed device name; the response is only logged.
        HttpUtils http = new HttpUtils();
        http.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("oemType", oemType);
        params.addBodyParameter("phoneType", "Android");
        params.addBodyParameter("mac", stripColons(device.getAddress()));
        // A device that advertises no name is sent with an empty name.
        String deviceName = device.getName() != null ? device.getName().trim() : "";
        params.addBodyParameter("deviceName", deviceName);
        LogUtils.i(deviceName);
        http.send(HttpRequest.HttpMethod.POST, "https://appserv.example/HardwareController/bindUserOemType", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                LogUtils.i(arg0.result);
                if (arg0.result.contains("\"ret\":\"0\"")) {
                }
            }
        });
    }

    //向设备请求运动明细数据
    public void uploadDetails(List<DetailFlagBean> detailFlags, int sportTotal) {
        // detailFlags must not be empty: only its last entry is used, and that entry's position
        // plus one is the command byte. With total T and sportTotal S: T == 0 reports progress 0;
        // 0 < S < T reloads the day's saved file and requests T - S records from offset S; S == 0
        // requests all T records; S > T restarts from 0; S == T reports S. E.g. three flags, T =
        // 120 and S = 50 send command 3 with offset 50 and count 70.
        this.detailFlags = detailFlags;
        this.uploadedCount = 0;
        if (this.pendingIds != null) {
            this.pendingIds.clear();
        }
        if (this.pendingMs != null) {
            this.pendingMs.clear();
        }
        this.detailCount = detailFlags.size();
        this.detailIndex = this.detailCount - 1;
        // pendingTotal starts equal to detailTotal and becomes the remainder when resuming.
        this.pendingTotal = detailFlags.get(this.detailIndex).total;
        this.detailTotal = detailFlags.get(this.detailIndex).total;
        if (this.pendingTotal == 0) {
            this.mainView.onDetailProgress(this.detailIndex, 0);
        } else if (this.detailIndex <= detailFlags.size() - 1) {
            if (sportTotal != 0 && sportTotal < this.pendingTotal) {
                this.detailData = new Gson().fromJson(ByteUtils.readFile(AppConstants.dataPath + detailFlags.get(this.detailIndex).date + ".demoapp"), DetailDataBean.class);
                // A null parse result starts an empty bean instead.
                if (this.detailData == null) {
                    this.detailData = new DetailDataBean();
                    this.detailData.Data = new ArrayList<>();
                }
                this.uploadedCount = sportTotal;
                this.pendingTotal = detailFlags.get(this.detailIndex).total - sportTotal;
                this.pos = sportTotal;
                sendCommand((byte) (this.detailIndex + 1), ByteCodec.intToBytes(sportTotal), ByteCodec.intToBytes(detailFlags.get(this.detailIndex).total - sportTotal));
            } else if (sportTotal == 0) {
                // With S == 0, an existing detailData is kept and new records are appended to it.
                if (this.detailData == null) {
                    this.detailData = new DetailDataBean();
                    this.detailData.Data = new ArrayList<>();
                }
                sendCommand((byte) (this.detailIndex + 1), ByteCodec.intToBytes(sportTotal), ByteCodec.intToBytes(this.pendingTotal));
            } else if (sportTotal > this.pendingTotal) {
                this.pos = 0;
                if (this.detailData == null) {
                    this.detailData = new DetailDataBean();
                    this.detailData.Data = new ArrayList<>();
                }
                sendCommand((byte) (this.detailIndex + 1), ByteCodec.intToBytes(0), ByteCodec.intToBytes(this.pendingTotal));
            } else {
                this.mainView.onDetailProgress(this.detailIndex, sportTotal);
            }
        } else {
            this.mainView.onDetailProgress(this.detailIndex, sportTotal);
        }
    }

    public void setDeviceListener(HardwareListener listener) {
    }

    public void setMainView(DeviceListener listener) {
        // Must be set before BLE events or refreshes reach this activity; see mainView.
        this.mainView = listener;
    }

    public void sendPacket(byte[] data) {
        // Writes to the write UUIDs chosen by setDeviceType only when a sender exists and
        // connected is true; otherwise the packet is dropped and a toast shows.
        if (this.app.commandSender != null && connected) {
            this.app.commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, data);
        } else {
            Toast.makeText(this, getString(R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
        }
    }

    public String stripColons(String mac) {
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". Null gives an empty string, so a comparison
        // with the stored MAC fails instead of throwing.
        if (mac != null) {
            return mac.replaceAll(":", "");
        }
        return "";
    }


    public void handleBack() {
        // The first press sets exitPending and posts message 8888, which clears it 2 s later. A
        // second press in that window disconnects the device, finishes app.previousActivity and
        // notifies the analytics agent. It then sends the user to the home screen and kills the
        // process.
        LogUtils.w("====执行返回====" + this.exitPending);
        if (!this.exitPending) {
            LogUtils.w("====isExit====" + this.exitPending);
            this.exitPending = true;
            Toast.makeText(getApplicationContext(), getString(R.string.mainactivity_text3), Toast.LENGTH_SHORT).show();
            this.handler.sendEmptyMessageDelayed(8888, 2000L);
            return;
        }

        LogUtils.w("====isExit====" + this.exitPending);
        if (connected) {
            if (this.app.commandSender != null) {
                this.app.commandSender.disconnect();
            }
            this.app.commandSender = null;
        }
        if (this.app.previousActivity != null) {
            this.app.previousActivity.finish();
            this.app.previousActivity = null;
        }
        if (this.exitDialogBuilder != null) {
            this.exitDialogBuilder.create().dismiss();
            this.exitDialogBuilder = null;
        }
        MobclickAgent.onKillProcess(this);
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public void handleStatusPacket(byte[] statusPacket) {
        ByteUtils.readUInt16(statusPacket[5], statusPacket[6]);
        switch (ByteCodec.byteToInt(statusPacket[4])) {
            case 0:
                getString(R.string.mainactivity_text4);
                return;
            case 1:
                getString(R.string.mainactivity_text5);
                return;
            case 2:
                getString(R.string.mainactivity_text6);
                return;
            case 3:
                getString(R.string.mainactivity_text7);
                return;
            default:
                return;
        }
    }

    public String bytesToString(byte[] b) {
        // Casts each byte to a char, so ASCII bytes map one to one: {0x41, 0x42} gives "AB". The
        // handler reads characters 5 to 9 of a type-48 packet this way.
        String re = "";
        for (byte i : b) {
            re = re + ((char) i);
        }
        return re;
    }

    public void saveAndUploadDetail() {
        // Serializes the collected day and writes it under dataPath, named by its Date with the
        // .demoapp extension. It then uploads it and reports the record count. Finally it clears
        // the pending lists and starts an empty bean for the next day. Message 1111 triggers it
        // once the expected count has arrived.
        String detailJson = new Gson().toJson(this.detailData);
        if (detailJson != null) {
            ByteUtils.writeFile(detailJson, AppConstants.dataPath + this.detailData.Date + ".demoapp");
            uploadSportDetail(detailJson);
            LogUtils.w("======保存并上传到服务器========" + AppConstants.dataPath + this.detailData.Date + ".demoapp");
            this.mainView.onDetailProgress(this.detailIndex, this.detailData.Data.size());
            this.pendingCount = 0;
            this.pendingIds.clear();
            this.pendingMs.clear();
            this.detailData = new DetailDataBean();
            this.detailData.Data = new ArrayList<>();
            return;
        }
        LogUtils.w("=====json空未存储====");
        this.mainView.onDetailProgress(this.detailIndex, this.detailData.Data.size());
    }

    public void cancelTimeSync() {
        // Drops a time sync that is still waiting in the handler queue.
        this.handler.removeCallbacks(this.timeSyncTask);
    }

    public void vibrate() {
        // Pattern values alternate off and on times in milliseconds: wait 500, vibrate 200, wait
        // 500, vibrate 200. -1 plays the pattern once, and the shake handler cancels it after 2 s.
        this.vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    @Override
    public void resetRefreshState() {
        // Common exit for refresh and connection waits. Callers include the 15 s timeout, a locked
        // app after connecting, a firmware-update device and a short packet starting with 67.
        this.refreshing = false;
        this.refreshStep = 1;
        this.refreshView.finishRefreshing();
        if (this.waitPopup != null && this.waitPopup.isShowing()) {
            this.waitPopup.dismiss();
        }
    }

    public int getVersionCode() {
        // Returns 0 when the package info lookup fails; the guide checks treat 0 as a reason to
        // skip.
        int versionCode = 0;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return versionCode;
    }

    public void linknRefresh(View arg2) {
        // Binds the pull-to-refresh view found in the given layout and registers this activity for
        // its refresh events; a null view leaves the previous binding in place.
        if (arg2 != null) {
            this.refreshView = (RefreshableView) arg2.findViewById(R.id.refresh_root);
            this.refreshView.setRefreshListener(this);
        }
    }

    @Override
    protected void onActivityResult(int arg2, int arg3, Intent arg4) {
        // Switches on the request code only; the result code and data are not read.
        switch (arg2) {
            case 100:
                if (this.shareImageFile != null) {
                    this.shareImageFile.delete();
                }
                AppStatistics.recordShare();
                break;
            case 104:
                DebugLog.log("debug0901", "刷新");
                // After the device controller (request 104) returns, a refresh starts only if
                // still connected, and realTimeClosed is cleared.
                if (connected && this.refreshView != null) {
                    this.refreshView.startRefresh();
                    this.app.realTimeClosed = false;
                    break;
                }
                break;
            // Request code 3333 marks the device as disconnected in the shared flag, in mainView
            // and in the header.
            case 3333:
                connected = false;
                this.mainView.onConnectionChanged(connected);
                this.headText.setText(R.string.mainactivity_text2);
                this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
                break;
        }
        super.onActivityResult(arg2, arg3, arg4);
    }

    @Override
    public void onCheckedChanged(RadioGroup arg2, int arg3) {
        // Each share button is unchecked at once, so the group does not stay on it and the same
        // option fires again next time.
        if (arg3 == R.id.rb_weixin) {
            this.weixinRadio.setChecked(false);
            shareWithTitle(Wechat.NAME);
        }
        if (arg3 == R.id.rb_qq) {
            this.qqRadio.setChecked(false);
            shareToPlatform(QQ.NAME);
        }
        if (arg3 == R.id.rb_pengyouquanshare) {
            this.friendsCircleRadio.setChecked(false);
            shareWithTitle(WechatMoments.NAME);
        }
        if (arg3 == R.id.rb_kulangshare) {
            this.appShareRadio.setChecked(false);
            shareScreenshot();
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg2) {
        if (!this.soundPlaying) {
            this.handler.sendEmptyMessage(8);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views that showFragment uses (includeView, rightTopButton, rightRipple,
        // contentLayout) are looked up before the first showFragment call. The storage paths and
        // handler are set up before BLE starts.
        methodRequiresPermission();
        this.commandFailText = getString(R.string.mainactivity_text8);
        this.reminderTitle = getString(R.string.mainactivity_text9);
        this.reminderContent = getString(R.string.mainactivity_text10);
        //设置状态栏颜色
        configureStatusBar(true, false);
        setContentView(R.layout.activity_main);
        this.appContext = this;
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //API 18及以上才启用BLE功能
        if (Build.VERSION.SDK_INT > 17) {
            this.bleSupported = true;
        }
        this.app = MyApplication.getInstance();
        this.app.setCurrentActivity(this);
        initStoragePaths();
        // Main-thread dispatcher for timers and device packets. Messages 8888, 3333 and 1111 carry
        // control values, and any other message is treated as a packet in obj. Messages posted
        // without obj, such as 8888, 3333, 110 and 8, reach the packet branch with a null obj and
        // pass its null check untouched.
        this.handler = new Handler() {
            // Flips on each type-32 packet, so only every other one ends the refresh.
            private boolean toggle = true;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 8888) {
                    MainActivity.this.exitPending = false;
                }
                if (msg.what == 3333) {
                    MainActivity.this.pendingRefresh = true;
                }
                if (msg.what == 110) {
                }
                // Message 1111 carries an Integer count. When it equals uploadedCount and
                // detailData already holds at least that many records, the day is saved and
                // uploaded.
                if (msg.what == 1111) {
                    LogUtils.w(((Integer) msg.obj).intValue() + "====补发中断监听======" + MainActivity.this.uploadedCount + "====total值" + MainActivity.this.detailTotal);
                    if (((Integer) msg.obj).intValue() == MainActivity.this.uploadedCount
                            && MainActivity.this.detailData.Data.size() >= MainActivity.this.uploadedCount) {
                        MainActivity.this.saveAndUploadDetail();
                    }
                } else {
                    byte[] result = (byte[]) msg.obj;
                    if (result != null) {
                        // The type byte at index 2 selects the action. onBleBroadcast forwards
                        // only packets longer than three bytes, so indexes 0 to 3 exist.
                        if (result[2] == -94 || result[2] == -95 || result[2] == -91) {
                            MainActivity.this.mainView.onPacket(result);
                        }
                        // A type-2 reply with a non-zero status byte shows the command-failed
                        // text.
                        if (result[0] == 95 && result[1] == 96 && result[2] == 2 && ByteUtils.verifyChecksum(result) && result[3] != 0) {
                            Toast.makeText(MainActivity.this, MainActivity.this.commandFailText, Toast.LENGTH_SHORT).show();
                        }
                        if (result[0] == 95 && result[1] == 96 && result[2] == 7 && ByteUtils.verifyChecksum(result)) {
                        }
                        if (result[0] == 95 && result[1] == 96 && result[2] == 8 && ByteUtils.verifyChecksum(result)) {
                        }
                        // For type 32 with status 0, the first packet of each pair clears
                        // refreshing, cancels the 15 s timeout and closes the spinner 500 ms
                        // later. The wait popup is dismissed on every such packet.
                        if (result[0] == 95 && result[1] == 96 && result[2] == 32 && result[3] == 0 && ByteUtils.verifyChecksum(result)) {
                            if (this.toggle) {
                                this.toggle = false;
                                MainActivity.this.refreshing = false;
                                MainActivity.this.handler.removeCallbacks(MainActivity.this.refreshTimeoutTask);
                                MainActivity.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.this.refreshView.finishRefreshing();

                                    }
                                }, 500);

                            } else {
                                this.toggle = true;
                            }
                            if (MainActivity.this.waitPopup != null) {
                                MainActivity.this.waitPopup.dismiss();
                            }
                        }

                        // Type 40 stores readUInt16 of bytes 3 and 4 as app.batteryLevel. Below
                        // 20, a reminder dialog shows the percentage before mainView is told the
                        // check finished; otherwise mainView is told directly.
                        if (result[0] == 95 && result[1] == 96 && result[2] == 40 && ByteUtils.verifyChecksum(result)) {
                            MainActivity.this.app.batteryLevel = ByteUtils.readUInt16(result[3], result[4]);
                            if (ByteUtils.readUInt16(result[3], result[4]) < 20) {
                                new ReminderDialog(MainActivity.this, MainActivity.this.reminderTitle, MainActivity.this.reminderContent + String.valueOf(MainActivity.this.app.batteryLevel) + "% " + MainActivity.this.getResources().getString(R.string.dialog_reminder_tv_content1), null).show();
                                MainActivity.this.mainView.onBatteryChecked();
                            } else {
                                MainActivity.this.mainView.onBatteryChecked();
                            }
                        }
                        if (result[0] == 95 && result[1] == 96 && result[2] == 1 && ByteUtils.verifyChecksum(result)) {
                            MainActivity.this.handleStatusPacket(result);
                        }
                        if (result[0] == 95 && result[1] == 96 && result[2] == 48 && ByteUtils.verifyChecksum(result)) {
                            // Type 48: characters 5 to 9 of the packet become the hardware
                            // version, which is saved under LoghardwareVersion and passed to
                            // mainView. The packet needs at least 10 bytes.
                            MainActivity.this.hardwareVersion = MainActivity.this.bytesToString(result).substring(5, 10);
                            PrefsStore.putString(MainActivity.this.appContext, "LoghardwareVersion", MainActivity.this.hardwareVersion);
                            MainActivity.this.mainView.onHardwareVersion(MainActivity.this.hardwareVersion);
                        }
                        // Type 10 packets are published on the default EventBus, wrapped with the
                        // codes 1 and 15.
                        if (result != null && result[0] == 0x5F && result[1] == 0x60 && result[2] == 0x0A && ByteUtils.verifyChecksum(result)) {
                            EventBus.getDefault().post(new EventMessage(result, 1, 15));
                        }
                    }
                }
            }
        };
        // BLE setup runs after the handler exists, because the scan stop task posts to it.
        enableBluetooth();
        initBleScanner();
        this.bgLayout = (RelativeLayout) findViewById(R.id.ll_bg);
        this.includeView = findViewById(R.id.include);
        this.headText = (TextView) findViewById(R.id.tv_head);
        mainRadio = (RadioGroup) findViewById(R.id.main_radio);
        // The sport radio is checked before the listener is attached, so the first tab appears
        // through the explicit showFragment call below and not through tabChangeListener.
        mainRadio.check(R.id.rb_sport);
        mainRadio.setOnCheckedChangeListener(this.tabChangeListener);
        newsRadio = (RadioButton) findViewById(R.id.rb_news);
        achieveRadio = (RadioButton) findViewById(R.id.rb_achieve);
        sportRadio = (RadioButton) findViewById(R.id.rb_sport);
        practiceRadio = (RadioButton) findViewById(R.id.rb_practice);
        this.addLayout = (FrameLayout) findViewById(R.id.fl_add);
        this.addRipple = (RippleView) findViewById(R.id.rv_add);
        this.addRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView dialog) {
                MainActivity.this.showAddDialog();
            }
        });
        sportRadio.setSelected(true);
        this.personalRadio = (RadioButton) findViewById(R.id.rb_personal);
        this.shareRadioGroup = (RadioGroup) findViewById(R.id.share_radio);
        this.shareRadioGroup.setOnCheckedChangeListener(this);
        this.weixinRadio = (RadioButton) findViewById(R.id.rb_weixin);
        this.qqRadio = (RadioButton) findViewById(R.id.rb_qq);
        this.friendsCircleRadio = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
        this.appShareRadio = (RadioButton) findViewById(R.id.rb_kulangshare);
        this.coverLayout = (LinearLayout) findViewById(R.id.cover);
        this.introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);
        this.vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        // Shake-to-share exists only in demo mode and reacts only on tab 0. It stops listening,
        // vibrates for up to 2 s and opens the share screen.
        if (this.app.isDemoMode()) {
            this.shakeListener = new ShakeListener(this.appContext);
            this.shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    if (MainActivity.this.currentTab == 0) {
                        MainActivity.this.shakeListener.stop();
                        MainActivity.this.vibrate();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.vibrator.cancel();
                            }
                        }, 2000L);
                        MainActivity.this.openShakeShare();
                    }
                }
            });
        }
        this.shakeRipple = (RippleView) findViewById(R.id.shake_share);
        this.shakeRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView dialog) {
                // Opens sharing only when app.isConnected is false and a sender exists; with no
                // sender, a connect prompt is shown.
                if (!MainActivity.this.app.isConnected) {
                    if (MainActivity.this.app.commandSender != null) {
                        MainActivity.this.openShakeShare();
                    } else {
                        Toast.makeText(MainActivity.this, "Please connect the device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.rightTopButton = (Button) findViewById(R.id.btn_rightTop);
        this.rightRipple = (RippleView) findViewById(R.id.btn_right);
        this.rightTopButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
        this.contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        showFragment(this.contentLayout, this.currentTab);
        loadSounds();
        // Initialization failures are ignored and start-up continues.
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
        }
        fetchUserConfig();
        // Pending push navigation waits 1 s after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.handlePendingIntents();
            }
        }, 1000);
        // A true preference under the session token key reopens the continue-training screen.
        if (PrefsStore.getBoolean(this, MyApplication.sessionToken, false)) {
            ActivityNavigator.openContinueToTrain(this);
        }
        this.introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.introduceLayout.setVisibility(View.GONE);
            }
        });
        showMainIntroIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // Releases the MediaPlayer and stops shake detection; the BLE connection held by the
        // application is not closed here.
        super.onDestroy();
        if (this.exitDialogBuilder != null) {
            this.exitDialogBuilder.create().dismiss();
            this.exitDialogBuilder = null;
        }
        stopShake();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int arg4, KeyEvent arg5) {
        boolean on = false;
        // Back is handled entirely by handleBack and never reaches the superclass, so the platform
        // does not finish the activity.
        switch (arg4) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("====点击返回====");
                handleBack();

                break;
            default:
                on = super.onKeyDown(arg4, arg5);
                break;
        }
        return on;
    }

    @Override
    public void onLowMemory() {
        // Frees the image loader's in-memory cache before the default handling.
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shake detection stops whenever the activity leaves the foreground, and onResume starts
        // it again.
        stopShake();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Overrides the platform check so it reports false for every permission.
        return false;
    }

    @Override
    protected void onResume() {
        // Points an existing sender's broadcasts back at this activity, restarts shake detection
        // and rebuilds the header and device button from connected.
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.app.commandSender != null) {
            this.app.commandSender.setBroadcastListener((BleBroadcastHelper.BleBroadcastListener) this);
        }
        if (this.shakeListener != null) {
            this.shakeListener.start();
        }
        if (!connected) {
            this.headText.setText(getString(R.string.sporthead_tv_head));
            this.rightTopButton.setBackgroundResource(R.drawable.device_controller);
            this.rightTopButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
        } else {
            if (this.app.commandSender != null) {
                this.headText.setText(this.app.commandSender.deviceName.trim());
            }
            this.rightTopButton.setBackgroundResource(R.drawable.device_controller_selector);
            this.rightTopButton.clearAnimation();
        }
        // isSyncing and isLoading each force a full disconnect when the activity returns, and the
        // flag is then cleared.
        if (this.app.isSyncing) {
            resetConnection();
            this.app.isSyncing = false;
        }
        if (this.app.isLoading) {
            resetConnection();
            this.app.isLoading = false;
        }
        new ServerApi();
        // When online, locally stored failed training uploads are resent and deleted by their
        // batch list. Action records are retried only when no training records exist, so they wait
        // for a later resume.
        if (NetworkUtils.isConnected(this)) {
            if (DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "train")) {
                List<FailUpDateActionAndTrainTable> types = (List) DataBaseUtils.selectOfWhere(FailUpDateActionAndTrainTable.class, "Type=?", new String[]{"train"});
                for (int i = 0; i < types.size(); i++) {
                    ServerApi.doneClass(types.get(i).getClassID(), types.get(i).getAmount(), types.get(i).getTimes(), types.get(i).getTrainDate(), types.get(i).getMaxSpeed(), types.get(i).getBatTableList());
                    DataBaseUtils.deleteList(FailUpDateActionAndTrainTable.class, types.get(i).getBatTableList());
                }
            } else if (DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action")) {
                List<FailUpDateActionAndTrainTable> typess = (List) DataBaseUtils.selectOfWhere(FailUpDateActionAndTrainTable.class, "Type=?", new String[]{"action"});
                for (int i2 = 0; i2 < typess.size(); i2++) {
                    ServerApi.doneSingleTrain(typess.get(i2).getTypeID(), typess.get(i2).getTarget(), typess.get(i2).getAmount(), typess.get(i2).getTimes(), typess.get(i2).getTrainDate(), typess.get(i2).getMaxSpeed(), typess.get(i2).getBatTableList());
                    DataBaseUtils.deleteList(FailUpDateActionAndTrainTable.class, typess.get(i2).getBatTableList());
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopShake();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Without BLE, the spinner closes at once. While autoBinding is still true, each focus
        // change restarts a 15 s scan and posts a 16 s task that turns auto mode off, so later
        // results fill the manual list.
        super.onWindowFocusChanged(hasFocus);
        if (this.refreshView != null && !this.bleSupported) {
            this.refreshView.finishRefreshing();
        }
        if (this.autoBinding) {
            setScanning(this.autoBinding, 15000);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.autoBinding = false;
                }
            }, 16000);
        }
    }

    // Orders scan results by signal strength, strongest first. For -50 and -70, compareRssi
    // returns -1, so -50 sorts ahead; equal values return 0 and keep their order in
    // Collections.sort.
    public class RssiComparator implements Comparator {
        public int compareRssi(ScanDevice d1, ScanDevice d2) {
            int rssi1 = d1.getRssi();
            int rssi2 = d2.getRssi();
            if (rssi1 > rssi2) {
                return -1;
            }
            return rssi1 < rssi2 ? 1 : 0;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return compareRssi((ScanDevice) object1, (ScanDevice) object2);
        }
    }
}
