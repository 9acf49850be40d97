/*
 * Models a JSON reply mapped through Gson as nested beans: a ret string and an errDesc of type
 * MyData, which wraps LastUploadTime and a list of maindata records. Each record holds a list of
 * Detail entries and one SportTypeAmount of counts. Every leaf value is a String, so callers must
 * parse any number themselves.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SportMainBeansNew implements Serializable {

	/**
	 * A non-static inner class implementing Serializable, so Java serialization of a record also
	 * writes the enclosing SportMainBeansNew, which works because that class is Serializable too.
	 */
	public class maindata implements Serializable {
		@Expose
		public String BattingTimes;
		@Expose
		public String CarolineTotal;
		
		public class Detail implements Serializable{
			@Expose
			public String Force;
			@Expose
			public String Radian;
			@Expose
			public String Speed;
			@Expose
			public String Subscript;
			@Expose
			public String Time;
			@Expose
			public String Type;
		}
		/**
		 * Holds one Detail per element of the DetailData array, and all six of Detail's fields are
		 * strings.
		 */
		@Expose
		public List<Detail> DetailData;
		
		@Expose
		public String MaxSpeed;
		@Expose
		public String Session;
		@Expose
		public String SmashSpeed;
		@Expose
		public String SportDate;
		@Expose
		public String SportDuration;
		
		public class SportTypeAmount implements Serializable{
			@Expose
			public String CutTimes;
			@Expose
			public String DriveTimes;
			@Expose
			public String EmptyTimes;
			@Expose
			public String HighFarTimes;
			@Expose
			public String ParryTimes;
			@Expose
			public String PickTimes;
			@Expose
			public String SmashTimes;			
		}		
		@Expose
		public SportTypeAmount SportTypeAmount;
		@Expose
		public String UpdateTime;
	}
	
	public class MyData implements Serializable {
		@Expose
		public String LastUploadTime;
		
		@Expose
		public List<maindata> Data;
	}
	 
	/**
	 * Carries the MyData payload, not error text, and ret sits beside it.
	 */
	@Expose
	public MyData errDesc;
	@Expose
	public String ret;
}
