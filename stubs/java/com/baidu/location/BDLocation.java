// Stand-in for Baidu's location SDK BDLocation (not served): a location a test or run hands to
// LocationClient.deliver.
package com.baidu.location;

public class BDLocation {

	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
