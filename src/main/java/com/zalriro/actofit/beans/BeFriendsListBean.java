/*
 * Holds a status ret plus errDesc, a list of users, each with icon, sex, signature, ID and name as
 * public strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BeFriendsListBean {
	@Expose
	public List<BeFriendsListData> errDesc;
	@Expose
	public String ret;

	public class BeFriendsListData {
		
		@Expose
		public String Icon;
		@Expose
		public String Sex;
		@Expose
		public String Signature;
		@Expose
		public String UserID;
		@Expose
		public String UserName;
	}
}
