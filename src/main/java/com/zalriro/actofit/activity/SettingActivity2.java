/*
 * Settings menu linking to personal data, opened for a result through ActivityNavigator, and to
 * the password screen. onActivityResult passes a 102 result from personal data, with its intent,
 * on as this activity's own result. The caller that opened settings receives it once settings
 * closes, and Umeng analytics is told of each resume and pause.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.AlterPassword;

import unnamed.ActivityNavigator;

/**
 * 设置：个人资料、修改密码。个人资料改过头像（结果码 102）时把该结果交回调用方
 */
public class SettingActivity2 extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to recognise the reply from the personal data
	 * screen.
	 */
	private static final int REQUEST_PERSONAL_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting2);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.setting_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(this);
		findViewById(R.id.tv_personal_data).setOnClickListener(this);
		findViewById(R.id.tv_alter_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.tv_personal_data:
			ActivityNavigator.openPersonalData(this, REQUEST_PERSONAL_DATA);
			break;
		case R.id.tv_alter_password:
			startActivity(new Intent(this, AlterPassword.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PERSONAL_DATA && resultCode == 102) {
			// Only sets the result and leaves this activity open; any other result code leaves the
			// earlier result as it was.
			setResult(102, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
