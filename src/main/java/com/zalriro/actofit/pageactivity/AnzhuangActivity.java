/*
 * Shows the installation guide on the shared guide layout: the title and body come from string
 * resources, and the back arrow finishes the activity.
 */
package com.zalriro.actofit.pageactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * 安装指南
 */
public class AnzhuangActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout as RumenActivity; only the two strings set below differ.
		setContentView(R.layout.activity_guide);
		((TextView) findViewById(R.id.tv_head)).setText(R.string.guide_anzhuang_title);
		((TextView) findViewById(R.id.tv_guide)).setText(R.string.guide_anzhuang_text);
		findViewById(R.id.ib_backarrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
