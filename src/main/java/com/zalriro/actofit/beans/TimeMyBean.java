/*
 * Holds rank, allRankMember and reRank strings plus an info object describing one user. In that
 * object Likes and isLike are private behind accessors, while its other fields are public.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TimeMyBean implements Serializable {

	/**
	 * Serializing an instance also writes the enclosing TimeMyBean, which is Serializable as well.
	 */
	public class TimeOhterBean implements Serializable{
		@Expose
		public String Duration;
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String Address;
		@Expose
		public String Signature;
		@Expose
		public String ID;
		@Expose
		private String Likes;
		@Expose
		private String isLike;
		
		
		public String getIsLike() {
			return isLike;
		}
		public String getLikes() {
			return Likes;
		}
		public void setIsLike(String  isLike) {
			this.isLike = isLike;
		}
		public void setLikes(String  likes) {
			Likes = likes;
		}
		/**
		 * Leaves out Likes and isLike.
		 */
		@Override
		public String toString() {
			return "TimeOhterBean [Duration=" + Duration + ", ID=" + ID
					+ ", UserName=" + UserName + ", Icon=" + Icon
					+ ", Signature=" + Signature + ", Address=" + Address + "]";
		}
	}
	
	@Expose
	public String rank;
	
	@Expose
	public String allRankMember;

	@Expose
	public TimeOhterBean info;

	@Expose
	public String reRank;

	/**
	 * Omits allRankMember and prints info through its own toString, or the text null when info is
	 * absent.
	 */
	@Override
	public String toString() {
		return "TimeMyBean [rank=" + rank + ", info=" + info + ", reRank="
				+ reRank + "]";
	}

}
