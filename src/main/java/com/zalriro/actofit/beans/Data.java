/*
 * One swing record holding time, speed, radian and force readings plus labelled flags such as
 * isSweet and isEmpty, all as public strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class Data {

	@Expose
	public String Time;
	@Expose
	public String Speed;
	@Expose
	public String Radian;
	@Expose
	public String Force;
	@Expose
	public String Subscript;		//索引
	@Expose
	public String Type;			//类型
	@Expose
	public String isSweet;
	@Expose
	public String zhengFan;
	@Expose
	public String shangXia;
	@Expose
	public String isEmpty;

}
