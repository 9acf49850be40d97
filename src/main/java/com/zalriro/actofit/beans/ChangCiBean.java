/*
 * Groups a date string with a list of ChangCiData entries and is marked Serializable for Java
 * object streams.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ChangCiBean implements Serializable{  
	@Expose
	public String date;
	@Expose
	public List<ChangCiData> dataList;
}
