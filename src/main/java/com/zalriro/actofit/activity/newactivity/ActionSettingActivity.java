/*
 * Lets the user pick a stroke category from a looping image gallery, a drill from a wheel list and
 * a strength from a seek bar, then opens the real-time training screen with those choices.
 * Scrolling the gallery sets trainType and refills the wheel through setTrainOptions. Picking a
 * wheel row turns trainType plus the 1-based row into actionCode via getTrainCode, and takes
 * trainName from trainNames. The start button reads actionCode, trainName and the seek bar to
 * build the launch call. BLE broadcasts and onResume keep the device button and the static
 * MainActivity.connected flag in step, and EventBus is registered in onCreate and dropped in
 * onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ActionSettingBean;
import com.zalriro.actofit.views.SlideSwitch;
import com.google.gson.Gson;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.BleBroadcastHelper;
import unnamed.DensityUtil;
import unnamed.EventMessage;
import unnamed.ResourceUtil;
import unnamed.StatusBarUtils;
import unnamed.WheelTextAdapter;
import de.greenrobot.event.EventBus;

/**
 * 动作设置
 */
public class ActionSettingActivity extends Activity implements View.OnClickListener, BleBroadcastHelper.BleBroadcastListener {
    ImageButton backButton;
    ImageButton deviceButton;
    WheelView trainTypeWheel;
    SeekBar progressSeekBar;
    TextView progressLabel;
    TextView trainTypeLabel;
    TextView startTrainView;
    SlideSwitch slideSwitch;

    Gallery gallery;

    /**
     * The last view, position and id reported by the gallery's selection listener; initGallery
     * reads selectedView and selectedId before that listener is attached, so there they still hold
     * their initial values.
     */
    public View selectedView;
    public int selectedPosition;
    public long selectedId;
    /**
     * Always the result of getTrainCode for the current trainType and wheel row; onClick sends it
     * as the subject, sport and action id.
     */
    private String actionCode;//动作代码
    private String trainName;//当前选中动作名称

    public ImageAdapter imageAdapter = null;
    /**
     * Gallery position that ImageAdapter.getView draws enlarged. It is compared with the raw
     * position, not position % 7, so only the one selected cell grows.
     */
    public int selectedIndex = 0;//选中

    /**
     * 7000 % 7 == 0, so the gallery opens on the first category image (kousha4) with thousands of
     * cells on either side to scroll through.
     */
    private int defaultPosition = 7000;
    /**
     * Lets the first category-0 selection skip reloading the wheel, because initTrainOptions has
     * already filled it with the same two options.
     */
    boolean firstSelection = true;//首次选择列表
    /**
     * Ranges over 0..6, matching position % 7 in the gallery listener and the outer switch in
     * getTrainCode.
     */
    int trainType = 0;//选择的项目类别
    /**
     * Shared by setTrainOptions, which fills it, and the wheel listener, which reads it by 0-based
     * wheel row.
     */
    private List<String> trainNames = new ArrayList<>();


    /**
     * Maps trainType and a 1-based wheel row to an action code string. Rows without their own case
     * fall back to the first row's code: trainType 3 with index 5 gives "8", and trainType 6 with
     * index 3 gives "4". trainType 1 gives "1" for every row, and a trainType outside 0..6 keeps
     * the starting "1".
     */
    private String getTrainCode(int index) {
        String code = "1";
        switch (trainType) {
            case 0:
                switch (index) {
                    case 1:
                        code = "12";
                        break;
                    case 2:
                        code = "13";
                        break;
                    default:
                        code = "12";
                        break;
                }
                break;
            case 1:
                code = "1";
                break;
            case 2:
                switch (index) {
                    case 1:
                        code = "17";
                        break;
                    case 2:
                        code = "18";
                        break;
                    default:
                        code = "17";
                        break;
                }
                break;
            case 3:
                switch (index) {
                    case 1:
                        code = "8";
                        break;
                    case 2:
                        code = "9";
                        break;
                    default:
                        code = "8";
                        break;
                }
                break;
            case 4:
                switch (index) {
                    case 1:
                        code = "10";
                        break;
                    case 2:
                        code = "11";
                        break;
                    default:
                        code = "10";
                        break;
                }
                break;
            case 5:
                switch (index) {
                    case 1:
                        code = "15";
                        break;
                    case 2:
                        code = "16";
                        break;
                    default:
                        code = "15";
                        break;
                }
                break;
            case 6:
                switch (index) {
                    case 1:
                        code = "2";
                        break;
                    case 2:
                        code = "3";
                        break;
                    case 3:
                        code = "4";
                        break;
                    case 4:
                        code = "5";
                        break;
                    case 5:
                        code = "6";
                        break;
                    case 6:
                        code = "7";
                        break;
                    default:
                        code = "2";
                        break;
                }
                break;
        }
        return code;
    }

