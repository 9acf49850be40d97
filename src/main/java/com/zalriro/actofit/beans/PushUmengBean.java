package com.zalriro.actofit.beans;

/**
 * Custom payload of a push message: type selects the action, value is its URL.
 */
public class PushUmengBean {
	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
