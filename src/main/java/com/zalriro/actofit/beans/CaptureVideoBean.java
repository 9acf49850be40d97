/*
 * Holds one captured video's URL, thumbnail, display order and swing readings, all as strings.
 */
package com.zalriro.actofit.beans;

public class CaptureVideoBean {
	public String videoUrl;
	public String speed;
	public String Strength;
	public String radian;
	public String thumb;
	public String orderIndex;
	
	public CaptureVideoBean() {
	}

	/**
	 * Sets every field except orderIndex, which stays null until setOrderIndex is called. The
	 * no-argument constructor leaves all fields null.
	 */
	public CaptureVideoBean(String videoUrl, String speed, String strength,
			String radian, String thumb) {
		this.videoUrl = videoUrl;
		this.speed = speed;
		Strength = strength;
		this.radian = radian;
		this.thumb = thumb;
	}

	public String getOrderIndex() {
		return orderIndex;
	}

	public String getRadian() {
		return radian;
	}

	public String getSpeed() {
		return speed;
	}

	public String getStrength() {
		return Strength;
	}

	public String getThumb() {
		return thumb;
	}

	/**
	 * getVideUrl and setVideUrl read and write the videoUrl field, despite their different
	 * spelling.
	 */
	public String getVideUrl() {
		return videoUrl;
	}

	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}

	public void setRadian(String radian) {
		this.radian = radian;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setStrength(String strength) {
		Strength = strength;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setVideUrl(String videUrl) {
		this.videoUrl = videUrl;
	}

}
