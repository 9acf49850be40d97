/*
 * Shows the email-and-password sign-in screen and starts Twitter and Facebook sign-in through
 * LoginManager. initViews wires the listeners and keeps the login button disabled and dimmed until
 * the trimmed password is longer than five characters. A login tap sends the email and password
 * through ServerApi.accountLogin, and the answer comes back as EventMessage type 28 via EventBus.
 * The activity joins EventBus in onResume and leaves it in onDestroy. On success it queues a
 * background profile fetch that stores name, icon, sex, age and weight in PrefsStore, opens
 * MainActivity or SetLeftOrRightHand depending on isFirstLogin, and closes the collected
 * activities.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.SignActivityEn;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.InfoBean0608;
import com.zalriro.actofit.beans.SelfInfoBean;
import com.zalriro.actofit.views.RippleView;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import unnamed.ServerApi;
import de.greenrobot.event.EventBus;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.LanguageRequestParams;
import unnamed.LoginManager;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.TimeUtils;


public class AccountsLoginEn extends Activity implements View.OnClickListener,
        RippleView.RippleCompleteListener {
    RippleView loginView;
    private RippleView backView;
    private Button eyesButton;
    private EditText passwordInput;
    private RippleView twitterView;
    private RippleView facebookView;
    private TextView forgetPasswordView;
    private TextView signUpView;
    private EditText emailInput;
    private Button loginButton;
    private boolean is_hiding = true;
    /**
     * Every getUserInfo call reuses this one HttpUtils instance, and its cookie store is set again
     * before each send.
     */
    HttpUtils httpUtils = new HttpUtils();
    LoadingView loadingView;
    private LoginManager shareLogin;

    /**
     * Static and assigned in onCreate, so getUserInfo depends on onCreate having run; it supplies
     * both the executor and the PrefsStore context.
     */
    private static MyApplication app;

    private void initViews() {
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        signUpView = (TextView) findViewById(R.id.sign_up);
        eyesButton = (Button) findViewById(R.id.account_eyes);
        backView = (RippleView) findViewById(R.id.back);
        passwordInput = (EditText) findViewById(R.id.password);
        twitterView = (RippleView) findViewById(R.id.twitter);
        facebookView = (RippleView) findViewById(R.id.facebook);
        loginView = (RippleView) findViewById(R.id.login);
        loginButton = (Button) findViewById(R.id.loginbtn);
        emailInput = (EditText) findViewById(R.id.email);
        loadingView = (LoadingView) findViewById(R.id.loadView);

        forgetPasswordView.setOnClickListener(this);
        eyesButton.setOnClickListener(this);
        backView.setOnRippleCompleteListener(this);
        signUpView.setOnClickListener(this);
        twitterView.setOnRippleCompleteListener(this);
        facebookView.setOnRippleCompleteListener(this);
        loginView.setOnRippleCompleteListener(this);
        loginButton.setEnabled(false);
        // The text color is set by hand, separately from the enabled state, so the dimmed color is
        // applied here to match the disabled start.
        loginButton.setTextColor(Color.parseColor("#4cFFFFFF"));

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Six or more characters after trimming enable the button: "pass1" has 5 and stays
                // off, while "pass12" has 6 and turns it on.
                if (s.toString().trim().length() > 5) {
                    loginButton.setEnabled(true);
                    loginButton.setTextColor(Color.parseColor("#eb8533"));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(Color.parseColor("#4cFFFFFF"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * These fields are filled by the getUserInfo success callback just before the same values are
     * written to PrefsStore.
     */
    private String userName;
    private String userIcon;
    private int sex, age;

    private void getUserInfo() {
        // The request is queued on app.dataManager, so it is started off the calling thread; the
        // callback later updates these fields and PrefsStore.
        app.dataManager.execute(new Runnable() {

            @Override
            public void run() {

                httpUtils.configCookieStore(ByteUtils.cookieStore);
                LanguageRequestParams params = new LanguageRequestParams();
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        "https://appserv.api-host.example/MemberController/getUserInfo", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException e, String msg) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                Gson gson = new Gson();
                                LogUtils.w("==用户信息===" + response.result);
                                // Only a response whose text contains "ret":"0" is parsed; any
                                // other response, like an ignored failure, leaves the stored
                                // profile unchanged.
                                if (response.result.contains("\"ret\":\"0\"")) {
                                    SelfInfoBean bean = gson.fromJson(response.result, SelfInfoBean.class);
                                    userName = bean.errDesc.UserName;
                                    userIcon = bean.errDesc.Icon;
                                    // Sex defaults to 0, stays 0 when the text is 男, and becomes 1
                                    // for any other text.
                                    sex = 0;
                                    if (bean.errDesc.Sex.equalsIgnoreCase("男")) {
                                        sex = 0;
                                    } else {
                                        sex = 1;
                                    }
                                    age = 0;
                                    // Age is computed by TimeUtils.getAge from the birthday, and
                                    // weight is converted with ParseUtils.toInt before it is
                                    // stored.
                                    age = TimeUtils.getAge(bean.errDesc.Birthday);
                                    PrefsStore.putString(app, "currentIcon", userIcon);
                                    PrefsStore.putString(app, "currentUsername", userName);
                                    PrefsStore.putInt(app, "sex", sex);
                                    PrefsStore.putInt(app, "age", age);
                                    PrefsStore.putInt(app, "weight", ParseUtils.toInt(bean.errDesc.Weight));

                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onRippleComplete(RippleView v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.twitter:// twitter登录
                // The loading view is shown before authorization and hidden when an EventMessage
                // of type 28, or of type 68 with code 1, arrives.
                loadingView.setVisibility(View.VISIBLE);
                shareLogin.authorizeThirdParty(new Twitter(AccountsLoginEn.this), "6");
                break;

            case R.id.facebook:// facebook登录
                loadingView.setVisibility(View.VISIBLE);
                shareLogin.authorizeThirdParty(new Facebook(AccountsLoginEn.this), "5");
                break;
            case R.id.login:// 登录
                if (loginButton.isEnabled()) {
                    // The email is only checked for being non-empty after trimming, and the
                    // password is checked again for length; if either check fails, a toast is
                    // shown and no request is sent.
                    if (passwordInput.getText().toString().trim().length() > 5
                            && (!emailInput.getText().toString().trim().isEmpty())) {
                        loadingView.setVisibility(View.VISIBLE);
                        // The login result arrives later as EventMessage type 28 in
                        // onEventMainThread.
                        ServerApi.accountLogin(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim(), "1", getApplicationContext());
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:// 忘记密码
                startActivity(new Intent(AccountsLoginEn.this,
                        FindOutThePassword.class));
                break;
            case R.id.sign_up:// 注册
                startActivity(new Intent(AccountsLoginEn.this, SignActivityEn.class));
                break;
            case R.id.account_eyes:// 密码可见与不可见切换
                // The toggle flips is_hiding, the eye button's selected state and the
                // transformation method together, so the three always agree.
                if (is_hiding) {
                    eyesButton.setSelected(true);
                    is_hiding = false;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                } else {
                    eyesButton.setSelected(false);
                    is_hiding = true;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK starts before LoginManager is created and is stopped again in onDestroy.
        ShareSDK.initSDK(this);
        // This must be set before getUserInfo can run, because that method reads the static field.
        app = (MyApplication) getApplication();
        shareLogin = new LoginManager(getApplicationContext(), this, getApplication());
        setContentView(R.layout.activity_accountslogin_en);
        initViews();
        // Registering with ActivityCollector lets finishAll after a successful login close this
        // screen too.
        ActivityCollector.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        ActivityCollector.removeActivity(this);
        // Unregistering in onDestroy instead of onPause keeps results arriving while
        // SignActivityEn or FindOutThePassword is on top.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each EventMessage; types 28 and 68 are handled, and other types
     * do nothing.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.type == 28) {// 登录结果
            Gson gson = new Gson();
            // Any type 28 code hides the loading view; codes other than 0 and 1 do nothing else.
            loadingView.setVisibility(View.GONE);
            switch (event.code) {
                case 0:
                    DebugLog.log("devlog0608", "请求失败:" + event.data);
                    // Code 0 passes the raw response text to ErrorHandler.handle.
                    ErrorHandler.handle(event.data);
                    break;
                case 1:
                    DebugLog.log("devlog0608", "请求成功" + event.data);
                    // getUserInfo only queues work, so the screen switch below does not wait for
                    // the profile to be stored.
                    getUserInfo();
                    InfoBean0608 infoBean = gson.fromJson(event.data, InfoBean0608.class);
                    // An isFirstLogin of "0" goes to MainActivity; any other value opens
                    // SetLeftOrRightHand instead.
                    if (infoBean.getErrDesc().getIsFirstLogin().contentEquals("0")) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), SetLeftOrRightHand.class));
                    }
                    // finishAll comes after startActivity, so the next screen is already requested
                    // when the collected activities close.
                    ActivityCollector.finishAll();
                    break;
            }


        }
        // Type 68 with code 1 only clears the loading view.
        if (event.type == 68) {
            Gson gson = new Gson();
            switch (event.code) {
                case 1:
                    loadingView.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // onResume runs on every return to this screen, so the guard prevents a second register of
        // the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

}
