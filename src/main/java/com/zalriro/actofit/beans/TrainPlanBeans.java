/*
 * Maps a Gson reply whose errDesc carries a PlanReslut holding only an ID string, beside a ret
 * string. Both levels keep their fields private behind accessors.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class TrainPlanBeans {

	@Expose
	private PlanReslut errDesc;
	@Expose
	private String ret;

	public PlanReslut getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(PlanReslut errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public class PlanReslut {

		@Expose
		private String ID;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}
	}

}
