/*
 * Groups a Date string with the list of Data records for that date.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DetailDataBean {
	@Expose
	public List<Data> Data;
	@Expose
	public String Date;
}
