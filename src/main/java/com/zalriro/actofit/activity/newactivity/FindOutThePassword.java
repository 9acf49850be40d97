/*
 * Sends a password-recovery request for either a phone number or an e-mail address, chosen by
 * MyApplication's useChineseName flag. Typing in the single field toggles the send button, and a
 * completed ripple on the send view validates the input and calls ServerApi.checkPhoneRegistered
 * or getMyEmailCode. Replies come back as EventBus events, type 37 for the phone check and 41 for
 * the e-mail code, and are delivered only between onResume and onPause. A positive phone check
 * opens GetAuth with the number; a successful e-mail request shows the server text and closes the
 * screen.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.views.RippleView;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ServerApi;
import unnamed.ByteUtils;
import unnamed.ErrorHandler;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;

public class FindOutThePassword extends Activity implements View.OnClickListener, RippleView.RippleCompleteListener {

    private RippleView sendAuthView;
    private Button authButton;
    private TextView cancelText;
    private EditText phoneInput;

    /**
     * Looks views up, so it must run after setContentView; the button starts disabled until the
     * input qualifies.
     */
    private void initViews() {
        sendAuthView = (RippleView) findViewById(R.id.send_auth);
        authButton = (Button) findViewById(R.id.send_authbtn);
        cancelText = (TextView) findViewById(R.id.cancel);
        phoneInput = (EditText) findViewById(R.id.phonenum);
        sendAuthView.setOnRippleCompleteListener(this);
        cancelText.setOnClickListener(this);
        authButton.setEnabled(false);
        // The button is enabled when the trimmed input is longer than 10 characters, or in e-mail
        // mode when it is a valid address. For example, an 11-digit number enables it.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 10
                        || (!MyApplication.getInstance().useChineseName && isValidEmail(s.toString().trim()))) {
                    authButton.setEnabled(true);
                    authButton.setTextColor(Color.parseColor("#eb8533"));
                } else {
                    authButton.setEnabled(false);
                    authButton.setTextColor(Color.parseColor("#4cFFFFFF"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Accepts a local part of letters and digits, optionally separated by single -, _, . or |
     * characters and ending in a letter or digit, so it needs at least two characters. Then come
     * domain labels, each followed by a dot, and a final part of at least two letters. Any
     * exception yields false.
     */
    private boolean isValidEmail(String email) {
        boolean valid = false;
        try {
            Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher matcher = emailPattern.matcher(email);
            valid = matcher.matches();
        } catch (Exception e) {
        }
        return valid;
    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        // The ripple acts only while the button is enabled, which means more than 10 characters
        // or a valid e-mail address have been typed.
        if (authButton.isEnabled()) {
            // Phone mode re-checks the number with ByteUtils.isPhoneValid, and e-mail mode
            // re-validates the address, since any input longer than 10 characters also enables the
            // button.
            if (MyApplication.getInstance().useChineseName) {
                if (ByteUtils.isPhoneValid(phoneInput.getText().toString().trim())) {
                    ServerApi.checkPhoneRegistered(phoneInput.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                if (isValidEmail(phoneInput.getText().toString().trim())) {
                    sendAuthView.setEnabled(true);
                    ServerApi.getMyEmailCode(phoneInput.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only the cancel text uses this listener; it closes the screen.
        case R.id.cancel:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findoutthepassword);
        initViews();
        // Paired with removeActivity in onDestroy.
        ActivityCollector.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Replies are parsed with Gson into InfoBean. For type 37, code 1 opens GetAuth with the
     * trimmed field text under "PHONGNUMBER"; code 0 shows a fixed text when ret is "-10002",
     * otherwise the server's errDesc.
     */
    public void onEventMainThread(EventMessage message) {
        // answer to the phone number check
        if (message.type == 37) {
            Gson gson = new Gson();
            switch (message.code) {
            case 0:
                InfoBean infoBean = gson.fromJson(message.data, InfoBean.class);
                if (infoBean.ret.contentEquals("-10002")) {
                    Toast.makeText(getApplicationContext(), "该帐号尚未注册！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                Intent intent = new Intent(this, GetAuth.class);
                intent.putExtra("PHONGNUMBER", phoneInput.getText().toString().trim());
                startActivity(intent);
                break;
            }
        }
        // answer to the e-mail code request
        if (message.type == 41) {
            // For type 41, code 0 passes the raw reply to ErrorHandler.handle, and code 1 shows
            // the server's errDesc and closes the screen; other codes do nothing.
            String result;
            Gson gson = new Gson();
            switch (message.code) {
            case 0:
                result = message.data;
                ErrorHandler.handle(result);
                break;
            case 1:
                result = message.data;
                InfoBean infoBean = gson.fromJson(result, InfoBean.class);
                Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so replies arriving while paused are not
        // delivered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }
}