    /**
     * 初始化 训练项目
     */
    private void initTrainOptions() {
        trainNames.clear();
        trainNames.add(getString(R.string.kousha_train0));
        trainNames.add(getString(R.string.kousha_train1));
        // trainType has to be 0 before getTrainCode(1) runs, so that actionCode starts as "12".
        trainType = 0;
        actionCode = getTrainCode(1);
        trainName = trainNames.get(0);
        // setTrainOptions clears trainNames again and reloads it from these same two strings, then
        // installs them in the wheel.
        setTrainOptions(new String[]{
                getString(R.string.kousha_train0),
                getString(R.string.kousha_train1)});
    }

    /**
     * Replaces the wheel contents and resets it to row 0. It recomputes actionCode with
     * getTrainCode(1) from the current trainType, so every caller sets trainType first.
     */
    private void setTrainOptions(String[] strs) {
        trainNames.clear();
        for (int i = 0; i < strs.length; i++) {
            trainNames.add(strs[i]);
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.GRAY;
        // A new adapter and a new style are installed on every call, not only the first.
        trainTypeWheel.setWheelAdapter(new WheelTextAdapter(this));
        trainTypeWheel.setSkin(WheelView.Skin.None);
        trainTypeWheel.setWheelData(trainNames);
        trainTypeWheel.setStyle(style);
        // Returning to row 0 keeps the wheel in step with the actionCode and trainName set below,
        // which both describe row 0.
        trainTypeWheel.setSelection(0);
        actionCode = getTrainCode(1);
        trainName = trainNames.get(0);
    }

    /**
     * 设置设备连接情况
     */
    private void showDeviceConnected() {
        // This is a static flag on MainActivity; onResume reads it back to redraw the button when
        // the screen returns.
        MainActivity.connected = true;
        deviceButton.setBackgroundResource(R.drawable.device_controller_selector);
        // Stops the blinking animation that showDeviceDisconnected starts.
        deviceButton.clearAnimation();
    }

    /**
     * 设置设备没有连接上
     */
    private void showDeviceDisconnected() {
        MainActivity.connected = false;
        deviceButton.setBackgroundResource(R.drawable.device_controller);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha);
        deviceButton.startAnimation(animation);

    }

