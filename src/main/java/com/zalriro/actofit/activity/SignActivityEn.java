/*
 * Runs English email sign-up. The sign-up button checks the fields in order: account, email
 * format, password, confirmation, allowed characters and length. Only then does register POST the
 * account. When the raw reply contains "ret":"0", register shows a full-screen popup and, one
 * second later, calls login with the same credentials; when login succeeds it dismisses that
 * popup, opens AccountsLoginEn and closes this screen. Both requests go through the one HttpUtils
 * set up in onCreate.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LanguageRequestParams;

/**
 * http must be set in onCreate before register or login can run.
 */
public class SignActivityEn extends Activity {

	private EditText accountEdit, passwordEdit, confirmEdit;
	protected Button signUpButton;
	private TextView titleText;
	private ImageButton backButton;

	private Gson gson;
	private HttpUtils http;
	/**
	 * Stays null until showPopup runs, which happens only after a registration succeeds; login
	 * checks for null before it dismisses.
	 */
	private PopupWindow popupWindow;

	/**
	 * Reads versionName from this package's PackageInfo.
	 */
	public String getAppVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the lookup throws, the empty string is returned, and login then sends just "Android"
		// as the version.
		return versionName;
	}

	/**
	 * Posts the credentials with type "0" and a version tag made of "Android" and the version
	 * name, for example "Android1.2" for version 1.2.
	 */
	protected void login(final String username, final String password) {
		String version = getAppVersionName();
		String verNo = "Android" + version;

		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("version", verNo);

		// The callback runs on the UI thread, which is why it can show toasts and start activities
		// without switching threads.
		http.send(HttpRequest.HttpMethod.POST, "https://appserv.sportapp.example/MemberController/Login", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exc, String msg) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.En_forgot_toast4), 1)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Success is found by searching the raw response text for "ret":"0". Any
						// other reply, and any network failure, shows the same En_forgot_toast4
						// message.
						if (res.result.contains("\"ret\":\"0\"")) {

							// The popup exists only when login follows registration. It is
							// dismissed before AccountsLoginEn starts.
							if (popupWindow != null) {
								popupWindow.dismiss();
							}

							Intent i = new Intent(getApplicationContext(),
									AccountsLoginEn.class);
							startActivity(i);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.En_forgot_toast4), 1)
									.show();
						}
					}
				});
	}

	/**
	 * Posts the account and password with register set to "1". The result is judged by looking for
	 * a ret code in the raw response text.
	 */
	protected void register(final String username, final String password) {

		LanguageRequestParams params = new LanguageRequestParams();

		// The sign-up form names its fields useraccount and pwd, while login uses username and
		// password.
		params.addBodyParameter("register", "1");
		params.addBodyParameter("useraccount", username);
		params.addBodyParameter("pwd", password);

		http.send(HttpRequest.HttpMethod.POST, "https://appserv.sportapp.example/Register",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exc, String msg) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.En_sign_toast2), 1)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// 注册成功,尝试登录
						if (res.result.contains("\"ret\":\"0\"")) {
							// The popup is shown first, so login can dismiss it when it succeeds.
							showPopup();

							// login runs one second later on the UI thread, using the same account
							// and password.
							new Handler().postDelayed(
									new Runnable() {
										public void run() {
											login(username, password);
										}
									}, 1000);
							Toast.makeText(getApplicationContext(),
									getString(R.string.En_sign_toast3), 1)
									.show();
						} else if (res.result.contains("\"ret\":\"-11001\"")) {
							// The separate -11001 code gets its own message, En_sign_toast1. Every
							// other non-zero reply shows the general failure message,
							// En_sign_toast2.
							Toast.makeText(getApplicationContext(),
									getString(R.string.En_sign_toast1), 1)
									.show();

						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.En_sign_toast2), 1)
									.show();
						}

					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_en);
		// A single HttpUtils instance serves both the register and the login requests made from
		// this screen.
		http = new HttpUtils();
		gson = new Gson();

		initViews();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		titleText = (TextView) findViewById(R.id.tv_head);
		signUpButton = (Button) findViewById(R.id.sign_up);
		accountEdit = (EditText) findViewById(R.id.edt_signup);
		passwordEdit = (EditText) findViewById(R.id.edt_signup_pass);
		confirmEdit = (EditText) findViewById(R.id.edt_signup_con);
		titleText.setText("Sign Up");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The first check that fails shows its toast and stops the chain, so register runs only
		// when every check passes.
		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				String confirm = confirmEdit.getText().toString().trim();
				// trim() never returns null, so the empty-string test is what rejects a blank or
				// spaces-only account.
				if (account != null && !account.equals("")) {
					if (!isValidEmail(account)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.En_sign_to1), 1).show();
					} else if (password != null && !password.equals("")) {
						// The confirmation is compared with the trimmed password before the
						// character and length rules run, so a mismatch is reported first.
						if (!confirm.contentEquals(password)) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.En_sign_to2), 1).show();
						} else {//检测密码规则
							// The character rule runs before the length rule, so "ab#" is rejected
							// for the '#' even though it is also too short.
							if(!isValidPassword(password)) {
								Toast.makeText(getApplicationContext(),
									getString(R.string.En_sign_to4), 1).show();
							} else {
								// Only lengths from 6 to 16 are accepted: "abcde" at 5 fails,
								// "abcdef" at 6 goes on to register.
								if (password.length() > 16
								|| password.length() < 6) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.En_sign_to3), 1).show();
								} else {
								register(account, password);
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.En_logoin_toast2), 1).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.En_logoin_toast1), 1).show();
				}
			}
		});
	}

	public boolean isValidEmail(String email) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/*密码验证规则，只能由字母、数字和下划线组成*/
    public boolean isValidPassword(String password) { 
        // Passing the match needs one or more characters, and the empty string never gets here
        // because the click handler rejects it first.
        String strPattern = "[A-Za-z0-9_]+";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(password);
        // matches() checks the entire string, so one character outside the set, such as a space or
        // '#', makes it false.
        return m.matches();
    }

	/**
	 * 显示注册成功后弹出框
	 */
	private void showPopup() {
		// 一个自定义的布局，作为显示的内容
		View contentView = View.inflate(getApplicationContext(),
				R.layout.popupwindow_logina, null);
		// The popup fills the parent and is created focusable, so it takes input while the delayed
		// login runs.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Showing it centred on titleText places it in this activity's window.
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAtLocation(titleText, Gravity.CENTER, 0, 0);
	}
}
