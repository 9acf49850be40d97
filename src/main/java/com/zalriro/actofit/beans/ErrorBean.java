/*
 * Error reply with ret and errDesc. errDesc has a getter but no setter, so code outside this class
 * can only read it.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class ErrorBean {

	@Expose
	private String errDesc;
	@Expose
	private String ret;

	public String getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}
}
