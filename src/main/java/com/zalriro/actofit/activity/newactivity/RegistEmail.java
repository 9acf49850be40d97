package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;

import de.greenrobot.event.EventBus;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.ServerApi;

/**
 * 邮箱注册: 注册成功后用同一账号登录, 再进入个人资料引导
 */
public class RegistEmail extends Activity implements View.OnClickListener {
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button registerButton;
    private TextView cancelText;
    private String email;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_email);
        ActivityCollector.AddActivity(this);
        emailEdit = (EditText) findViewById(R.id.email);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.comfirm);
        registerButton = (Button) findViewById(R.id.regist);
        cancelText = (TextView) findViewById(R.id.cancel);
        registerButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.regist:
                email = emailEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (password.length() > 5 && password.contentEquals(confirmEdit.getText().toString().trim())) {
                    ServerApi.emailRegister(email, password);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void onEventMainThread(EventMessage event) {
        if (event.type == 42) {// 注册结果
            if (event.code == 1) {
                ServerApi.accountLogin(email, password, "1", getApplicationContext());
            } else if (event.code == 0) {
                ErrorHandler.handle(event.data);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
            }
        }
        if (event.type == 28) {// 登录结果
            if (event.code == 1) {
                startActivity(new Intent(getApplicationContext(), SetLeftOrRightHand.class));
                ActivityCollector.finishAll();
            } else if (event.code == 0) {
                ErrorHandler.handle(event.data);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
