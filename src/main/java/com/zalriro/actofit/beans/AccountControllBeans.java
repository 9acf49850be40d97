/*
 * Holds a reply made of a status string ret and an errDesc list of account records, each an
 * AccountInforData with five string fields. Getters and setters store and return references as
 * given, so a list set here is shared with whoever passed it in.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 账户管理
 */
public class AccountControllBeans {
	/**
	 * This field carries the payload list, not error text. It stays null until it is set or filled
	 * from JSON.
	 */
	@Expose
	private List<AccountInforData> errDesc;
	@Expose
	private String ret;
	
	public List<AccountInforData> getErrDesc() {
		return errDesc;
	}
	
	public String getRet() {
		return ret;
	}
	
	public void setErrDesc( List<AccountInforData> errDesc ) {
		this.errDesc = errDesc;
	}
	
	public void setRet( String ret ) {
		this.ret = ret;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing AccountControllBeans. Every
	 * field is a string, including ID and Type.
	 */
	public class AccountInforData {
		/** 账户ID */
		@Expose
		private String ID;
		/** 主账户 */
		@Expose
		private String MainAccount;
		/** 判断登入的那个类型的ID */
		@Expose
		private String Type;
		/** 手机号码或邮箱(自己或他人) */
		@Expose
		private String UserID;
		/** 用户名 */
		@Expose
		private String UserName;
		
		public String getID() {
			return ID;
		}
		
		public String getMainAccount() {
			return MainAccount;
		}
		
		public String getType() {
			return Type;
		}
		
		public String getUserID() {
			return UserID;
		}
		
		public String getUserName() {
			return UserName;
		}
		
		public void setID( String iD ) {
			ID = iD;
		}
		
		public void setMainAccount( String mainAccount ) {
			MainAccount = mainAccount;
		}
		
		public void setType( String type ) {
			Type = type;
		}
		
		public void setUserID( String userID ) {
			UserID = userID;
		}
		
		public void setUserName( String userName ) {
			UserName = userName;
		}
		
	}
}
