/*
 * Sign-in screen that takes a phone number and an SMS code. The login click trims both fields and
 * shows a toast if ByteUtils.isPhoneValid rejects the number or the code is empty; otherwise it
 * calls submit. Subclasses can override submit, and the default one passes the pair to
 * LoginManager.phoneLogin with an empty third argument. ActivityCollector tracks the screen
 * between onCreate and onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;

import unnamed.ByteUtils;
import unnamed.LoginManager;

/**
 * 手机验证码登录: 手机号 + 短信验证码, 由 LoginManager.phoneLogin 完成登录
 */
public class PhoneLogin extends Activity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText authEdit;
    private Button loginButton;
    private TextView cancelText;
    /**
     * Protected and built in onCreate so that subclasses can use it in their own submit; it is
     * given both the application context and this activity.
     */
    protected LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ActivityCollector.AddActivity(this);
        loginManager = new LoginManager(getApplicationContext(), this, getApplication());
        phoneEdit = (EditText) findViewById(R.id.phone);
        authEdit = (EditText) findViewById(R.id.auth);
        loginButton = (Button) findViewById(R.id.login);
        cancelText = (TextView) findViewById(R.id.cancel);
        loginButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.login:
                String phone = phoneEdit.getText().toString().trim();
                String auth = authEdit.getText().toString().trim();
                // The checks run in order, so a bad phone number is reported before an empty code.
                if (!ByteUtils.isPhoneValid(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (auth.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                } else {
                    submit(phone, auth);
                }
                break;
        }
    }

    /** 无密码登录, 结果由 LoginManager 处理 (已注册的号码弹出绑定提示) */
    protected void submit(String phone, String auth) {
        loginManager.phoneLogin(phone, auth, "");
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
