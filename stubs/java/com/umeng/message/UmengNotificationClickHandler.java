// Stand-in for Umeng push's UmengNotificationClickHandler (push 6.0.1 served but not fitting, see PushAgent):
// called by PushAgent.click; the base method does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
