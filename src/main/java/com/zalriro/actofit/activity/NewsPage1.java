/*
 * Shows the newspage1 layout, then calls init, an empty method, once after the layout is set.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalriro.actofit.R;

public class NewsPage1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspage1);
		init();
	}

	private void init() {
	}

}