    /**
     * 初始化图库
     */
    private void initGallery() {

        // Both lists hold the same seven drawables in the same order. That order has to match the
        // position % 7 cases in the selection listener, since getView picks images by that same
        // remainder.
        List<Drawable> normalDrawables = new ArrayList<>();
        List<Drawable> selectedDrawables = new ArrayList<>();

        normalDrawables.add(getResources().getDrawable(R.drawable.kousha4));
        normalDrawables.add(getResources().getDrawable(R.drawable.ziyou4));
        normalDrawables.add(getResources().getDrawable(R.drawable.tiaoqiu4));
        normalDrawables.add(getResources().getDrawable(R.drawable.gaoyuan4));
        normalDrawables.add(getResources().getDrawable(R.drawable.pingchou4));
        normalDrawables.add(getResources().getDrawable(R.drawable.cuoqiu4));
        normalDrawables.add(getResources().getDrawable(R.drawable.faqiu4));


        selectedDrawables.add(getResources().getDrawable(R.drawable.kousha4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.ziyou4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.tiaoqiu4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.gaoyuan4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.pingchou4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.cuoqiu4));
        selectedDrawables.add(getResources().getDrawable(R.drawable.faqiu4));



        imageAdapter = new ImageAdapter(this,normalDrawables,selectedDrawables);
        gallery.setAdapter(imageAdapter);
        gallery.setSelection(defaultPosition);
        // Setting selectedIndex here lets the starting cell be drawn enlarged on the first layout,
        // before any selection callback.
        selectedIndex  = defaultPosition;
        // If a selection callback later arrives for this starting position, firstSelection stops
        // it from reloading the wheel.
        gallery.performItemClick(selectedView, defaultPosition, selectedId);


        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedView = view;
                selectedPosition = position;
                selectedId = id;
                selectedIndex = position;
                // Redraws the visible cells so the old selection shrinks and the new selectedIndex
                // is enlarged.
                imageAdapter.notifyDataSetChanged();
                // Turns the endless gallery index into a category, e.g. 7003 % 7 = 3 selects the
                // clear option set.
                switch (position % 7) {
                    case 0://扣杀
                        trainType = 0;
                        trainTypeLabel.setText(getString(R.string.frag_sportmain_kill));
                        // Only the first category-0 callback is skipped; later returns to category
                        // 0 reload its two options.
                        if (firstSelection) {
                            firstSelection = false;
                        } else {
                            String[] items = new String[]{
                                    getString(R.string.kousha_train0),
                                    getString(R.string.kousha_train1),
                            };
                            setTrainOptions(items);
                        }
                        break;
                    case 1://自由训练
                        trainType = 1;
                        trainTypeLabel.setText(getString(R.string.free_train));
                        String[] items = {
                                getString(R.string.ziyou_train0),
                        };
                        setTrainOptions(items);
                        break;
                    case 2://挑球
                        trainType = 2;
                        trainTypeLabel.setText(getString(R.string.frag_sportmain_lift));
                        String[] tichiu = {
                                getString(R.string.tiaoqiu_train0),
                                getString(R.string.tiaoqiu_train1),
                        };
                        setTrainOptions(tichiu);
                        break;
                    case 3://高远
                        trainType = 3;
                        trainTypeLabel.setText(getString(R.string.frag_sportmain_clear));
                        String[] gaoyuan = new String[]{
                                getString(R.string.gaoyuan_train0),
                                getString(R.string.gaoyuan_train1),
                        };
                        setTrainOptions(gaoyuan);
                        break;
                    case 4://平抽
                        trainType = 4;
                        trainTypeLabel.setText(getString(R.string.frag_sportmain_flat_drive));
                        String[] pingqiu =  new String[]{
                                getString(R.string.pingchou_train0),
                                getString(R.string.pingchou_train1),
                        };
                        setTrainOptions(pingqiu);
                        break;
                    case 5://搓球
                        trainType = 5;
                        trainTypeLabel.setText(getString(R.string.frag_sportmain_chop));
                        String[] cuoqiu = new String[]{
                                getString(R.string.cuoqiu_train0),
                                getString(R.string.cuoqiu_train1),
                        };
                        setTrainOptions(cuoqiu);
                        break;
                    case 6://发球
                        trainType = 6;
                        trainTypeLabel.setText(getString(R.string.ItemAdapter_text5));
                        String[] fangqiu = new String[]{
                                getString(R.string.faqiu_train0),
                                getString(R.string.faqiu_train1),
                                getString(R.string.faqiu_train2),
                                getString(R.string.faqiu_train3),
                                getString(R.string.faqiu_train4),
                                getString(R.string.faqiu_train5),
                        };
                        setTrainOptions(fangqiu);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }
        });
    }

    /**
     * 初始化滑动条
     */
    private void initProgressBar() {
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps seek progress to strength in steps of 50: progress 0 gives 100 and progress
                // 4 gives 300. onClick uses the same formula.
                progressLabel.setText("" + (100 + 50 * progress));
            }
        });
    }

    /**
     * 初始化控件点击事件
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        deviceButton.setOnClickListener(this);
        startTrainView.setOnClickListener(this);
        trainTypeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Wheel rows are 0-based while getTrainCode expects 1-based rows, so wheel row 1
                // becomes index 2.
                int index = position + 1;
                actionCode = getTrainCode(index);
                trainName = trainNames.get(position);


            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        gallery = (Gallery)findViewById(R.id.gallery);

        backButton = (ImageButton) findViewById(R.id.imb_backarrow);
        deviceButton = (ImageButton) findViewById(R.id.realTime_device);
        trainTypeWheel = (WheelView) findViewById(R.id.wv_type);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // Progress 4 gives 100 + 50 * 4 = 300. The label is set by hand below because the seek bar
        // listener is only attached later, in initProgressBar.
        progressSeekBar.setProgress(4);//默认是300
        progressLabel = (TextView) findViewById(R.id.progress);
        progressLabel.setText("300");
        trainTypeLabel = (TextView) findViewById(R.id.tv_type);
        startTrainView = (TextView) findViewById(R.id.tv_starttrain);
        slideSwitch = (SlideSwitch)findViewById(R.id.slideSwitch);
        slideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch clears the app-wide MyApplication.isEnabled flag, and an
                // unchecked one sets it. onCreate resets the flag to true every time this screen
                // opens.
                if (isChecked) {
                    MyApplication.isEnabled = false;
                } else {
                    MyApplication.isEnabled = true;
                }

            }
        });
    }








    // BleBroadcastReceiver 回调
    @Override
    public void onBleBroadcast(Context context, Intent intent, String name, String value) {
        // The connected action leaves the UI unchanged; the button only turns to connected once
        // services are discovered.
        final String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
            // 连接成功

        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // 断开连接
            showDeviceDisconnected();

        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            // BLE服务建立完成
            showDeviceConnected();
            Toast.makeText(this, ResourceUtil.getString(getApplicationContext(), R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            // Notifications are enabled only when the app-wide commandSender exists; without it
            // only the button and toast change.
            if (MyApplication.getInstance().commandSender != null) {
                MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic, true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_backarrow:
                finish();
                break;
            case R.id.realTime_device:
                ActivityNavigator.openDeviceController(this);
                break;
            case R.id.tv_starttrain:
                // The subject, sport and action ids all carry the same actionCode.
                String subjectId = actionCode;
                String sportId = actionCode;
                String actionId = actionCode;
                String sportName = trainName;
                String memo = "";
                int seekProgress = progressSeekBar.getProgress();
                // Same mapping as the seek bar label, so the value sent matches what the user saw,
                // e.g. progress 6 gives 400.
                int strength = 100 + 50 * seekProgress;
                int times = 0;
                boolean remind = false;

                ActivityNavigator.openRealTimeStandAlone(ActionSettingActivity.this,
                        "action",
                        strength, times,
                        sportId, subjectId, actionId,
                        sportName, memo, remind, null);
                // Closes this screen, so leaving the training screen does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_setting);

        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        // The guard avoids registering twice if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MyApplication.isEnabled = true;
        // initViews has to run first because the other init methods use the views it finds.
        // initTrainOptions runs last so the category-0 wheel contents are set after the gallery is
        // built.
        initViews();
        bindClickListeners();
        initProgressBar();
        initGallery();
        initTrainOptions();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles only messages with type 50 and code 1, parsing event.data as JSON into
     * ActionSettingBean and walking its errDesc list for entries whose mainID is "1".
     */
    public void onEventMainThread(EventMessage event) {
        Gson gson = new Gson();
        String result = event.data;
        if (event.type == 50) {
            switch (event.code) {
                case 1:
                    ActionSettingBean actionSettingBean = gson.fromJson(result, ActionSettingBean.class);
                    List<ActionSettingBean.Data> dataList = actionSettingBean.errDesc;
                    for (int i = 0; i < dataList.size(); i++) {
                        if ("1".equals(dataList.get(i).getMainID())) {

                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().commandSender != null) {
            // Re-registers this activity as the broadcast listener each time it comes to the
            // front, so BLE state reaches onBleBroadcast.
            MyApplication.getInstance().commandSender.setBroadcastListener(this);
        }
        // Redraws the device button from the shared flag, which may have changed while another
        // screen was in front.
        if (!MainActivity.connected) {
            showDeviceDisconnected();
        } else {
            showDeviceConnected();
        }
    }





    /**
     * Feeds the gallery an effectively endless strip of seven images, repeating them with position
     * % 7. It reads the outer selectedIndex to decide which cell is drawn large.
     */
    public class ImageAdapter extends BaseAdapter
    {
        public List<Drawable> normalDrawables = null;
        public List<Drawable> selectedDrawables = null;

        public Context context = null;

        class ViewHolder {
            ImageView imageView;
            RelativeLayout imageRelative;
        }

        public ImageAdapter(Context context,List<Drawable> normalDrawables,List<Drawable> selectedDrawables)
        {
            this.normalDrawables = normalDrawables;
            this.selectedDrawables = selectedDrawables;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            //数量设为最大值，使图片循环显示
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position)
        {
            return normalDrawables.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id is the raw position, so ids stay distinct across repeats of the same image.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Reuses recycled item views, creating a ViewHolder only when a new view is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.image_item_hl,null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.imageRelative = (RelativeLayout)convertView.findViewById(R.id.image_rel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Layout params, alpha and image are set on both branches, so a recycled view never
            // keeps the look of its previous position.
            if (selectedIndex == position) {
                // The selected cell is 162dp square against 94dp for the others, converted to
                // pixels for the current screen density.
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dpToPx(ActionSettingActivity.this,162.0F),DensityUtil.dpToPx(ActionSettingActivity.this,162.0F)));
                // ImageView.setAlpha(int) uses a 0 to 255 scale, so 250 is almost opaque and 100
                // is about 40 percent.
                holder.imageView.setAlpha(250);
                holder.imageView.setImageDrawable(selectedDrawables.get(position % 7));

            } else {
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dpToPx(ActionSettingActivity.this,94.0F),DensityUtil.dpToPx(ActionSettingActivity.this,94.0F)));
                holder.imageView.setAlpha(100);
                holder.imageView.setImageDrawable(normalDrawables.get(position % 7));
            }

            return convertView;
        }
    }



}
