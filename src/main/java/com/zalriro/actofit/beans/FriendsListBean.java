/*
 * Holds a status ret plus errDesc, a list of friends, each with name, icon, signature and FriendID
 * strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FriendsListBean {
	@Expose
	public List<FriendsListData> errDesc;
	@Expose
	public String ret;

	public class FriendsListData {
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String Signature;
		@Expose
		public String FriendID;

	}
}
