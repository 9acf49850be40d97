/*
 * Holds seven string values, named by single letters, that Gson can read and write. Each one also
 * has a plain getter and setter, and toString lists them in the order D, F, B, I, S, R, T.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

/**
 * 文件描述：实时击球表格
 */
public class BatTable {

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

	public String getB() {
		return B;
	}

	public String getD() {
		return D;
	}

	public String getF() {
		return F;
	}

	public String getI() {
		return I;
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

	public void setB(String B) {
		this.B = B;
	}

	public void setD(String D) {
		this.D = D;
	}

	public void setF(String F) {
		this.F = F;
	}

	public void setI(String I) {
		this.I = I;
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

	@Override
	public String toString() {
		return "BatTable [D=" + D + ", F=" + F + ", B=" + B
				+ ", I=" + I + ", S=" + S + ", R=" + R
				+ ", T=" + T + "]";
	}

}
