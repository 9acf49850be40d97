package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * Login reply. errDesc holds the account ID and whether this is the first login ("1") or not ("0").
 */
public class InfoBean0608 {

	@Expose
	private String ret;
	@Expose
	private errDesc errDesc;

	public errDesc getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public class errDesc {
		@Expose
		private String ID;
		@Expose
		private String IsFirstLogin;

		public String getID() {
			return ID;
		}

		public String getIsFirstLogin() {
			return IsFirstLogin;
		}
	}
}
