/*
 * Holds six private string fields for one video entry, filled and written by Gson through
 * reflection, with getters and setters.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

public class TrainDetailVedio {
	@Expose
	private String Url;
	@Expose
	private String Title;
	@Expose
	private String TrainID;
	/**
	 * Tmb and vedioValume keep their spelling as JSON keys, so renaming either field changes the
	 * key Gson reads and writes.
	 */
	@Expose
	private String Tmb;
	@Expose
	private String vedioID;
	@Expose
	private String vedioValume;

	public String getTitle() {
		return Title;
	}

	public String getTmb() {
		return Tmb;
	}

	public String getTrainID() {
		return TrainID;
	}

	public String getUrl() {
		return Url;
	}

	public String getVedioID() {
		return vedioID;
	}

	public String getVedioValume() {
		return vedioValume;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setTmb(String Tmb) {
		this.Tmb = Tmb;
	}

	public void setTrainID(String TrainID) {
		this.TrainID = TrainID;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public void setVedioID(String vedioID) {
		this.vedioID = vedioID;
	}

	public void setVedioValume(String vedioValume) {
		this.vedioValume = vedioValume;
	}

}
