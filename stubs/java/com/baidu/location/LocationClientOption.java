// Stand-in for Baidu's location SDK LocationClientOption (not served): holds the settings the app
// makes; the stand-in LocationClient reports only handed-in locations, so none of them changes that.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int ms) {
	}

	public void setIsNeedAddress(boolean b) {
	}

	public void setOpenGps(boolean b) {
	}

	public void setLocationNotify(boolean b) {
	}

	public void setIsNeedLocationDescribe(boolean b) {
	}

	public void setIsNeedLocationPoiList(boolean b) {
	}

	public void setIgnoreKillProcess(boolean b) {
	}

	public void SetIgnoreCacheException(boolean b) {
	}

	public void setEnableSimulateGps(boolean b) {
	}
}
