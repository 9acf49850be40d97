/*
 * Wraps a single isFirst value, kept as a String rather than a boolean.
 */
package com.zalriro.actofit.beans;

public class SysnBean {
	private  String isFirst;

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}
}
