/*
 * Lets the user check in for the day and remembers the check-in so the button shows as signed.
 * initViews compares the date saved under "haveQianDao" with today, signIn asks HttpApiImpl to
 * check in and gets the outcome back through a Handler, and on success saveSignDate stores today
 * in that same key. onResume and onPause pass the activity to MobclickAgent.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.HttpApiImpl;
import unnamed.ResourceUtil;
import unnamed.PrefsStore;
import unnamed.TimeUtils;

/**
 * A single click listener serves both the back arrow and the check-in button, told apart by view
 * id.
 */
public class SignActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private ImageButton backButton;
	private Button signButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initViews();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		titleText = (TextView) findViewById(R.id.tv_head);
		backButton.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.sign));
		signButton = (Button) findViewById(R.id.activity_sign_btn_sign);

		// If no check-in has been saved, the fixed default date is given to isToday, so the button
		// keeps its normal background.
		String signDate = PrefsStore.getString(getApplicationContext(), "haveQianDao",
				"2014-09-15");
		// Only the background changes, and the button stays clickable, so a second check-in on the
		// same day still calls signIn.
		if (TimeUtils.isToday(signDate)) {
			signButton.setBackgroundResource(R.drawable.bgbutton_signed);
		}
		signButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;

		case R.id.activity_sign_btn_sign:
			signIn();
			break;

		default:
			break;
		}
	}

	/**
	 * A new HttpApiImpl is made for each click. The reply comes as a Message on the Handler, which
	 * is created on the UI thread, so the toasts and the button change run on that thread.
	 */
	private void signIn() {
		HttpApiImpl httpApi = new HttpApiImpl();
		// handler传递的what常量含义为：1/成功，0/失败，-1/无网
		httpApi.signIn(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any what value other than 1, 0 or -1 is ignored, so no toast is shown.
				switch (msg.what) {
				case 1:// 成功
					Toast.makeText(SignActivity.this,
							ResourceUtil.getString(getApplicationContext(), R.string.qiandao1), 0)
							.show();
					// The date is saved before the button changes, so a reopened screen also shows
					// it as signed.
					saveSignDate();
					signButton.setBackgroundResource(R.drawable.bgbutton_signed);
					// Result code 100 tells the calling activity that a check-in succeeded.
					// Without success no result is set.
					setResult(100);
					break;
				case 0:// 失败
					Toast.makeText(SignActivity.this,
							ResourceUtil.getString(getApplicationContext(), R.string.qiandao2), 0)
							.show();
					break;
				case -1:// 无网
					Toast.makeText(SignActivity.this,
							ResourceUtil.getString(getApplicationContext(), R.string.nonet1), 0)
							.show();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 保存签到日期，以便判断当天是否签到
	 */
	private void saveSignDate() {
		long date = System.currentTimeMillis();
		Date today = new Date(date);
		// Uses the same yyyy-MM-dd format as the stored value that initViews passes to
		// TimeUtils.isToday.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = simpleDateFormat.format(today);
		PrefsStore.putString(getApplicationContext(), "haveQianDao", dateStr);
	}

	/**
	 * MobclickAgent onResume and onPause are paired, so the analytics session tracks how long this
	 * screen is in the foreground.
	 */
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
