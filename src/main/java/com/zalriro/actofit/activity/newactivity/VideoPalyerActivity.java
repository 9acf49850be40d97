/*
 * Plays locally stored capture videos one at a time and, when each one finishes, animates its
 * speed, strength and radian as counting numbers and progress rings. loadVideos reads
 * CaptureVideoBean records through DataBaseUtils.selectAll, starts playCurrent at the intent's
 * position and installs the completion handler. playCurrent zeroes the displays, hides the
 * controls, reads the values from the current record and starts playback. The previous and next
 * buttons move position within the list and call playCurrent again, and the seek bar, sized to the
 * video's duration, seeks the player. An orientation change swaps layouts, rebinds all views and
 * reloads the list while keeping position.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.views.CircularSeekBar;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParseUtils;

public class VideoPalyerActivity extends Activity implements View.OnClickListener {
    private RelativeLayout topLayout, bottomLayout;
    private LinearLayout dataLayout;
    private RippleView closeRipple;
    private ImageView playButton, lastButton, nextButton;
    private SeekBar numSeekBar;
    private FontTextView speedText, strengthText, angleText;
    private CircularSeekBar speedSeekBar, strengthSeekBar, angleSeekBar;
    private VideoView videoView;

    private List<CaptureVideoBean> captureList = new ArrayList<CaptureVideoBean>();
    /**
     * position is the index into captureList of the video being played; duration is its length in
     * milliseconds from VideoView, set once the player is prepared.
     */
    private int speed, strength, radian, position, duration; // 速度、力量、角度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initViews();
        Intent intent = getIntent();
        // These three extras are overwritten from the current record in playCurrent before they
        // are ever shown, so the record's values are the ones displayed.
        speed = intent.getIntExtra("speed", 0);
        strength = intent.getIntExtra("strength", 0);
        radian = intent.getIntExtra("radian", 0);
        // position defaults to 0 and must index captureList, since playCurrent calls get on it
        // directly.
        position = intent.getIntExtra("position", 0);
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadVideos() {
        // Each call replaces captureList, so reloading after a rotation picks up the current
        // database contents.
        captureList = (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, true, "videoUrl");
        playCurrent();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // 数字跳动
                speedText.animateNumber(speed, 2000);
                strengthText.animateNumber(strength, 2000);
                angleText.animateNumber(radian, 2000);
                // ring跳动
                speedSeekBar.setProgress(percentOf(speed, 300));
                strengthSeekBar.setProgress(percentOf(strength, 30));
                angleSeekBar.setProgress(percentOf(radian, 360));
                showControls();
            }
        });
    }

    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        closeRipple = (RippleView) findViewById(R.id.rv_close);
        playButton = (ImageView) findViewById(R.id.iv_play);
        lastButton = (ImageView) findViewById(R.id.iv_last);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        numSeekBar = (SeekBar) findViewById(R.id.sb_num);
        strengthText = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
        speedText = (FontTextView) findViewById(R.id.videocapture_tv_speed);
        angleText = (FontTextView) findViewById(R.id.videocapture_tv_angle);
        strengthSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
        speedSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
        angleSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);
        speedSeekBar.setRingBlue();
        strengthSeekBar.setRingRed();
        angleSeekBar.setRingYello();
        videoView = (VideoView) findViewById(R.id.video_player);
        // The close button finishes the activity only after its ripple animation completes.
        closeRipple.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {

            @Override
            public void onRippleComplete(RippleView rippleView) {
                VideoPalyerActivity.this.finish();
            }
        });
        playButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Percentage of progress relative to max, capped at 100.
     */
    private int percentOf(int progress, float max) {
        // progress * 100 is an integer multiplication followed by division by the float max, and
        // the cast truncates, so 7 out of 30 gives 23 (from 23.33). Values above 100 are capped,
        // but negative inputs pass through.
        int result = (int) (progress * 100 / max);
        return result <= 100 ? result : 100;

    }

    /**
     * 播放当前位置视频
     */
    private void playCurrent() {
        hideControls();
        // 数字跳动
        speedText.animateNumber(0, 2000);
        strengthText.animateNumber(0, 2000);
        angleText.animateNumber(0, 2000);
        // ring跳动
        speedSeekBar.setProgress(0);
        strengthSeekBar.setProgress(0);
        angleSeekBar.setProgress(0);
        // 获取视频数据
        CaptureVideoBean video = captureList.get(position);
        speed = ParseUtils.toInt(video.getSpeed());
        strength = ParseUtils.toInt(video.getStrength());
        radian = ParseUtils.toInt(video.getRadian());
        Log.w("视频地址===", video.getVideUrl());
        videoView.setVideoURI(Uri.parse("file://" + video.getVideUrl()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration is only known after preparation, so the seek bar's maximum is set here
                // rather than when the URI is set.
                duration = videoView.getDuration();
                numSeekBar.setMax(duration);
            }
        });
        numSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic setProgress calls, such as showControls
                // moving the bar to its maximum, also seek the video; the guard keeps seeks within
                // the current duration.
                if (progress <= duration) {
                    videoView.seekTo(progress);
                }
            }
        });
        videoView.start();
    }

    /**
     * 竖屏尺寸适配
     */
    private void adjustPortraitSize() {
        ViewGroup.LayoutParams dataParams = dataLayout.getLayoutParams();
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        // The data panel takes the video's layout height, which may be a fixed pixel size or a
        // layout constant such as MATCH_PARENT copied as-is.
        dataParams.height = videoParams.height;
        Log.w("视频尺寸", dataParams.width + ":" + dataParams.height);
        dataLayout.setLayoutParams(dataParams);
        dataLayout.requestLayout();
    }

    /**
     * 横屏尺寸适配
     */
    private void adjustLandscapeSize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Display.getWidth and getHeight give the full display size, which the video is stretched
        // to in landscape.
        int screenWidth = display.getWidth();
        int screenHeigh = display.getHeight();
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeigh;
        Log.w("视频尺寸", layoutParams.width + ":" + layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        videoView.requestLayout();
    }

    /**
     * 隐藏控制条
     */
    private void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
    }

    /**
     * 显示控制条
     */
    private void showControls() {
        // The bar is moved to its maximum so the finished video shows as fully played.
        numSeekBar.setProgress(numSeekBar.getMax());
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 播放
        case R.id.iv_play:
            // Start is ignored while the video is already playing, so repeated taps neither hide
            // the controls again nor restart playback.
            if (!videoView.isPlaying()) {
                videoView.start();
                hideControls();
            }
            break;
        // 上一个
        case R.id.iv_last:
            // Going back from index 0 clamps to 0 and replays the first video; the size check
            // skips playback when the list is empty.
            position--;
            if (position < 0) {
                position = 0;
            }
            if (position < captureList.size()) {
                playCurrent();
            }
            break;
        // 下一个
        case R.id.iv_next:
            // Moving past the end clamps to the last index, so with 3 videos, pressing next at
            // index 2 replays index 2.
            position++;
            if (position > (captureList.size() - 1)) {
                position = captureList.size() - 1;
            }
            if (position < captureList.size()) {
                playCurrent();
            }
            break;
        default:
            break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setContentView discards the previous views, so initViews must rebind every field and
        // loadVideos must reattach listeners to the new VideoView; the current position's video
        // then plays again from its start.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_video_play);
            initViews();
            adjustPortraitSize();
            loadVideos();
        } else {
            setContentView(R.layout.layout_test);
            initViews();
            adjustLandscapeSize();
            loadVideos();
        }
    }
}
