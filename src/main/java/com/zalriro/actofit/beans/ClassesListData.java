/*
 * Describes one class entry: title, description, video URL, IDs, planned amount, finish state, and
 * the date and week it falls on, all as strings. The private fields carry @Expose and are reached
 * through getter and setter pairs that store values as given. toString builds a summary for
 * debugging.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class ClassesListData {
	@Expose
	private String Title;
	@Expose
	private String Describe;
	@Expose
	private String VideoUrl;
	@Expose
	private String Amount;
	@Expose
	private String TrainID;
	/**
	 * Spelled vedioValume in the field and in both accessors. Gson takes the JSON key from the
	 * field name unless told otherwise, so renaming the field changes which key it reads.
	 */
	@Expose
	private String vedioValume;
	@Expose
	private String ClassID;
	@Expose
	private String TypeID;
	@Expose
	private String Finished;
	@Expose
	private String FinishedAmount;
	@Expose
	private String ClassDate; 
	@Expose
	private String week; 
	
	
	
	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getClassDate() {
		return ClassDate;
	}

	public void setClassDate(String classDate) {
		ClassDate = classDate;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}



	public String getClassID() {
		return ClassID;
	}

	/**
	 * The parameter is named id, but the setter writes ClassID.
	 */
	public void setClassID(String id) {
		ClassID = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}
	
	
	
	

	public String getAmount() {
		return Amount;
	}





	public void setAmount(String amount) {
		Amount = amount;
	}





	public String getTrainID() {
		return TrainID;
	}





	public void setTrainID(String trainID) {
		TrainID = trainID;
	}





	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getFinished() {
		return Finished;
	}

	public void setFinished(String finished) {
		Finished = finished;
	}

	public String getFinishedAmount() {
		return FinishedAmount;
	}
	

	

	public String getVedioValume() {
		return vedioValume;
	}





	public void setVedioValume(String vedioValume) {
		this.vedioValume = vedioValume;
	}





	public void setFinishedAmount(String finishedAmount) {
		FinishedAmount = finishedAmount;
	}

	/**
	 * ClassDate and week are not printed, so two entries that differ only in date give the same
	 * text.
	 */
	@Override
	public String toString() {
		return "ClassesListData [Title=" + Title + ", Describe=" + Describe
				+ ", VideoUrl=" + VideoUrl + ", Amount=" + Amount
				+ ", TrainID=" + TrainID + ", ClassID=" + ClassID + ", TypeID="
				+ TypeID + ", Finished=" + Finished + ", FinishedAmount="
				+ FinishedAmount + ", vedioValume=" + vedioValume + "]";
	}

}
