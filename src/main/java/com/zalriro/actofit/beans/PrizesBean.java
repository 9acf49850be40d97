/*
 * Gson maps the prize reply into nested public fields. errDesc carries the user's Score and a list
 * of Prizes, each with its ID, icon, name, prices, amount, remark and a Tags array.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Exchangeable prizes. errDesc holds the user's sweat Score and the Prizes list.
 */
public class PrizesBean {
	@Expose
	public errDesc errDesc;
	@Expose
	public String ret;

	public class errDesc {
		@Expose
		public String Score;
		@Expose
		public List<Prizes> Prizes;

		public class Prizes {
			@Expose
			public String ID;
			@Expose
			public String Icon;
			@Expose
			public String Name;
			@Expose
			public String Price;
			@Expose
			public String Amount;
			@Expose
			public String GuidePrice;
			@Expose
			public String Remark;
			@Expose
			public String[] Tags;
		}
	}
}
