/*
 * Password-change screen with three masked fields, each with an eye button that switches between
 * plain and masked text, and a save action that checks the input before calling
 * ServerApi.changePwd. The server's answer comes back as an EventBus message of type 32, handled
 * in onEventMainThread, which shows the returned errDesc and closes the screen on success. The bus
 * registration runs from onResume to onPause, so results are only delivered while the screen is in
 * front. ActivityCollector tracks the activity from onCreate to onDestroy.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.InfoBean;
import com.google.gson.Gson;

import unnamed.ServerApi;
import unnamed.DebugLog;
import unnamed.EventMessage;
import de.greenrobot.event.EventBus;

public class AlterPassword extends Activity implements View.OnClickListener {
    TextView cancelView;
    Button oldPasswordEyeButton;
    Button passwordEyeButton;
    Button confirmEyeButton;
    EditText confirmField;
    EditText passwordField;
    EditText oldPasswordField;
    TextView saveView;

    /**
     * A true flag means the next tap on its eye button shows the field in plain text and marks the
     * button selected. A tap while the flag is false masks the field again.
     */
    private boolean passwordVisible = true;
    private boolean confirmVisible = true;
    private boolean oldPasswordVisible = true;

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.cancel);
        oldPasswordEyeButton = (Button) findViewById(R.id.oldaccount_eyesUp);
        passwordEyeButton = (Button) findViewById(R.id.account_eyesUp);
        confirmEyeButton = (Button) findViewById(R.id.account_eyesDown);
        confirmField = (EditText) findViewById(R.id.comfirm);
        passwordField = (EditText) findViewById(R.id.password);
        oldPasswordField = (EditText) findViewById(R.id.oldpassword);
        saveView = (TextView) findViewById(R.id.save);
        confirmEyeButton.setOnClickListener(this);
        passwordEyeButton.setOnClickListener(this);
        oldPasswordEyeButton.setOnClickListener(this);
        saveView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.account_eyesUp:
                if (passwordVisible) {
                    passwordEyeButton.setSelected(true);
                    passwordVisible = false;
                    // HideReturnsTransformationMethod displays the typed characters, while
                    // PasswordTransformationMethod masks them.
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEyeButton.setSelected(false);
                    passwordVisible = true;
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.account_eyesDown:
                if (confirmVisible) {
                    confirmEyeButton.setSelected(true);
                    confirmVisible = false;
                    confirmField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmEyeButton.setSelected(false);
                    confirmVisible = true;
                    confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.oldaccount_eyesUp:
                if (oldPasswordVisible) {
                    oldPasswordEyeButton.setSelected(true);
                    oldPasswordVisible = false;
                    oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPasswordEyeButton.setSelected(false);
                    oldPasswordVisible = true;
                    oldPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.save:
                // Each trimmed field needs more than 5 characters, that is at least 6. For
                // example, "abc12" fails and shows the alter_password_auth toast.
                if (passwordField.getText().toString().trim().length() > 5 && confirmField.getText().toString().trim().length() > 5 && oldPasswordField.getText().toString().trim().length() > 5) {
                    // Both sides are trimmed before comparing, so "secret1 " and "secret1" count
                    // as equal.
                    if (passwordField.getText().toString().trim().contentEquals(confirmField.getText().toString().trim())) {
                        // Sends the confirmation text as the new password; it equals the
                        // new-password field at this point. The outcome arrives later through
                        // onEventMainThread, not as a return value.
                        ServerApi.changePwd(oldPasswordField.getText().toString().trim(), confirmField.getText().toString().trim());
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.alter_password_one), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.alter_password_auth), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        initViews();
        ActivityCollector.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Code 1 is handled as success: it shows errDesc and closes the screen. Code 0 shows errDesc
     * and leaves the screen open so the user can try again.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.type == 32) {
            Gson gson = new Gson();
            switch (event.code) {
                case 1:
                    DebugLog.log("tester0101", "请求成功" + event.data);
                    InfoBean info = gson.fromJson(event.data, InfoBean.class);
                    Toast.makeText(getApplicationContext(), info.errDesc, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 0:
                    DebugLog.log("tester0101", "请求失败:" + event.data);
                    InfoBean errorInfo = gson.fromJson(event.data, InfoBean.class);
                    Toast.makeText(getApplicationContext(), errorInfo.errDesc, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; a server reply that arrives while the screen
        // is paused is not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }


}
