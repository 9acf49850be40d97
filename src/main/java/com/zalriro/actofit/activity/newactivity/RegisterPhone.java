/*
 * Reuses the inherited phone-and-code screen for registration. It retitles the screen and its
 * button, and passes the entered phone and code to loginManager.verifyPhoneCode instead of logging
 * in.
 */
package com.zalriro.actofit.activity.newactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * 手机号注册: PhoneLogin 的界面, 验证手机号和短信验证码, 成功后由 LoginManager 打开 FixPasswordActivity 设置密码
 */
public class RegisterPhone extends PhoneLogin {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so that the inherited layout exists before its title and
        // button are looked up.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.register_phone_title);
        ((TextView) findViewById(R.id.login)).setText(R.string.btn_next);
    }

    @Override
    protected void submit(String phone, String auth) {
        // 第三个参数作为 appVersion 发送, 与其它登录请求一致
        loginManager.verifyPhoneCode(phone, auth, "3", 0);
    }
}
