/*
 * Shows the phone-and-password sign-in screen and also starts WeChat and QQ sign-in through
 * LoginManager. initViews fills the phone number back in from PrefsStore, wires the click and
 * ripple listeners, and keeps the login button disabled until the trimmed password is longer than
 * five characters. A login tap calls ServerApi.accountLogin, and the result comes back later as an
 * EventMessage of type 28 through EventBus. The activity joins EventBus in onResume and leaves it
 * in onDestroy. On success it opens MainActivity and closes the collected activities, and one
 * second later it fetches the profile and stores icon, name, sex, age and weight in PrefsStore.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.UserInfoBean0608;
import com.zalriro.actofit.views.RippleView;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import unnamed.ServerApi;
import de.greenrobot.event.EventBus;
import unnamed.ByteUtils;
import unnamed.EventMessage;
import unnamed.LanguageRequestParams;
import unnamed.LoginManager;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;

/**
 * 账号登录页面
 */
public class AccountsLogin extends Activity implements View.OnClickListener, RippleView.RippleCompleteListener {

    LoadingView loadingView;
    private RippleView backView;
    Button loginButton;
    private Button eyesButton;
    private TextView registerView;
    private EditText phoneInput;
    private EditText passwordInput;
    private RippleView loginView;
    private LinearLayout eyesLayout;
    private RippleView wechatView;
    private RippleView qqView;
    private RippleView quitView;
    private TextView forgetPasswordView;
    /**
     * True while the password is masked; the eye toggle flips it together with the transformation
     * method and the eye button's selected state.
     */
    private boolean is_hiding = true;
    /**
     * Created in onCreate; the WeChat and QQ branches of onRippleComplete use it, so it must exist
     * before any ripple completes.
     */
    private LoginManager shareLogin;
    /**
     * Taken from MyApplication.getInstance() when the field is initialized, and used as the
     * context for every PrefsStore write in updateUserInfo, so those writes do not go through this
     * activity.
     */
    private MyApplication application = MyApplication.getInstance();

    /**
     * 更新本地个人信息
     */
    private void updateUserInfo(UserInfoBean0608 data) {
        // The caller must ensure data.getErrDesc() is non-null; the onSuccess callback below
        // checks this before calling.
        PrefsStore.putString(application, "currentIcon", data.getErrDesc().getIcon());
        PrefsStore.putString(application, "currentUsername", data.getErrDesc().getUserName());
        // Sex becomes 0 only for the exact string 男; any other value, including null, stores 1,
        // and calling equals on the literal keeps a null sex from throwing.
        PrefsStore.putInt(application, "sex", "男".equals(data.getErrDesc().getSex()) ? 0 : 1);
        // Age is computed from the birthday by TimeUtils.getAge and weight is converted by
        // ParseUtils.toInt, so both are stored as ints.
        PrefsStore.putInt(application, "age", TimeUtils.getAge(data.getErrDesc().getBirthday()));
        PrefsStore.putInt(application, "weight", ParseUtils.toInt(data.getErrDesc().getWeight()));
    }

    private void initViews() {
        registerView = (TextView) findViewById(R.id.rigist);
        loadingView = (LoadingView) findViewById(R.id.loadView);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        eyesButton = (Button) findViewById(R.id.account_eyes);
        backView = (RippleView) findViewById(R.id.back);
        passwordInput = (EditText) findViewById(R.id.password);
        qqView = (RippleView) findViewById(R.id.qq);
        quitView = (RippleView) findViewById(R.id.quite);
        eyesLayout = (LinearLayout) findViewById(R.id.ll_account_eyes);
        wechatView = (RippleView) findViewById(R.id.wechat);
        loginView = (RippleView) findViewById(R.id.login);
        loginButton = (Button) findViewById(R.id.loginbtn);
        phoneInput = (EditText) findViewById(R.id.phoneNum);

        // A phone number saved under PHONE is written into the field; when nothing is stored, the
        // field keeps its layout default.
        String phoneNum = PrefsStore.getString(getApplicationContext(),
                "PHONE");
        if (phoneNum != null) {
            phoneInput.setText(phoneNum);
        }

        // The button starts disabled and only the password watcher below enables it; phone
        // validity is checked later, in onRippleComplete.
        loginButton.setEnabled(false);
        registerView.setOnClickListener(this);
        eyesLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        eyesButton.setOnClickListener(this);
        // These controls are RippleViews, so their actions run in onRippleComplete after the
        // ripple finishes, not in onClick.
        qqView.setOnRippleCompleteListener(this);
        quitView.setOnRippleCompleteListener(this);
        wechatView.setOnRippleCompleteListener(this);
        backView.setOnRippleCompleteListener(this);
        loginView.setOnRippleCompleteListener(this);

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The button is enabled only above five characters after trimming: "abc12 " trims
                // to 5 and stays disabled, while "abc123" has 6 and enables it.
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
     * FLAG_ACTIVITY_NEW_TASK is set on the intent, and finishAll is called only after
     * startActivity, so the main screen is requested before the collected activities close.
     */
    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ActivityCollector.finishAll();
    }

