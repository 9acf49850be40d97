/*
 * Shows a share card for one training session and sends it out through a radio group. onCreate
 * fills the card text from buildContent, which subclasses override. Picking WeChat, Moments or QQ
 * passes the card's root layout to AppStatistics.shareView. The last option snapshots that layout
 * to a JPEG and opens CropImageActivity with request code 1. A successful crop opens
 * PostActivity0608 without its own platform choice and closes this screen, while a cancelled crop
 * clears the selection so the option can be picked again.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppStatistics;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.PrefsStore;
import unnamed.TimeUtils;
import unnamed.ToastUtils2;

/**
 * 分享一个场次的成绩卡：微信、朋友圈、QQ，或截图裁剪后发到圈子
 */
public class ShareSessionActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private FrameLayout rootLayout;
	private RadioGroup radioGroup;
	/**
	 * Guards the crop option; it is false only for the span of the clearCheck call in
	 * onActivityResult.
	 */
	private boolean canShare = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_card);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.share);
		findViewById(R.id.ib_backarrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rootLayout = (FrameLayout) findViewById(R.id.fl_root);
		TextView contentText = (TextView) findViewById(R.id.tv_share_content);
		contentText.setText(buildContent(PrefsStore.getString(this, "currentUsername", "")));
		radioGroup = (RadioGroup) findViewById(R.id.share_radio);
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Default share text built from the caller's session extras: missing ints show as 0, and
	 * playTime is formatted by TimeUtils.formatTime. ShareMainActivity replaces it to share a
	 * whole day instead.
	 */
	protected String buildContent(String userName) {
		Intent intent = getIntent();
		return getString(R.string.share_session_content, userName, intent.getStringExtra("time"),
				intent.getIntExtra("gerenalPerfer", 0), intent.getIntExtra("count", 0),
				intent.getIntExtra("mostRate", 0), intent.getIntExtra("respose", 0),
				intent.getIntExtra("erupt", 0), intent.getIntExtra("endurance", 0),
				intent.getIntExtra("confront", 0),
				TimeUtils.formatTime(intent.getLongExtra("playTime", 0), false));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_weixin:
			// Each platform pick builds a fresh OnekeyShare and shares the current rootLayout.
			AppStatistics.shareView(this, Wechat.NAME, new OnekeyShare(), rootLayout);
			break;
		case R.id.rb_pengyouquanshare:
			AppStatistics.shareView(this, WechatMoments.NAME, new OnekeyShare(), rootLayout);
			break;
		case R.id.rb_qq:
			AppStatistics.shareView(this, QQ.NAME, new OnekeyShare(), rootLayout);
			break;
		case R.id.rb_kulangshare:
			if (canShare) {
				cropShareImage();
			}
			break;
		default:
			break;
		}
	}

	// 截取成绩卡保存后进入裁剪，裁剪完成再发帖
	private void cropShareImage() {
		Bitmap bitmap = ByteUtils.captureView(rootLayout);
		// Falls back to the internal cache when there is no external cache dir; the file name is
		// fixed, so each share overwrites the previous card.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File shareFile = new File(dir, "share_card.jpg");
		try {
			FileOutputStream out = new FileOutputStream(shareFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Request code 1 is the one onActivityResult checks before going on to the post
			// screen.
			CropImageActivity.start(this, shareFile.getPath(), 1);
		} catch (IOException e) {
			// On a write error the failure is logged and a share_fail toast is shown, and no crop
			// screen opens.
			DebugLog.log("ShareSessionActivity", e.toString());
			ToastUtils2.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			AppStatistics.recordSharePost();
			Intent intent = new Intent(this, PostActivity0608.class);
			// CANSHARE false makes the post screen hide its own share-platform choice.
			intent.putExtra("CANSHARE", false);
			startActivity(intent);
			finish();
		} else {
			// 取消裁剪：清除选中以便再次选择同一项，清除时不再触发裁剪
			canShare = false;
			radioGroup.clearCheck();
			canShare = true;
		}
	}
}
