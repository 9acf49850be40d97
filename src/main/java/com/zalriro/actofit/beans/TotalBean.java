/*
 * Maps errDesc as a string-keyed map whose values pair a SportMainBean.data summary with a
 * DetailDataBean.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.Map;

public class TotalBean {
	
	public class data {
		@Expose
		public SportMainBean.data Main;
		@Expose
		public DetailDataBean Detail;
	}
	
	@Expose
	public Map<String, data> errDesc;
	@Expose
	public String ret;
}
