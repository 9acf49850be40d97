/*
 * Shows a camera preview alongside live speed, strength and angle readings from a BLE device, and
 * saves a video clip when a reading's speed reaches a threshold. onResume registers this activity
 * as the broadcast listener on the app's commandSender, sends the start command, opens the camera
 * with frame recording on, and takes a wake lock; the preview itself starts when the surface is
 * created. Data broadcasts of 20 bytes with the expected three leading bytes go to a Handler built
 * with the activity. That Handler decodes them, updates the texts and rings, and calls
 * VideoRecorder.saveVideo. onPause releases the wake lock, onStop sends the stop command, and
 * surfaceDestroyed releases the recorder.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.views.CircularSeekBar;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;
import com.facebook.shimmer.ShimmerFrameLayout;

import unnamed.AppConstants;
import unnamed.BleBroadcastHelper;
import unnamed.ByteUtils;
import unnamed.ToastUtils2;
import unnamed.VideoRecorder;

public class NewScreenRecordActivity extends Activity implements SurfaceHolder.Callback, BleBroadcastHelper.BleBroadcastListener {

	private RippleView closeButton;
	
	private FontTextView strengthText;
	private FontTextView speedText;
	private FontTextView angleText;
	private CircularSeekBar strengthSeekBar;
	private CircularSeekBar speedSeekBar;
	private CircularSeekBar angleSeekBar;
	private ShimmerFrameLayout shimmerLayout;
	private ImageView thumbView;
	
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Context context;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Example: a 1280x720 preview in a landscape 1920x1080 view gives width round(1280 * 1080 /
	 * 720) = 1920 and height 1080. In portrait the view width is kept, and the height is the
	 * preview width over preview height times the view width.
	 */
	private void adjustPreviewSize(int viewWidth,int viewHeight){
		/**
		 * 将该SurfaceView的宽高比与预览帧的宽高比达到一样
		 * 保证不会使预览帧被拉伸，扭曲
		 */
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		Camera.Size previewSize = VideoRecorder.getInstance().getPreviewSize();
		double previewWidth = previewSize.width;
		double previewHeight = previewSize.height;
		if (viewWidth > viewHeight) {
			int width = Math.round((float)((previewWidth * viewHeight) / previewHeight));
			params.width = width;
			params.height = viewHeight;
		} else {
			params.width = viewWidth;
			int height = Math.round((float)((previewWidth * viewWidth) / previewHeight));
			params.height = height;;
		}
		surfaceView.setLayoutParams(params);
	}
	
	private void initViews() {
		strengthText = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
		speedText = (FontTextView) findViewById(R.id.videocapture_tv_speed);
		angleText = (FontTextView) findViewById(R.id.videocapture_tv_angle);
		strengthSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
		speedSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
		angleSeekBar = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);
		
		// Each ring gets a fixed color: speed blue, strength red, angle yellow.
		speedSeekBar.setRingBlue();
		strengthSeekBar.setRingRed();
		angleSeekBar.setRingYello();
		
		thumbView = (ImageView) findViewById(R.id.iv_thumb);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		
		closeButton = (RippleView) findViewById(R.id.rv_close);
		shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_start_capture_big);
		// The shimmer runs from here until onDestroy stops it.
		shimmerLayout.startShimmerAnimation();
		
		closeButton.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
			
			@Override
			public void onRippleComplete(RippleView rippleView) {
				// The stop command is sent only when a BLE command sender exists; the screen
				// closes either way.
				if (MyApplication.getInstance().commandSender != null) {
					sendStopCommand();
				}
				finish();
				
			}
		});
		thumbView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(NewScreenRecordActivity.this, CaptureVideoListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("","onCreate");
		setContentView(R.layout.activity_video_record);
		this.context = this;
		initViews();

	}
	
	/**
	 * Scales a reading to a 0-100 ring value and caps it. For example, 200 against 300 gives 200 *
	 * 100 / 300 = 66.67, truncated to 66; 450 gives 150, capped to 100.
	 */
	private int toPercent(int angle, float maxAngle) {
		int percent = (int) (angle * 100 / maxAngle);
		if (percent>100) {
			return 100;
		}
		return percent;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	private void sendStartCommand() {
		// Writes an empty byte array to the write service and characteristic taken from
		// AppConstants.
		byte[] content = {};
		MyApplication.getInstance().commandSender.write(AppConstants.writeService,
				AppConstants.writeCharacteristic, content);
	}

	private void sendStopCommand() {
		byte[] content = {};
		MyApplication.getInstance().commandSender.write(AppConstants.writeService,
				AppConstants.writeCharacteristic, content);
	}
	public void startCamera() {
		if (surfaceHolder != null) {
			Log.e("Test", "startCamera");
			// The display rotation lets VideoRecorder orient the preview; after requesting
			// 1280x720, the surface is resized to the preview size the recorder reports.
			int angle = getWindowManager().getDefaultDisplay().getRotation();
			VideoRecorder.getInstance().startPreview(angle, surfaceHolder, 1280, 720);
			adjustPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
		}
	}
	
	
	/**
	 * A reading at or above this speed triggers a video save.
	 */
	private int speedThreshold = 150;//TODO 联测速度
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds a 20-byte frame that passed the header check in onBleBroadcast.
			if (msg.obj != null) {
				byte[] bytes = (byte[]) msg.obj;

				// 第4,5 speed 第6,7 strength 第8、9 radian
				int speed = ByteUtils.readUInt16(bytes[4], bytes[5]);
				// The integer division truncates, so a raw value of 125 shows as strength 12.
				int strength = ByteUtils.readUInt16(bytes[6], bytes[7]) / 10;
				int radian = ByteUtils.readUInt16(bytes[8], bytes[9]);
				speedText.setValue(speed);
				strengthText.setValue(strength);
				angleText.setValue(radian);

				// Ring full scales are 300 for speed, 30 for strength and 360 for angle.
				speedSeekBar.setProgress(toPercent(speed, 300f));
				strengthSeekBar.setProgress(toPercent(strength, 30f));
				angleSeekBar.setProgress(toPercent(radian, 360f));
				
				// Every qualifying frame calls saveVideo, so consecutive fast frames each trigger
				// a save.
				if (speed>=speedThreshold) {
					thumbView.setVisibility(View.VISIBLE);
					CaptureVideoBean captureVideoBean = new CaptureVideoBean();
					captureVideoBean.setSpeed(""+speed);
					captureVideoBean.setStrength(""+strength);
					captureVideoBean.setRadian(""+radian);
					VideoRecorder.getInstance().saveVideo(captureVideoBean,thumbView);
				}
			}
		}
	};
	
	@Override
	public void onBleBroadcast(Context context, Intent intent, String action, String mAddress) {
		String ac = intent.getAction();

		// Action strings must match the broadcasting service exactly; unrelated actions are
		// ignored.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(ac)) {
			byte[] rawBytes = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			// Frames are accepted only when exactly 20 bytes long with the three fixed leading
			// bytes; all others are dropped silently.
			if (rawBytes.length == 20) {
				if (rawBytes[0] == (byte) 0x5f && rawBytes[1] == (byte) 0x60 && rawBytes[2] == (byte) 0x0a) {
					Message msg = Message.obtain();
					msg.obj = rawBytes;
					// Passing the frame through the Handler moves the decoding and view updates
					// onto the Handler's thread.
					handler.sendMessage(msg);
				}
			}

		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(ac)) {
			// The disconnect clears the static connected flag that MainActivity shares.
			MainActivity.connected = false;
			ToastUtils2.show(this.context, R.string.mainactivity_text2, Toast.LENGTH_SHORT);
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(ac)) {

			// After service discovery, notifications are enabled and the start command is sent so
			// that data broadcasts begin.
			MainActivity.connected = true;
			ToastUtils2.show(this.context, R.string.connecting, Toast.LENGTH_SHORT);

			if (MyApplication.getInstance().commandSender != null) {
				MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService,
						AppConstants.notifyCharacteristic, true);
			}
			sendStartCommand();
		}
	}
	
	public void setKeepScreenOn(Context context, boolean on) {
		// Each true call creates and acquires a new lock in the field. A false call releases it
		// only when it is non-null and then clears the field, so the onPause and onDestroy calls
		// together release once.
		if (on) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"==KeepScreenOn==");
			wakeLock.acquire();
		} else {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The stop command is sent whenever the activity leaves view, not only when it closes.
		if (MyApplication.getInstance().commandSender != null) {
			sendStopCommand(); 
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shimmerLayout != null)
		{
			shimmerLayout.stopShimmerAnimation();
		}
		// Usually a no-op, because onPause has already released and cleared the lock.
		this.setKeepScreenOn(NewScreenRecordActivity.this, false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		this.setKeepScreenOn(NewScreenRecordActivity.this, false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//注册监听器
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender.setBroadcastListener(this);
			sendStartCommand();
		}
		// The camera is opened with frame recording on at every resume; the preview starts from
		// surfaceCreated, not here.
		VideoRecorder.getInstance().openCamera(true);
		VideoRecorder.getInstance().setRecordFrames(true);
		this.setKeepScreenOn(NewScreenRecordActivity.this, true);//防止手机休眠
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is stored before startCamera, which does nothing while surfaceHolder is null.
		this.surfaceHolder = holder;
		startCamera();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder stops later startCamera calls from using a dead surface; the
		// recorder is released along with it.
		surfaceHolder = null;
		VideoRecorder.getInstance().release();
	}
}
