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
 * 手机号注册: 验证手机号和短信验证码, 成功后由 LoginManager 打开 FixPasswordActivity 设置密码
 */
public class RegisterPhone extends Activity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText authEdit;
    private Button nextButton;
    private TextView cancelText;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        ActivityCollector.AddActivity(this);
        loginManager = new LoginManager(getApplicationContext(), this, getApplication());
        phoneEdit = (EditText) findViewById(R.id.phone);
        authEdit = (EditText) findViewById(R.id.auth);
        nextButton = (Button) findViewById(R.id.next);
        cancelText = (TextView) findViewById(R.id.cancel);
        nextButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.next:
                String phone = phoneEdit.getText().toString().trim();
                String auth = authEdit.getText().toString().trim();
                if (!ByteUtils.isPhoneValid(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (auth.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // 第三个参数作为 appVersion 发送, 与其它登录请求一致
                    loginManager.verifyPhoneCode(phone, auth, "3", 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
