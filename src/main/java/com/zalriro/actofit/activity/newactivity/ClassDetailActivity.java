/*
 * Shows one training class (title, key points, training method and a looping video) and starts
 * real-time training from it once a device connection exists. The "standAlone" extra picks the
 * mode: stand-alone fields all come from intent extras, while the other mode reads a cached
 * ClassDetailTable row when loginState is 0, or requests the class through ServerApi. In that
 * second mode the answer arrives as a type 47 EventMessage on the main thread, is shown by
 * showNetworkDetail, and is then written back to the database by SaveDetailTask. onCreate must
 * read the extras before initViews (which uses trainMode) and initVideo (which uses the mode and
 * IDs).
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.TraningClassDetailBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.ClassDetailTable;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ServerApi;
import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.ErrorHandler;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.NetworkUtils;
import unnamed.NoPasswordDialog;
import unnamed.ParseUtils;
import unnamed.ResponseCallback;
import unnamed.SessionHolder;
import unnamed.ToastUtils2;

public class ClassDetailActivity extends Activity {

    private TextView nameText;

    private TextView contentText;

    private TextView descText;

    private Button trainButton;

    private Context context;

    private TextView trainingTypeText;

    ImageView backButton;

    ImageView backTwoButton;

    private RelativeLayout videoLayout;

    private String trainId;

    private String classId;

    private String planId;

    private String typeId;

    /**
     * Comes from the ISDOWNLOAD extra. When true, onCreate plays the file under
     * trainId/class/classId.mp4, and showNetworkDetail does not start the stream.
     */
    private boolean isDownload = false;

    /**
     * Taken from the "train" extra; the value "train" hides the train button and swaps the back
     * button for backTwoButton.
     */
    private String trainMode;

    /**
     * Cached detail row keyed by trainId and classId. It is loaded in loadLocalDetail and read
     * again when the train button is pressed, so a row saved later is picked up.
     */
    private ClassDetailTable classTable;

    private VideoView videoView;

    /**
     * Set only by a successful type 47 event. While it is null, the logged-in train path does
     * nothing.
     */
    private TraningClassDetailBean detailBean;

    /**
     * Created on first use and reused, so repeated prompts keep a single dialog and callback.
     */
    private NoPasswordDialog wifiDialog;

    private boolean isStandAlone = false;
    private String videoUrl;
    private String stepType;
    private String courseName;
    private String description;
    private int targetAmount;
    private int finishedAmount;
    private String courseIndex;
    /**
     * Region codes from R.array.xiaoyu_three. A stand-alone course can only start when
     * MyApplication's regionCode is in this list.
     */
    private List<String> xiaoyuList = new ArrayList<>();

    /**
     * Stand-alone mode plays a video chosen in this order: a local file, the intent URL (on wifi
     * only), a prompt, then a default URL. The other mode fills the text from the database or the
     * server, depending on login state.
     */
    private void initVideo() {
        if (isStandAlone) {
            trainingTypeText.setVisibility(View.INVISIBLE);
            nameText.setText(courseName);
            contentText.setText(description);
            // Local copy named after the course; ServerApi.downloadVideo is handed the same
            // courseName, so a later visit can find it here.
            String path = AppConstants.basePath + "vedio/" + courseName + ".mp4";
            if (new File(path).exists()) {
                Log.w("==视频播放===", "本地");
                videoView.setVideoURI(Uri.parse("file://" + path));
                playVideo(2, "file://" + path);
            } else if (videoUrl != null && !videoUrl.isEmpty()) {
                // Streaming and the background download only start on wifi; any other network
                // first asks through the dialog.
                if (NetworkUtils.isWifi(this)) {
                    Log.w("==视频播放===", "wifi");
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    playVideo(2, videoUrl);
                    ServerApi.downloadVideo(videoUrl, courseName);
                } else {
                    Log.w("==视频播放===", "提示");
                    showWifiDialog();
                }
            } else {
                Log.w("==视频播放===", "敬请期待");
                videoView.setVideoURI(Uri.parse("http://video.example/default.mp4"));
                playVideo(2, "http://video.example/default.mp4");
            }
        } else {
            // With loginState 0 the text comes from the local table. Otherwise the result comes
            // back later through onEventMainThread.
            int loginState = SessionHolder.getLoginState();
            if (loginState == 0) {
                loadLocalDetail();
            } else {
                ServerApi.getClass(classId);
            }
        }
        // The list is cleared before filling so repeated calls do not add duplicates. The train
        // button checks regionCode against it.
        String[] auList = getResources().getStringArray(R.array.xiaoyu_three);
        xiaoyuList.clear();
        Collections.addAll(xiaoyuList, auList);
    }

    /**
     * sourceType 1 means path is a filesystem path and is reloaded with setVideoPath; any other
     * value is treated as a URI string. The listeners are attached after start(), so they also
     * cover the source set just before this call.
     */
    private void playVideo(final int sourceType, final String path) {
        // An empty path leaves the view without a source and without listeners.
        if (path.isEmpty()) {
            return;
        }
        DebugLog.log("devtag", "video1=" + path);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is switched on each time the player is prepared, including after the
                // completion handler below resets the source.
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (sourceType == 1) {
                    videoView.setVideoPath(path);
                } else {
                    videoView.setVideoURI(Uri.parse(path));
                }
                // 当视频播放结束后，重新播放
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 忽略播放错误
                return true;
            }
        });
    }

    /**
     * The dialog is shown before setTitle is called on it. Its success callback repeats the wifi
     * branch of initVideo: stream videoUrl and download it under courseName. Failure does nothing.
     */
    private void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new NoPasswordDialog(this, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    playVideo(2, videoUrl);
                    ServerApi.downloadVideo(videoUrl, courseName);
                }

                @Override
                public void onFailure() {
                }
            });
        }
        wifiDialog.show();
        wifiDialog.setTitle(R.string.wifi_tip);
    }

    /**
     * If no row matches trainId and classId, the views keep their layout defaults. An empty video
     * URL hides the whole video area.
     */
    private void loadLocalDetail() {
        classTable = (ClassDetailTable) DataBaseUtils.selectOfDetailClass(ClassDetailTable.class, trainId, classId);
        if (classTable != null) {
            nameText.setText(classTable.getTitle());
            contentText.setText(classTable.getMainPoints());
            descText.setText(classTable.getTrainMethod());
            if (classTable.getVideoUrl().isEmpty()) {
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The training-method label is hidden when the method is blank after trimming, so
     * whitespace-only text counts as empty.
     */
    private void showNetworkDetail() {
        if (detailBean.getErrDesc().getTrainMethod().trim().isEmpty()) {
            trainingTypeText.setVisibility(View.INVISIBLE);
        } else
            trainingTypeText.setVisibility(View.VISIBLE);

        nameText.setText(detailBean.getErrDesc().getTitle());
        contentText.setText(detailBean.getErrDesc().getMainPoints());
        descText.setText(detailBean.getErrDesc().getTrainMethod());

        if (detailBean.getErrDesc().getVideoUrl().isEmpty()) {
            videoLayout.setVisibility(View.GONE);
        }

        // With isDownload true, the local file started in onCreate is already playing, so the
        // network URL is not loaded over it.
        if (!isDownload && !detailBean.getErrDesc().getVideoUrl().isEmpty()) {
            DebugLog.log("devtag", "网络的");
            videoView.setVideoURI(Uri.parse(detailBean.getErrDesc().getVideoUrl()));
            playVideo(2, detailBean.getErrDesc().getVideoUrl());
        }
        // The save runs off the main thread, after the views are filled.
        new SaveDetailTask().execute();
    }

    private void initViews() {

        nameText = (TextView) findViewById(R.id.name);
        trainingTypeText = (TextView) findViewById(R.id.trainingType);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backTwoButton = (ImageView) findViewById(R.id.iv_backTwo);
        videoLayout = (RelativeLayout) findViewById(R.id.vedioView);
        // Both back buttons finish with the same fade, so either can be shown depending on
        // trainMode.
        backTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        contentText = (TextView) findViewById(R.id.content);
        descText = (TextView) findViewById(R.id.desc);
        videoView = (VideoView) findViewById(R.id.video1);
        trainButton = (Button) findViewById(R.id.btn_train);

        if ("train".equals(trainMode)) {
            trainButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            backTwoButton.setVisibility(View.VISIBLE);
            backTwoButton.setBackgroundResource(R.drawable.pack_up);
        }

        // A connected commandSender is required in both modes. Without one, the user is sent to
        // the device controller screen.
        trainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().commandSender != null && MyApplication.getInstance().commandSender.isConnected())//连接上了
                {

                    if (isStandAlone) {
                        if (!xiaoyuList.contains(MyApplication.getInstance().regionCode)) {
                            ToastUtils2.show(context, R.string.need_new_xiaoyu, Toast.LENGTH_SHORT);
                        } else {
                            // The activity finishes before stepType is checked, so a locked course
                            // closes the screen and only shows the toast.
                            finish();
                            if (stepType != null && !stepType.isEmpty()) {
                                ToastUtils2.show(ClassDetailActivity.this, R.string.course_locked_tip, Toast.LENGTH_SHORT);
                            } else {
                                // Stand-alone launches pass the intent's target and finished
                                // amounts, typeId in all three ID slots, and courseIndex.
                                ActivityNavigator.openRealTimeStandAlone(ClassDetailActivity.this, "action", targetAmount, finishedAmount, typeId, typeId, typeId, courseName, "", isStandAlone, courseIndex);
                            }
                        }
                    } else {
                        int loginState = SessionHolder.getLoginState();

                        if (loginState == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
                        } else {
                            // In the logged-in path, nothing happens until the network detail has
                            // arrived.
                            if (detailBean == null) {
                                return;
                            }
                            finish();
                            // The target comes from the cached row, or from the network detail
                            // while the row is not yet saved, so its amount must parse as an
                            // int. The title comes from the network detail, and the finished count
                            // starts at 0.
                            classTable = (ClassDetailTable) DataBaseUtils.selectOfDetailClass(ClassDetailTable.class, trainId, classId);
                            String amount = classTable != null ? classTable.getAmount() : detailBean.getErrDesc().getAmount();
                            ActivityNavigator.openRealTimeStandAlone(ClassDetailActivity.this, "action", Integer.parseInt(amount), 0, typeId, typeId, typeId, detailBean.getErrDesc().getTitle(), "", false, null);
                        }
                    }
                } else {

                    ToastUtils2.show(context, R.string.device_is_null, Toast.LENGTH_SHORT);
                    ActivityNavigator.openDeviceController((Activity) context);
                }
            }
        });

    }

    /**
     * Copies every field of the response's errDesc into a new row. The row is updated by the class
     * ID from the response together with this activity's trainId, the same pair loadLocalDetail
     * and the train button look up.
     */
    private void saveDetailToDb() {
        ClassDetailTable classDetailTable = new ClassDetailTable();
        classDetailTable.setAmount(detailBean.getErrDesc().getAmount());
        classDetailTable.setClassID(detailBean.getErrDesc().getID());
        classDetailTable.setDescribe(detailBean.getErrDesc().getDescribe());
        classDetailTable.setMainPoints(detailBean.getErrDesc().getMainPoints());
        classDetailTable.setSubject(detailBean.getErrDesc().getSubject());
        classDetailTable.setThumbnail(detailBean.getErrDesc().getThumbnail());
        classDetailTable.setTitle(detailBean.getErrDesc().getTitle());
        classDetailTable.setTrainID(detailBean.getErrDesc().getTrainID());
        classDetailTable.setTrainMethod(detailBean.getErrDesc().getTrainMethod());
        classDetailTable.setType(detailBean.getErrDesc().getType());
        classDetailTable.setVideoUrl(detailBean.getErrDesc().getVideoUrl());
        DataBaseUtils.updataTrainDetailClass(classDetailTable, detailBean.getErrDesc().getID(), trainId);
    }

    /**
     * Stand-alone extras carry the amounts as strings, converted with ParseUtils.toInt. The other
     * mode takes only IDs and flags and fetches the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calssdetail);
        context = ClassDetailActivity.this;
        Intent intent = getIntent();
        if (intent != null) {
            isStandAlone = intent.getBooleanExtra("standAlone", false);
            if (!isStandAlone) {
                classId = intent.getStringExtra("ID");
                isDownload = intent.getBooleanExtra("ISDOWNLOAD", false);
                planId = intent.getStringExtra("planID");
                typeId = intent.getStringExtra("typeID");
                trainId = intent.getStringExtra("TrainID");
                trainMode = intent.getStringExtra("train");
            } else {
                stepType = intent.getStringExtra("stepType");
                targetAmount = ParseUtils.toInt(intent.getStringExtra("targetAmount"));
                finishedAmount = ParseUtils.toInt(intent.getStringExtra("finishedAmount"));
                courseIndex = intent.getStringExtra("courseIndex");
                courseName = intent.getStringExtra("courseName");
                description = intent.getStringExtra("desc");
                typeId = intent.getStringExtra("typeID");
                videoUrl = intent.getStringExtra("videoUrl");
            }
        }

        initViews();
        initVideo();
        int loginState = SessionHolder.getLoginState();
        // A logged-out user is told on opening; the train button repeats this message when
        // pressed.
        if (loginState == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
        }

        // A downloaded class video is played as a file path (sourceType 1) rather than as a URI.
        if (isDownload && !isStandAlone) {
            File file = new File(AppConstants.basePath + "vedio/" + trainId + "/class/" + classId + ".mp4");
            if (file.exists()) {
                videoView.setVideoPath(file.getAbsolutePath());
                playVideo(1, file.getAbsolutePath());
            }

        }


    }

    /**
     * EventBus calls this on the main thread, but only while the activity is registered, between
     * onResume and onPause. The JSON in message.data is parsed with Gson; a null parse result
     * leaves the screen unchanged.
     */
    public void onEventMainThread(EventMessage message) {

        Gson gson = new Gson();
        // 47: 课程详情, 46: 下载文件; code 1 成功, 0 失败
        if (message.type == 47) {
            switch (message.code) {
                case 1:
                    detailBean = gson.fromJson(message.data, TraningClassDetailBean.class);
                    if (detailBean != null) {
                        showNetworkDetail();
                    }
                    break;
                case 0:
                    // Failure data is passed to ErrorHandler and the screen keeps whatever it
                    // showed.
                    ErrorHandler.handle(message.data);
                    break;
            }
        } else if (message.type == 46) {
            switch (message.code) {
                case 1:
                    // Download results from ServerApi.downloadVideo are only logged; playback
                    // already streams from the URL.
                    Log.w("==下载文件===", "REQUESTSUEECCD");
                    break;
                case 0:
                    Log.w("==下载文件失败===", "REQUESTFAILUE");
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }


    /**
     * Any exception thrown while saving becomes a false result instead of escaping the background
     * thread.
     */
    class SaveDetailTask extends AsyncTask {

        @Override
        protected Boolean doInBackground(Object... values) {
            try {
                saveDetailToDb();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

    }

}
