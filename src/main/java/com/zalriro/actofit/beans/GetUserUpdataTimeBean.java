package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * Reply holding the time sign of the user's last upload (errDesc.LastUploadTime).
 */
public class GetUserUpdataTimeBean {
	@Expose
	public UploadTime errDesc;
	@Expose
	public String ret;

	public class UploadTime {
		@Expose
		public String LastUploadTime;
	}
}
