/*
 * Edits the address and port of the real-time data server. Both fields start from the stored
 * "ip_address" and "port" values. Saving checks them, writes them to preferences and to
 * MyApplication's static fields, then closes the screen.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

import unnamed.PrefsStore;
import unnamed.ToastUtils2;

/**
 * 实时数据服务器设置：填写接收挥拍数据（UDP）的服务器地址和端口
 */
public class RTServerActivity extends Activity implements View.OnClickListener {
	private EditText ipEdit, portEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rtserver);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.rtserver_title);
		ipEdit = (EditText) findViewById(R.id.et_ip);
		portEdit = (EditText) findViewById(R.id.et_port);
		ipEdit.setText(PrefsStore.getString(this, "ip_address", ""));
		portEdit.setText(PrefsStore.getString(this, "port", ""));
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		Button saveButton = (Button) findViewById(R.id.btn_save);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String ip = ipEdit.getText().toString().trim();
			String port = portEdit.getText().toString().trim();
			// isDigitsOnly returns true for an empty string, so the separate isEmpty check is what
			// rejects a blank port; the address is only checked for being non-empty, and a failed
			// check keeps the screen open.
			if (TextUtils.isEmpty(ip) || !TextUtils.isDigitsOnly(port) || TextUtils.isEmpty(port)) {
				ToastUtils2.show(this, R.string.rtserver_invalid, Toast.LENGTH_SHORT);
				return;
			}
			PrefsStore.putString(this, "ip_address", ip);
			PrefsStore.putString(this, "port", port);
			// Updating the static fields as well lets code that reads them see the new server
			// without reloading preferences.
			MyApplication.ipAddress = ip;
			MyApplication.port = port;
			ToastUtils2.show(this, R.string.rtserver_saved, Toast.LENGTH_SHORT);
			finish();
			break;
		case R.id.ib_backarrow:
			finish();
			break;
		default:
			break;
		}
	}
}
