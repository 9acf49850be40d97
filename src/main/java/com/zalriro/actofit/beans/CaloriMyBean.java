/*
 * Holds a user's calorie ranking: rank, reRank and allRankMember as strings, plus info, a
 * CaloriOhterBean with profile fields and the Caroline value.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CaloriMyBean implements Serializable{
	@Expose
	public String allRankMember;
	@Expose
	public CaloriOhterBean info;
	@Expose
	public String reRank;
	@Expose
	public String rank;
	
	/**
	 * allRankMember is left out of this text.
	 */
	@Override
	public String toString() {
		return "CaloriMyBean [rank=" + rank + ", info=" + info + ", reRank="
				+ reRank + "]";
	}

	/**
	 * As a non-static inner class, its Java-serialized form also carries the enclosing
	 * CaloriMyBean, which is Serializable as well.
	 */
	public class CaloriOhterBean implements Serializable{
		@Expose
		public String ID;
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String Caroline;
		@Expose
		public String Signature;
		@Expose
		public String Address;
		
		@Override
		public String toString() {
			return "CaloriOhterBean [Caroline=" + Caroline + ", ID=" + ID
					+ ", UserName=" + UserName + ", Icon=" + Icon
					+ ", Signature=" + Signature + ", Address=" + Address + "]";
		}
	}
}
