// Stand-in for Umeng push's PushAgent. Served is only com.umeng.umsdk:push 6.0.1 (tried), and it doesn't take
// MyApplication.initPush's calls as written: its PushAgent has no setDebugMode(boolean) (only a static DEBUG
// field), and it has no com.umeng.message.common.UmLog for the register callback's UmLog.i.
// There is no push service here: register()
// reports onFailure, and a message reaches the app only when a test or run hands one in through the
// test-only static deliver(Context, UMessage) (a message arriving) or click(Context, UMessage) (the
// user tapping its notification); they call the registered handlers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent instance;

	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Test/run hook only: a push message arrives. */
	public static void deliver(Context context, UMessage msg) {
		UmengMessageHandler h = getInstance(context).messageHandler;
		if (h != null) {
			h.dealWithNotificationMessage(context, msg);
		}
	}

	/** Test/run hook only: the notification of a push message is tapped. */
	public static void click(Context context, UMessage msg) {
		UmengNotificationClickHandler h = getInstance(context).clickHandler;
		if (h != null) {
			h.dealWithCustomAction(context, msg);
		}
	}

	public void setDebugMode(boolean debug) {
	}

	public void setNotificationPlaySound(int mode) {
	}

	public void setNotificationPlayLights(int mode) {
	}

	public void setNotificationPlayVibrate(int mode) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void register(IUmengRegisterCallback callback) {
		if (callback != null) {
			callback.onFailure("stand-in", "no push service");
		}
	}

	public void onAppStart() {
	}
}
