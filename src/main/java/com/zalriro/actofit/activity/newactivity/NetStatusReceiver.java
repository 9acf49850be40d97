/*
 * Turns connectivity broadcasts into three listener callbacks by reading the Wi-Fi and mobile
 * network states from ConnectivityManager and choosing one case.
 */
package com.zalriro.actofit.activity.newactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {

	private StatusListener listener;

	
	/**
	 * The listener may be left unset; each callback is null-checked before it is called.
	 */
	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取wifi连接状态
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Either info may be null when the device lacks that network type; a null state rules out
		// the first two branches.
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		// 获取移动网络连接状态
		NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : null;

		// Mobile connected with Wi-Fi not connected gives onMobileConnected. Neither connected,
		// with both states known, gives onDisconnected. Wi-Fi connected gives onWifiConnected,
		// even when mobile is also connected. Missing mobile info with Wi-Fi down gives no
		// callback.
		if (wifi != null && gprs != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == gprs) {
			// 手机网络连接成功
			if (listener != null) {
				listener.onMobileConnected();
			}
		} else if (wifi != null && gprs != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != gprs) {
			if (listener != null) {
				listener.onDisconnected();
			}

		} else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
			// 无线网络连接成功
			if (listener != null) {
				listener.onWifiConnected();
			}
		}
	}

	public interface StatusListener {

		public void onWifiConnected();

		public void onMobileConnected();

		public void onDisconnected();
	}
}
