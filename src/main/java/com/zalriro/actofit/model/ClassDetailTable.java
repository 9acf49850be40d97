/*
 * Holds the eleven string attributes of one ClassDetailTable entry, including subject, thumbnail,
 * video URL, training method and IDs. They are private fields that Gson fills and writes by
 * reflection, and callers reach them only through the getters and setters; there is no toString,
 * equals or hashCode.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

public class ClassDetailTable {
	@Expose
	private String Subject;
	@Expose
	private String MainPoints;
	@Expose
	private String Thumbnail;
	@Expose
	private String Describe;
	@Expose
	private String Type;
	@Expose
	private String VideoUrl;
	@Expose
	private String TrainMethod;
	@Expose
	private String ClassID;
	/**
	 * Amount is text like every other field here, so any arithmetic needs the caller to parse it,
	 * and parsing fails on null or non-numeric values.
	 */
	@Expose
	private String Amount;
	@Expose
	private String Title;
	@Expose
	private String TrainID;

	public String getAmount() {
		return Amount;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getDescribe() {
		return Describe;
	}

	public String getMainPoints() {
		return MainPoints;
	}

	public String getSubject() {
		return Subject;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public String getTitle() {
		return Title;
	}

	public String getTrainID() {
		return TrainID;
	}

	public String getTrainMethod() {
		return TrainMethod;
	}

	public String getType() {
		return Type;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	public void setClassID(String ClassID) {
		this.ClassID = ClassID;
	}

	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}

	public void setMainPoints(String MainPoints) {
		this.MainPoints = MainPoints;
	}

	public void setSubject(String Subject) {
		this.Subject = Subject;
	}

	public void setThumbnail(String Thumbnail) {
		this.Thumbnail = Thumbnail;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setTrainID(String TrainID) {
		this.TrainID = TrainID;
	}

	public void setTrainMethod(String TrainMethod) {
		this.TrainMethod = TrainMethod;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public void setVideoUrl(String VideoUrl) {
		this.VideoUrl = VideoUrl;
	}

}
