/*
 * Shows a picture-or-camera chooser over a blurred copy of a bitmap cached on the application,
 * sliding its two option panels in after each resume. Blurring runs on a worker thread and hands
 * the result to the UI thread. The picture option opens PostActivity0608 and forwards the result.
 * The camera option requests camera and audio permissions through PermissionHelper, whose
 * annotated callbacks open ScreenRecordActivity on grant. onActivityResult chains request 2 (copy
 * the picked file, then crop) into request 3 (finish, and reopen the post screen when a fromClass
 * extra was given).
 */
package com.zalriro.actofit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.activity.newactivity.ScreenRecordActivity;
import com.zalriro.actofit.app.MyApplication;

import java.io.File;

import unnamed.BitmapBlurrer;
import unnamed.FileUtil;
import unnamed.PermissionDenied;
import unnamed.PermissionGranted;
import unnamed.PermissionHelper;
import unnamed.ResourceUtil;

public class SelectPictureActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_root;
	private RelativeLayout firstview;
	private RelativeLayout secondview;
	private RelativeLayout rl_pictrue;
	private RelativeLayout rl_camera;
	private MyApplication myapplication;
	private ImageView iv_bcg;
	private Bitmap cachedBitmap;
	private Bitmap blurbitmapCache;
	private String userPhotoPath = "";
	/**
	 * Set from the "fromClass" extra. When it is non-empty, a finished crop also opens
	 * PostActivity0608.
	 */
	private String formClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pictrue);

		formClass = getIntent().getStringExtra("fromClass");

		// 1.初始化
		init();

		myapplication = (MyApplication) getApplication();

		// Can be null, in which case no blur is made and iv_bcg keeps its layout image.
		cachedBitmap = myapplication.cachedBitmap;

		// 异步 做图片模糊
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (cachedBitmap != null) {
					BitmapBlurrer blurrer = new BitmapBlurrer();
					// The blur runs off the UI thread; iv_bcg is only passed to the blurrer, not
					// drawn on here.
					blurbitmapCache = blurrer.blur(cachedBitmap, 20, iv_bcg);
				}
				// setImageBitmap must run on the UI thread, so the result is posted back.
				// blurbitmapCache stays null when there was nothing to blur.
				SelectPictureActivity.this.runOnUiThread(new Runnable() {

					@SuppressLint("NewApi")
					@Override
					public void run() {
						if (blurbitmapCache != null) {
							iv_bcg.setImageBitmap(blurbitmapCache);
						}
					}
				});

			}
		}).start();

	}

	private void init() {
		iv_bcg = (ImageView) findViewById(R.id.activity_select_picture_iv_bcg);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		firstview = (RelativeLayout) findViewById(R.id.activity_select_rl_1);
		secondview = (RelativeLayout) findViewById(R.id.activity_select_rl_2);
		rl_pictrue = (RelativeLayout) findViewById(R.id.activity_select_rl_pictrue);
		rl_camera = (RelativeLayout) findViewById(R.id.activity_select_rl_camera);

		ll_root.setOnClickListener(this);
		rl_pictrue.setOnClickListener(this);
		rl_camera.setOnClickListener(this);

		// Both panels start hidden so that mHandle can reveal them with the slide-in animation.
		firstview.setVisibility(View.INVISIBLE);
		secondview.setVisibility(View.INVISIBLE);

	}
	
	// 使用annotation的方式权限回调
		@PermissionDenied(requestCode = 100)
		public void doFailSomething() {
			Toast.makeText(this, "Contact permission is not granted", Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * Request code 100 must match the one passed in onClick for PermissionHelper to route the
		 * result to this method or to doFailSomething.
		 */
		@PermissionGranted(requestCode = 100)
		public void doSomething() {
			Log.w("==授权问题==", "PermissionSuccess");
			startActivity(new Intent(this, ScreenRecordActivity.class));
			finish();
		}
		

		@Override
		public void onRequestPermissionsResult(int requestCode,
				String[] permissions, int[] grantResults) {
			Log.w("==授权问题==", "onRequestPermissionsResult");
			// Hands the system callback to PermissionHelper, which dispatches to the annotated
			// methods above.
			PermissionHelper.handleResult(this, requestCode, permissions,
					grantResults);
		}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		/*  相册 */
		if (requestCode == 2) {
			if(resultCode == 88){
				// The picked image arrives as a path string and is copied to a fixed name in the
				// DCIM folder before cropping. A null copy result shows an error toast instead of
				// opening the crop screen.
				String pictureUri = intent.getStringExtra("pictureURI");
				Log.e("SelectPictureActivity", "pictureURI="+pictureUri);
				File fromFile = new File(pictureUri);
				File cacheDir = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM);
				File defaultDir = new File(cacheDir,"kulangxiaoyu.jpg");
				File outputImage = FileUtil.copy(fromFile, defaultDir);
				if (outputImage!=null) {
					CropImageActivity.start(SelectPictureActivity.this,outputImage.getPath(),3);
				}else{
					Toast.makeText(getApplicationContext(), ResourceUtil.getString(getApplicationContext(), R.string.personaldate_text3), Toast.LENGTH_SHORT).show();
				}
				
			}
		} else if (requestCode == 3) {
			/* 裁剪头像返回 */
			if(resultCode == RESULT_OK){
				// The crop result is read from myapplication.bitmap, so the screen finishes only
				// once that is set.
				if (myapplication.bitmap != null) {
					finish();
					if (!TextUtils.isEmpty(formClass)) {
						startActivity(new Intent(SelectPictureActivity.this,PostActivity0608.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_root:
			finish();
			break;
		case R.id.activity_select_rl_pictrue:
			Intent intentpicture=new Intent(SelectPictureActivity.this,PostActivity0608.class);
			intentpicture.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intentpicture);
			finish();
			break;
		case R.id.activity_select_rl_camera: // 点击拍照 相机
			PermissionHelper.requestPermissions(this, 100,new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO});
			break;
		default:
			break;
		}

	}

	Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {

			firstview.setVisibility(View.VISIBLE);
			secondview.setVisibility(View.VISIBLE);

			// Slides both panels from 900 pixels below into place over 500 ms, overshooting
			// slightly. One animation object drives both views so they move together.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 900, 0);
			animation.setDuration(500);// 设置动画持续时间
			animation.setInterpolator(new OvershootInterpolator());// 设置插入器
			firstview.startAnimation(animation);
			secondview.startAnimation(animation);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume, so the panels become visible and replay the slide-in half a
		// second after each return to this screen.
		mHandle.sendEmptyMessageDelayed(0, 500);
	}

}
