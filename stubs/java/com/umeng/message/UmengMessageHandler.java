// Stand-in for Umeng push's UmengMessageHandler (not served): called by PushAgent.deliver; the base
// method shows nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
