// Stand-in for Umeng's app update agent (not served). There is no update service here, so update()
// finds no new version and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
