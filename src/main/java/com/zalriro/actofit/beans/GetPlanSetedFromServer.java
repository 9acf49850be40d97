/*
 * Wraps a plan reply. ret holds the status, and errDesc holds one PlanData with an ID, user, class
 * date, start date, week, train ID, finished value, and create and update times, all as strings.
 * PlanData is an inner class whose getters and setters store values as given.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class GetPlanSetedFromServer {
	
	@Expose
	private PlanData errDesc;
	@Expose
	private String ret;

	
	/**
	 * The accessors are spelled getErrdesc and setErrdesc with a lower-case d, while the field,
	 * and so Gson's default JSON key, stays errDesc.
	 */
	public PlanData getErrdesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrdesc(PlanData Errdesc) {
		this.errDesc = Errdesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * Non-static inner class, so each PlanData refers to an enclosing GetPlanSetedFromServer.
	 * Nothing here parses ClassDate, StartDate or the times into date types.
	 */
	public class PlanData {
		@Expose
		private String ID;
		@Expose
		private String UserID;
		@Expose
		private String ClassDate;
		@Expose
		private String StartDate;
		@Expose
		private String Week;
		@Expose
		private String TrainID;
		@Expose
		private String Finished;
		@Expose
		private String CreateTime;
		@Expose
		private String UpdateTime;
		
		public String getClassDate() {
			return ClassDate;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public String getFinished() {
			return Finished;
		}

		public String getID() {
			return ID;
		}

		public String getStartDate() {
			return StartDate;
		}

		public String getTrainID() {
			return TrainID;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public String getUserID() {
			return UserID;
		}

		public String getWeek() {
			return Week;
		}
		
		public void setClassDate( String classDate ) {
			ClassDate = classDate;
		}

		public void setCreateTime( String createTime ) {
			CreateTime = createTime;
		}
		
		public void setFinished( String finished ) {
			Finished = finished;
		}
		
		public void setID( String id ) {
			ID = id;
		}
		
		public void setStartDate( String startDate ) {
			StartDate = startDate;
		}
		
		public void setTrainID( String trainID ) {
			TrainID = trainID;
		}
		
		public void setUpdateTime( String updateTime ) {
			UpdateTime = updateTime;
		}
		
		public void setUserID( String userID ) {
			UserID = userID;
		}

		public void setWeek( String week ) {
			Week = week;
		}
	}
	
	
}
