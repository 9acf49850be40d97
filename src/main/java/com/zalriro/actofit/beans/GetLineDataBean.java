/*
 * Status ret with errDesc holding a list of LineDataBean entries.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetLineDataBean {
	@Expose
	public List<LineDataBean> errDesc;
	@Expose
	public String ret;
}
