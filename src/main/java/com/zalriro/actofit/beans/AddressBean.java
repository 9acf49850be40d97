/*
 * Holds a status ret plus errDesc, a list of Address records whose public string fields are read
 * directly, with no accessors.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddressBean {
	@Expose
	public List< Address > errDesc;
	@Expose
	public String ret;

	public class Address {

		@Expose
		public String Address;
		@Expose
		public String CreateTime;
		/**
		 * Default is a string like the other fields, and its values are not checked here.
		 */
		@Expose
		public String Default;
		@Expose
		public String ID;
		@Expose
		public String Name;
		@Expose
		public String Phone;
		@Expose
		public String UserID;

	}
}
