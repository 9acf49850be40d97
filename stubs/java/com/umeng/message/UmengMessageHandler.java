// Stand-in for Umeng push's UmengMessageHandler (push 6.0.1 served but not fitting, see PushAgent): called by
// PushAgent.deliver; the base method shows nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
