// Stand-in for Umeng push's UmLog (push 6.0.1 served but not fitting, see PushAgent): writes to android.util.Log.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
