// Stand-in for Umeng push's UmengNotificationClickHandler (not served): called by PushAgent.click;
// the base method does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
