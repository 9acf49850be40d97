/*
 * Holds five private string fields for one training entry, with getters and setters. Unlike its
 * neighbours it has no Gson annotations, so an Expose-only Gson would skip all five.
 */
package com.zalriro.actofit.model;

public class TrainingTable {
	private String PlanID;
	private String ClassDate;
	private String Times;
	private String Duration;
	/**
	 * Finished is text, not a boolean.
	 */
	private String Finished;

	public String getClassDate() {
		return ClassDate;
	}

	public String getDuration() {
		return Duration;
	}

	public String getFinished() {
		return Finished;
	}

	public String getPlanID() {
		return PlanID;
	}

	public String getTimes() {
		return Times;
	}

	public void setClassDate(String ClassDate) {
		this.ClassDate = ClassDate;
	}

	public void setDuration(String Duration) {
		this.Duration = Duration;
	}

	public void setFinished(String Finished) {
		this.Finished = Finished;
	}

	public void setPlanID(String PlanID) {
		this.PlanID = PlanID;
	}

	public void setTimes(String Times) {
		this.Times = Times;
	}

}
