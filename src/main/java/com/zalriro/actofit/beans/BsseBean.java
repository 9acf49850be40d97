/*
 * Minimal reply holding only ret and errDesc as strings, with getters and setters and no @Expose
 * marks.
 */
package com.zalriro.actofit.beans;

public class BsseBean {
	private String errDesc;
	private String ret;

	public String getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}
}
