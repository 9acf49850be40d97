// Stand-in for Baidu's location SDK BDLocationListener (not served); see LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String s, int i);
}