    @Override
    public void onRippleComplete(RippleView v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.quite:// 手机登录
                startActivity(new Intent(AccountsLogin.this, PhoneLogin.class));
                break;
            case R.id.wechat:// 微信登录
                // The loading view is shown before authorization; type 28, or type 68 with code 1,
                // hides it again in onEventMainThread.
                loadingView.setVisibility(View.VISIBLE);
                shareLogin.authorizeThirdParty(new Wechat(AccountsLogin.this), "3");
                break;
            case R.id.qq:// QQ登录
                loadingView.setVisibility(View.VISIBLE);
                shareLogin.authorizeThirdParty(new QQ(AccountsLogin.this), "1");
                break;
            case R.id.login:// 登录
                if (loginButton.isEnabled()) {
                    // The check is repeated even though the button already gates on password
                    // length, because the phone number must also pass ByteUtils.isPhoneValid; if
                    // either test fails, a toast is shown and no request is sent.
                    if (passwordInput.getText().toString().trim().length() > 5 && ByteUtils.isPhoneValid(phoneInput.getText().toString().trim())) {
                        loadingView.setVisibility(View.VISIBLE);
                        // This call only starts the login; its result arrives later as
                        // EventMessage type 28, so the loading view stays up until then.
                        ServerApi.accountLogin(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(), "0", getApplicationContext());

                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                    }
                }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:// 找回密码
                startActivity(new Intent(AccountsLogin.this,
                        FindOutThePassword.class));
                break;

            case R.id.rigist:// 注册
                startActivity(new Intent(AccountsLogin.this,
                        RegisterPhone.class));
                break;
            case R.id.ll_account_eyes:
                // Swapping the transformation method reveals or masks the current text without
                // changing its contents.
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
        // ShareSDK is initialized before LoginManager is built and stopped in onDestroy, so the
        // two calls bracket the activity's lifetime.
        ShareSDK.initSDK(this);
        shareLogin = new LoginManager(getApplicationContext(), this, getApplication());
        setContentView(R.layout.activity_accountslogin);
        /*** 沉浸 */
        StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
        // initViews must follow setContentView, because every findViewById call needs the inflated
        // layout.
        initViews();
        // Registering here lets ActivityCollector.finishAll in navigateToMain reach this activity
        // as well.
        ActivityCollector.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        ActivityCollector.removeActivity(this);
        // Unregistering in onDestroy rather than onPause keeps login results arriving while
        // another screen, such as PhoneLogin, is on top.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage; only types 28 and 68
     * are acted on, and all other types are ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.type == 28) {// 登录结果
            Gson gson = new Gson();
            // The loading view is hidden for any type 28 code, including codes that have no case
            // below.
            loadingView.setVisibility(View.GONE);
            switch (event.code) {
                case 0:
                    // Code 0 carries a JSON body whose errDesc text is shown directly as the
                    // toast.
                    InfoBean infoBean = gson.fromJson(event.data, InfoBean.class);
                    Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    /**
                     * 1.登录成功
                     *      1、关闭所有activity
                     *      2、跳转首页
                     *      3、更新本地个人信息
                     *
                     */
                    navigateToMain();


                    // The profile fetch runs one second after navigateToMain, on the main looper
                    // that created this Handler; HttpUtils.send then completes asynchronously and
                    // calls back into updateUserInfo.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LanguageRequestParams params = new LanguageRequestParams();
                            HttpUtils httpUtils = new HttpUtils();
                            // Sharing ByteUtils.cookieStore makes this request carry whatever
                            // cookies are kept there.
                            httpUtils.configCookieStore(ByteUtils.cookieStore);
                            httpUtils.send(HttpRequest.HttpMethod.GET, "https://appserv.api-host.example/MemberController/getUserInfo", params, new RequestCallBack<String>() {
                                // Failures are dropped, so the stored profile keeps its previous
                                // values.
                                @Override
                                public void onFailure(HttpException e, String s) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> response) {
                                    UserInfoBean0608 userInfoBean0608 = new UserInfoBean0608();
                                    UserInfoBean0608 info = ParseUtils.fromJson(response.result, userInfoBean0608);

                                    // A null result or a missing errDesc skips the update
                                    // entirely.
                                    if (info != null && info.getErrDesc() != null) {
                                        updateUserInfo(info);
                                    }
                                }
                            });
                        }
                    }, 1000);


                    break;
            }


        }
        // Type 68 with code 1 only hides the loading view; other codes of this type leave it
        // showing.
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
        // onResume runs again after every return from another screen, so the guard prevents a
        // second register call for the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }
}
