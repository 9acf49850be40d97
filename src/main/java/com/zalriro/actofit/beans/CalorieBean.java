/*
 * Status ret wrapping one Calorie in errDesc, which is null when absent.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class CalorieBean {

	@Expose
	public Calorie errDesc;
	@Expose
	public String ret;
}
