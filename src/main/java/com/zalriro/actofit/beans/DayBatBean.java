/*
 * Status ret with errDesc wrapping a list of the package's Data records, reached as errDesc.Data.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DayBatBean {
	@Expose
	public ErrDesc errDesc;
	@Expose
	public String ret;
	public class ErrDesc {
		@Expose
		public List< Data > Data;

	
	}
}
