/*
 * Carries the same seven single-letter string fields as BatTable plus four identifier strings
 * (ClassID, PlanID, TypeID and HistoryID), all marked for Gson. It has getters and setters but no
 * toString, so logging an instance prints only Object's default class name and hash.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

/**
 * 文件描述：实时击球表格---服务器
 */
public class BatTableTwo {
	@Expose
	public String B;
	@Expose
	public String D;
	@Expose
	public String F;
	@Expose
	public String I;
	@Expose
	public String R;
	@Expose
	public String S;
	@Expose
	public String T;

	@Expose
	public String ClassID;
	@Expose
	public String PlanID;
	@Expose
	public String TypeID;
	@Expose
	public String HistoryID;

	public String getB() {
		return B;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getD() {
		return D;
	}

	public String getF() {
		return F;
	}

	public String getHistoryID() {
		return HistoryID;
	}

	public String getI() {
		return I;
	}

	public String getPlanID() {
		return PlanID;
	}

	public String getR() {
		return R;
	}

	public String getS() {
		return S;
	}

	public String getT() {
		return T;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setB(String B) {
		this.B = B;
	}

	/**
	 * The lower-case parameter does not shadow the capitalised field, so assigning without this
	 * still writes the field. The JSON key stays ClassID.
	 */
	public void setClassID(String classID) {
		ClassID = classID;
	}

	public void setD(String D) {
		this.D = D;
	}

	public void setF(String F) {
		this.F = F;
	}

	public void setHistoryID(String historyID) {
		HistoryID = historyID;
	}

	public void setI(String I) {
		this.I = I;
	}

	public void setPlanID(String planID) {
		PlanID = planID;
	}

	public void setR(String R) {
		this.R = R;
	}

	public void setS(String S) {
		this.S = S;
	}

	public void setT(String T) {
		this.T = T;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

}
