/*
 * Gson fills the private fields from the opponent reply. Callers read the level, name and icon
 * through getErrDesc, which returns null when errDesc is absent.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * The PK opponent picked by the server.
 */
public class PkUserBean {
	@Expose
	private String ret;
	@Expose
	private PkUser errDesc;

	public PkUser getErrDesc() {
		return errDesc;
	}

	public class PkUser {
		@Expose
		private String Level;
		@Expose
		private String UserName;
		@Expose
		private String Icon;

		public String getLevel() {
			return Level;
		}

		public String getUserName() {
			return UserName;
		}

		public String getIcon() {
			return Icon;
		}
	}
}
