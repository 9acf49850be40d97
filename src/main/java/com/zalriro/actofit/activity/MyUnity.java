/*
 * Hosts the Unity player for the swing view and feeds it data through UnitySendMessage to the
 * "Racket" scene object. sendParams packs the intent extras into a JSON string for Init, both on
 * creation and for each new intent. While resumed, the activity is the broadcast listener of the
 * application's commandSender. In realtime mode it passes each data frame it receives to OnSwing
 * as hex.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.zalriro.actofit.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BleBroadcastHelper;
import unnamed.BleBroadcastReceiver;
import unnamed.ByteUtils;
import unnamed.DebugLog;

/**
 * 3D挥拍界面：承载Unity播放器，把调用方的参数和实时模式下传感器的数据帧交给场景
 */
public class MyUnity extends Activity implements BleBroadcastHelper.BleBroadcastListener {
	private static final String SCENE_OBJECT = "Racket";
	private UnityPlayer unityPlayer;
	/**
	 * Set by sendParams from the latest intent; onBleBroadcast forwards frames only while it is
	 * true.
	 */
	private boolean isRealtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		unityPlayer.requestFocus();
		sendParams(getIntent());
	}

	// SINGLE_TOP: 已在栈顶时新的参数从这里进来
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent.
		setIntent(intent);
		sendParams(intent);
	}

	private void sendParams(Intent intent) {
		isRealtime = intent.getBooleanExtra("isRealtime", false);
		JSONObject params = new JSONObject();
		try {
			params.put("isRealtime", isRealtime);
			params.put("show", intent.getBooleanExtra("show", true));
			// When the extra is absent, the application's isConnected value is used.
			params.put("isConnect", intent.getBooleanExtra("isConnect", MyApplication.getInstance().isConnected));
			params.put("typeID", intent.getStringExtra("typeID"));
			params.put("planID", intent.getStringExtra("planID"));
			params.put("classID", intent.getStringExtra("classID"));
			params.put("HistoryID", intent.getStringExtra("HistoryID"));
			params.put("type", intent.getStringExtra("type"));
		} catch (JSONException e) {
			DebugLog.log("MyUnity", e.toString());
		}
		// Sent even if building the JSON failed; the fields added before the failure still go
		// through.
		UnityPlayer.UnitySendMessage(SCENE_OBJECT, "Init", params.toString());
	}

	/**
	 * 实时模式下把传感器的每一帧（十六进制）交给场景
	 */
	@Override
	public void onBleBroadcast(Context context, Intent intent, String deviceName, String deviceAddress) {
		if (isRealtime && BleBroadcastReceiver.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
			byte[] frame = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			// Frames of three bytes or fewer are dropped.
			if (frame != null && frame.length > 3) {
				UnityPlayer.UnitySendMessage(SCENE_OBJECT, "OnSwing", ByteUtils.toHexString(frame));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		unityPlayer.resume();
		// The listener is set only while resumed and cleared in onPause, so frames stop reaching
		// this activity while it is in the background.
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender.setBroadcastListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unityPlayer.pause();
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender.setBroadcastListener(null);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		unityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		unityPlayer.quit();
		super.onDestroy();
	}
}
