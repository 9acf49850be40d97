package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One practice swing's speed and force curves, uploaded as LinePointInfo.
 */
public class LineDataBean {
	@Expose
	public String BattingPointIndex;
	@Expose
	public String CreateTime;
	@Expose
	public String DeviceName;
	@Expose
	public String Type;
	@Expose
	public PointTotal PointTotal;

	public class PointTotal {
		@Expose
		public ArrayList<String> speed;
		@Expose
		public ArrayList<String> force;
	}
}
