package com.zalriro.actofit.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A swing curve (x, y and z per frame), saved as JSON under its model name. highFraction is the
 * score the swing had when it was saved.
 */
public class ModelBean {
	private ArrayList<Float> vx;
	private ArrayList<Float> vy;
	private ArrayList<Float> vz;
	private int highFraction;
	private String modelName;

	public ArrayList<Float> getVx() {
		return vx;
	}

	public ArrayList<Float> getVy() {
		return vy;
	}

	public ArrayList<Float> getVz() {
		return vz;
	}

	public int getHighFraction() {
		return highFraction;
	}

	public String getModelName() {
		return modelName;
	}

	public void setVx(List<Float> vx) {
		this.vx = new ArrayList<Float>(vx);
	}

	public void setVy(List<Float> vy) {
		this.vy = new ArrayList<Float>(vy);
	}

	public void setVz(List<Float> vz) {
		this.vz = new ArrayList<Float>(vz);
	}

	public void setHighFraction(int highFraction) {
		this.highFraction = highFraction;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
