/*
 * Takes a new password and its confirmation and submits it with ServerApi.registerPwd; the result
 * comes back asynchronously as an EventBus EventMessage of type 27. The activity is registered on
 * the bus only while resumed, so a reply that arrives while it is paused is not delivered here. It
 * is also tracked by ActivityCollector from onCreate to onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalriro.actofit.R;

import de.greenrobot.event.EventBus;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.ServerApi;

/**
 * 手机号验证通过后设置登录密码 (registerPwd), 成功后进入个人资料引导
 */
public class FixPasswordActivity extends Activity implements View.OnClickListener {
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_password);
        ActivityCollector.AddActivity(this);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.comfirm);
        sureButton = (Button) findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure) {
            String password = passwordEdit.getText().toString().trim();
            // 至少6位且两次输入一致
            if (password.length() > 5 && password.contentEquals(confirmEdit.getText().toString().trim())) {
                ServerApi.registerPwd(password);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(EventMessage message) {
        if (message.type == 27) {
            // Code 1 moves on to SetLeftOrRightHand and closes this screen; any other code goes to
            // ErrorHandler with the message data.
            if (message.code == 1) {
                Intent intent = new Intent(this, SetLeftOrRightHand.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                ErrorHandler.handle(message.data);
            }
        }
    }

    @Override
    public void onResume() {
        // Registration lasts from here to the unregister in onPause.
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
