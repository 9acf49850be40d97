/*
 * Status ret with errDesc holding a list of per-date DetailDataBean groups.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetDetailDataBean {

	@Expose
	public List<DetailDataBean> errDesc;
	@Expose
	public String ret;
}
