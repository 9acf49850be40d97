/*
 * Lets the user set a new password after phone verification. The phone and auth extras received at
 * launch are sent with the new password to ServerApi.getPwdByPhoneCode, and the server's reply
 * comes back later as an EventBus EventMessage. Two eye buttons switch each field between masked
 * and plain text on their own, each tracked by its own flag. Replies are handled only while the
 * activity is resumed, because it registers with EventBus in onResume and unregisters in onPause.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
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
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;

public class ResetPassword extends Activity implements View.OnClickListener{
    private EditText confirmEdit;
    private EditText passwordEdit;
    private Button sureButton;
    private Button eyesUpButton;
    private Button eyesDownButton;
    /**
     * true means the field is masked; each eye tap flips it, so the next tap applies the opposite
     * transformation.
     */
    private boolean isPasswordHidden = true;
    private boolean isConfirmHidden = true;
    private TextView cancelText;
    private String phone;
    /**
     * Both stay null if the launching intent has no extra of that name, and are then passed to the
     * server call as null.
     */
    private String auth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        // Paired with removeActivity in onDestroy, so the collector does not keep this instance
        // after it is destroyed.
        ActivityCollector.AddActivity(this);
        Intent data = getIntent();
        if (data != null) {
            phone = data.getStringExtra("phone");
            auth = data.getStringExtra("auth");
        }
        initView();
    }

    private void initView() {
        eyesUpButton = (Button)findViewById(R.id.account_eyesUp);
        eyesDownButton = (Button)findViewById(R.id.account_eyesDown);
        sureButton = (Button)findViewById(R.id.sure);
        confirmEdit = (EditText)findViewById(R.id.comfirm);
        passwordEdit = (EditText)findViewById(R.id.password);
        cancelText = (TextView)findViewById(R.id.cancel);
        eyesDownButton.setOnClickListener(this);
        eyesUpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_eyesUp:
                // setSelected switches the button's selected drawable state.
                // HideReturnsTransformationMethod shows the text as typed, and
                // PasswordTransformationMethod masks it again.
                if (isPasswordHidden) {
                    eyesUpButton.setSelected(true);//显示密码明文
                    isPasswordHidden = false;
                    //切换成明文
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyesUpButton.setSelected(false);//隐藏明文
                    isPasswordHidden = true;
                    //恢复为隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.account_eyesDown:
                if (isConfirmHidden) {
                    eyesDownButton.setSelected(true);//显示密码明文
                    isConfirmHidden = false;
                    //切换成明文
                    confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyesDownButton.setSelected(false);//隐藏明文
                    isConfirmHidden = true;
                    //恢复为隐藏密码
                    confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                // Both fields are trimmed before the check, so surrounding spaces are ignored. The
                // two must match and be at least 6 characters long: "abc123" in both passes, while
                // "abc12" shows the toast.
                if (passwordEdit.getText().toString().trim().contentEquals(confirmEdit.getText().toString().trim()) && passwordEdit.getText().toString().trim().length() > 5 && confirmEdit.getText().toString().trim().length()  > 5) {
                    // The trimmed password is what gets sent. The outcome arrives later in
                    // onEventMainThread, not here.
                    ServerApi.getPwdByPhoneCode(phone,auth,passwordEdit.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(),getString(R.string.reset_password_toast),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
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
    /**
     * EventBus calls this on the main thread for each posted EventMessage. Only type 27 is
     * handled, and codes other than 0 or 1 are ignored. Both codes show the server's errDesc
     * parsed from the JSON data; code 1 then also opens AccountsLogin.
     */
    public void onEventMainThread(EventMessage message) {
        Gson gson = new Gson();
        if (message.type == 27) {
            switch (message.code) {
                case 0:
                    InfoBean info = gson.fromJson(message.data,InfoBean.class);
                    Toast.makeText(getApplicationContext(),info.errDesc,Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    InfoBean infoBean = gson.fromJson(message.data,InfoBean.class);
                    Toast.makeText(getApplicationContext(),infoBean.errDesc,Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(),AccountsLogin.class));
                    break;
            }
        }
    }
}
