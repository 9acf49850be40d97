/*
 * Shows the phone number passed in as PHONGNUMBER and collects the verification code typed for it.
 * Next checks only that the code is non-empty, then forwards phone and code to ResetPassword and
 * leaves this screen open beneath it. Cancel finishes the screen, and ActivityCollector tracks it
 * from onCreate to onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;

/**
 * 找回密码第二步: 输入发到该手机号的验证码, 然后到 ResetPassword 设置新密码
 */
public class GetAuth extends Activity implements View.OnClickListener {
    private TextView phoneText;
    private EditText authEdit;
    private Button nextButton;
    private TextView cancelText;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_auth);
        ActivityCollector.AddActivity(this);
        // Null when the extra is missing; it is shown and forwarded unchanged.
        phone = getIntent().getStringExtra("PHONGNUMBER");
        phoneText = (TextView) findViewById(R.id.tv_phone);
        authEdit = (EditText) findViewById(R.id.auth);
        nextButton = (Button) findViewById(R.id.next);
        cancelText = (TextView) findViewById(R.id.cancel);
        phoneText.setText(phone);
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
                // Trimmed, so a code of only spaces counts as empty.
                String auth = authEdit.getText().toString().trim();
                if (auth.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.auth_code_empty), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ResetPassword.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("auth", auth);
                    startActivity(intent);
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
