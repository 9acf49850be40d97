package com.zalriro.actofit.model;

/**
 * 设备连接记录: table DeviceConnectNoteTable (columns deviceName, deviceMac, lastConTime, userid),
 * keyed by deviceMac. Every field is a String column, so add no other field.
 */
public class DeviceConnectNoteTable {
	private String deviceName;
	private String deviceMac;
	private String lastConTime;

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public void setLastConTime(String lastConTime) {
		this.lastConTime = lastConTime;
	}
}
