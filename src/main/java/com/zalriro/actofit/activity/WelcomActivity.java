package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.AccountsLogin;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.splash.SplashActivity0425;

import unnamed.LoginManager;
import unnamed.PrefsStore;

/**
 * The launcher. The first run shows the intro slides (SplashActivity0425, whose start button comes
 * back here); after that a saved session is restored and opens MainActivity, and a user who isn't
 * signed in gets the login screen.
 */
public class WelcomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		if (!PrefsStore.getBoolean(this, "introShown", false)) {
			PrefsStore.putBoolean(this, "introShown", true);
			startActivity(new Intent(this, SplashActivity0425.class));
		} else if (!new PreferencesCookieStore(this).getCookies().isEmpty()) {
			new LoginManager(this, this, getApplication()).autoRefreshLogin(false, new HttpUtils());
		} else {
			startActivity(new Intent(this, MyApplication.getInstance().useChineseName
					? AccountsLogin.class : AccountsLoginEn.class));
		}
		finish();
	}
}
