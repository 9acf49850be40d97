package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * Latest-version reply, for the app and for the firmware. ForceUpdate is "1" when the update is forced.
 */
public class UpdatedeviceBean {
	@Expose
	public VersionInfo errDesc;
	@Expose
	public String ret;

	public class VersionInfo {
		@Expose
		public String Version;
		@Expose
		public String Path;
		@Expose
		public String ForceUpdate;
	}
}
