/*
 * Lets the user edit one text value and hands it back to the caller through
 * startActivityForResult. start packs the type and current value into the intent, and onCreate
 * reads them, picks the title by type and prefills the field. The save click returns the trimmed
 * text under the type key; back just finishes without setting a result.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * 编辑个性签名或球拍品牌：type 为 "signature" 时返回结果码 100，为 "brand" 时返回 99，
 * 新内容放在与 type 同名的 extra 中
 */
public class SettingSignatureActivity extends Activity implements View.OnClickListener {
	/**
	 * Decides the title, the result code and the extra key of the returned text; any value other
	 * than "brand" is treated as a signature.
	 */
	private String type;
	private EditText inputEdit;

	public static void start(Activity activity, String type, String value, int requestCode) {
		Intent intent = new Intent(activity, SettingSignatureActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_signature);
		type = getIntent().getStringExtra("type");
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText("brand".equals(type) ? R.string.input_brand : R.string.signature);
		inputEdit = (EditText) findViewById(R.id.et_signature);
		String value = getIntent().getStringExtra("value");
		if (value != null) {
			inputEdit.setText(value);
			// Puts the cursor after the prefilled text, so typing appends to it.
			inputEdit.setSelection(value.length());
		}
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		Button saveButton = (Button) findViewById(R.id.btn_save);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			Intent data = new Intent();
			// The text is trimmed, so input of only spaces comes back as an empty string.
			data.putExtra(type, inputEdit.getText().toString().trim());
			setResult("brand".equals(type) ? 99 : 100, data);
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
