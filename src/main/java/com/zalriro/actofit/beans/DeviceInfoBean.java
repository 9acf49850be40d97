/*
 * Holds a status ret plus errDesc, a list of device records. The nested Data class hides the
 * package's top-level Data class everywhere inside this class.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DeviceInfoBean {
	@Expose
	public List<Data> errDesc;
	@Expose
	public String ret;

	public class Data {
		@Expose
		public String Mac;
		@Expose
		public String Icon;
		@Expose
		public String DeviceName;
		@Expose
		public String UserID;
		@Expose
		public String OemType;
		@Expose
		public String PhoneType;
		@Expose
		public String Brand;
		@Expose
		public String CreateTime;
	}
}
