/*
 * Holds strength, degree and raw data strings beside speed and force lists of chart Entry points.
 * Nothing here builds those lists from the strings.
 */
package com.zalriro.actofit.beans;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ThreedDataBean {

	@Expose
	public String strength;
	@Expose
	public String degree;
	@Expose
	public String CreateTime;
	@Expose
	public String datastring;
	@Expose
	public String speedString;
	@Expose
	public   ArrayList<Entry> speed;
	@Expose
	public  ArrayList<Entry> force;

}
