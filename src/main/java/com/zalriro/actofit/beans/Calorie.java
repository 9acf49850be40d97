/*
 * Keeps CarolineTotal and CarolineWeek as strings, with no numeric conversion.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class Calorie {

	@Expose
	public String CarolineTotal;
	@Expose
	public String CarolineWeek;
}
