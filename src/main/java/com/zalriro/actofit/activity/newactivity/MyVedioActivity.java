/*
 * Plays one training video, using a local copy when a complete one exists and otherwise streaming
 * from the URL passed in the intent, and lets the user download the video for offline use.
 * onCreate reads TrainID, VedioID and VedioURL, then initViews builds the download button and
 * video view and starts playback through playVideo. isVideoDownloaded treats the local file as
 * complete only when its length equals the size stored in the database; onEventMainThread stores
 * that size from the first progress event of a download. Download start, progress, completion and
 * failure arrive as EventBus messages of type 59, received only between onResume and onPause. A
 * connectivity receiver registered in onCreate and removed in onDestroy shows a toast on
 * disconnection.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.TrainDetailVedio;
import com.zalriro.actofit.views.MediaController;
import com.zalriro.actofit.views.VideoView;

import java.io.File;

import unnamed.ServerApi;
import unnamed.AppConstants;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.StatusBarUtils;
import unnamed.TipDialog;

public class MyVedioActivity extends Activity implements MediaPlayer.OnPreparedListener,MediaController.ClickIsFullScreenListener {

	private VideoView videoView;
	private String trainId;// 训练id
	private String vedioId;// 视频id
	private String vedioUrl;// 视频地址
	private RelativeLayout finishLayout;
	private RelativeLayout titleLayout;
	private NetStatusReceiver netStatusReceiver;
	private ImageView downloadButton;
	private TextView downloadText;
	/**
	 * Set only by the start event (code 0) and cleared on completion or failure; the download
	 * button checks it to refuse a second download.
	 */
	private boolean downloading = false;
	/**
	 * Kept as floats so the progress division in onEventMainThread is done in floating point
	 * rather than integer arithmetic.
	 */
	private float currentBytes = 0;
	private float totalBytes = 0;
	/**
	 * Stays true until the first progress event saves the total size to the database; the flag
	 * belongs to this instance, so a new instance saves the size again.
	 */
	private boolean needsVolumeSave = true;
	private MediaController mediaController;
	
	private void registerNetReceiver() {
		netStatusReceiver = new NetStatusReceiver();
		netStatusReceiver.setListener(new NetStatusReceiver.StatusListener() {
			// Only disconnection is acted on; Wi-Fi and mobile connections produce no reaction
			// here.
			@Override
			public void onWifiConnected() {

			}

			@Override
			public void onMobileConnected() {

			}

			@Override
			public void onDisconnected() {
				Toast.makeText(MyVedioActivity.this, R.string.failloadview_desc, Toast.LENGTH_SHORT).show();

			}
		});
		// CONNECTIVITY_ACTION is a sticky broadcast, so onReceive may run right after registration
		// with the current network state.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStatusReceiver, filter);
	}
	
	private void initViews() {
		finishLayout =  (RelativeLayout) findViewById(R.id.finish);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		finishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		downloadButton = (ImageView) findViewById(R.id.img_set);
		downloadText = (TextView) findViewById(R.id.download);
		
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.log("dev0901", "checkLocaVedio()=" + isVideoDownloaded());
				// 本地视频是否已下载？
				if (isVideoDownloaded()) {
					Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text10),
							Toast.LENGTH_SHORT).show();
					// 没网络连接
				} else if (ByteUtils.getNetworkType() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8),
							Toast.LENGTH_SHORT).show();
					// 没下载完成，队列下载没完成
				} else if (downloading) {
					Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
							Toast.LENGTH_SHORT).show();
				} else {
					// Uses the same train and video ids that build the local path; progress and
					// result come back as events to onEventMainThread.
					ServerApi.downloadTrainVideo(vedioUrl, trainId, vedioId);
					downloadButton.setVisibility(View.GONE);
					downloadText.setVisibility(View.VISIBLE);
				}
			}
		});
		// The selected state marks a complete local copy; the completion and failure events update
		// it again later.
		if (isVideoDownloaded()) {
			downloadButton.setSelected(true);
		} else {
			downloadButton.setSelected(false);
		}
		
		
		videoView = (VideoView) findViewById(R.id.video1);

		mediaController = new MediaController(this);
		mediaController.setClickIsFullScreenListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		// Playback starts during onCreate, before onResume registers with EventBus.
		playVideo();
	}
	
	private void playVideo() {

		DebugLog.log("dev0901", "checkLocaVedio()=" + isVideoDownloaded());
		// 本地视频是否已下载？
		if (isVideoDownloaded()) {
			DebugLog.log("dev0608", "");
			// The path must match the one in isVideoDownloaded; for example, trainId 12 and
			// vedioId 7 give basePath + "vedio/12/video/7".
			File file = new File(AppConstants.basePath + "vedio/" + trainId + "/video/" + vedioId + "");
			if (file.exists()) {
				videoView.setVideoPath(file.getAbsolutePath());
				videoView.start();
			}
		} else {
			// Type 1 streams at once. Type 0 shows a dialog whose two buttons both close the
			// screen. Any other value falls to the default branch, which asks before streaming and
			// closes the screen on cancel; the default's position before case 0 does not matter.
			switch (ByteUtils.getNetworkType()) {
			// 有WIFI网络
			case 1:
				DebugLog.log("dev0608", "");
				videoView.setVideoURI(Uri.parse(vedioUrl));
				videoView.start();
				break;

			// 有移动数据网络
			default:
				TipDialog dialog2 = new TipDialog(MyVedioActivity.this, new TipDialog.Callback() {
					@Override
					public void onConfirm() {
						DebugLog.log("dev0608", "");
						videoView.setVideoURI(Uri.parse(vedioUrl));
						videoView.start();
					}

					@Override
					public void cancel() {
						finish();
					}
				}, getString(R.string.vedio_nowifi));
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.show();
				break;
			// 没网络连接
			case 0:
				TipDialog dialog = new TipDialog(MyVedioActivity.this, new TipDialog.Callback() {
					@Override
					public void onConfirm() {
						MyVedioActivity.this.finish();
					}

					@Override
					public void cancel() {
						MyVedioActivity.this.finish();
					}
				}, getString(R.string.progressActivityErrorTitlePlaceholder));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				break;
			}
		}
	}

	@Override
	public void toggleFullScreen() {
		// setRequestedOrientation fixes the orientation, so after the first toggle the screen
		// stops following the device sensor.
		DebugLog.log("dev0608", "setOnClickIsFullScreen");
		int ori = getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 检查视频是否已下载
	 */
	public boolean isVideoDownloaded() {
		// Complete means the file exists and its byte length equals the stored size; for example,
		// a stored "1048576" with a 524288-byte file gives false. With no stored size the expected
		// length is 0, so any non-empty file counts as not downloaded.
		boolean flag = false;
		File file = new File(AppConstants.basePath + "vedio/" + trainId + "/video/" + vedioId + "");
		if (file.exists()) {
			TrainDetailVedio trainDetailVedio = (TrainDetailVedio) DataBaseUtils.selectTrainVideoByTrainIDAndVideoId(
					TrainDetailVedio.class, trainId, vedioId);

			int length = 0;
			if (trainDetailVedio.getVedioValume() != null) {
				length = Integer.parseInt(trainDetailVedio.getVedioValume());
			}
			DebugLog.log("dev0608", "file.length()=" + file.length() + ";length=" + length);
			if (file.length() == length) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title bar and lets the video fill the parent's height; portrait
		// restores the title and a fixed 223 dp height converted to pixels.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
			DebugLog.log("dev0608", "orientation");
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			videoView.setLayoutParams(lp);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			DebugLog.log("dev0608", " no orientation");
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			lp.height = DensityUtil.dpToPx(this, 223);
			videoView.setLayoutParams(lp);
		}
		super.onConfigurationChanged(newConfig);
		videoView.refreshDrawableState();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vedio);
		StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);

		Intent intent = getIntent();
		// If the extras are missing, the fields stay null and the local path is built with the
		// text "null" in their place.
		if (intent != null) {
			trainId = intent.getStringExtra("TrainID");
			vedioId = intent.getStringExtra("VedioID");
			vedioUrl = intent.getStringExtra("VedioURL");
		}
		DebugLog.log("dev0901", "TrainID=" + trainId + ";VedioID=" + vedioId);
		// initViews must run after the ids and URL are read, because it checks the local file and
		// starts playback with them.
		initViews();
		registerNetReceiver();

	}
	
	@Override
	protected void onDestroy() {
		// The null check pairs with the null assignment below, so the receiver is unregistered
		// once.
		if (netStatusReceiver != null) {
			this.unregisterReceiver(netStatusReceiver);
			netStatusReceiver = null;
		}
		super.onDestroy();
	}
	
	//下载文件的事件回调
	public void onEventMainThread(EventMessage msg) {
		// Codes for type 59: 1 finished, -1 failed, -2 progress, 0 started; any other code is
		// ignored.
		if (msg.type == 59) {
			switch (msg.code) {
			// 下载完成
			case 1:
				downloading = false;
				downloadButton.setVisibility(View.VISIBLE);
				downloadText.setVisibility(View.GONE);
				downloadButton.setSelected(true);
				break;
			// 下载失败
			case -1:
				downloading = false;
				downloadButton.setVisibility(View.VISIBLE);
				downloadText.setVisibility(View.GONE);
				downloadButton.setSelected(false);
				break;
			// 下载进度
			case -2:
				DebugLog.log("dev0608", "total=" + msg.total + ";current = " + msg.current + "" + msg.extra);
				totalBytes = msg.total;
				currentBytes = msg.current;
				// For example, current 512000 of total 2048000 gives 0.25 * 100 = 25, shown as
				// "25%".
				int progress = (int) (currentBytes / totalBytes * 100);
				downloadText.setText(progress + "%");
				// The total size is saved once per instance, so isVideoDownloaded can later
				// compare the file length against it.
				if (needsVolumeSave) {
					TrainDetailVedio vedioSize = new TrainDetailVedio();
					vedioSize.setVedioValume(Long.toString(msg.total));
					DataBaseUtils.updataTrainDetailVedio(vedioSize, trainId, vedioId);
					needsVolumeSave = false;

				}
				break;
			// 开始下载
			case 0:
				downloading = true;
				break;

			}
		}
	}
	
	@Override
	protected void onPause() {
		// Events posted while the activity is paused are not delivered to this instance, so the
		// download button may not reflect them.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback once the media is prepared, in addition to the start() calls made right
		// after the source is set.
		videoView.start();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);		
		super.onResume();
	}
}
