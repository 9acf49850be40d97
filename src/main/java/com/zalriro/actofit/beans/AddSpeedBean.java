/*
 * Models the reply after a swing speed is submitted. ret holds the status, and errDesc holds a
 * contentData with the user's level, speed, task and level-up flags, the daily swing count, and
 * PKUser, an OtherData describing the opponent along with the match result. Every value, including
 * flags and counts, is a string, so callers compare text such as "1" or parse it themselves. The
 * nesting runs from AddSpeedBean to contentData to OtherData, each a non-static inner class.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class AddSpeedBean {
	@Expose
	private contentData errDesc;
	@Expose
	private String ret;
	
	
	
	public contentData getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc( contentData errDesc ) {
		this.errDesc = errDesc;
	}

	public void setRet( String ret ) {
		this.ret = ret;
	}



	/**
	 * Nothing here checks the documented flag values, so any string the server sends is kept as it
	 * is.
	 */
	public class contentData{
		/** 闯关任务是否完成  0:否 1:是 */
		@Expose
		private String TaskFinished;
		/**  用户等级 */
		@Expose
		private String Level;
		/** 用户挥拍速度*/
		@Expose
		private String MySpeed;
		/** 判断挥拍速度是否大于了引力最大值  0:否  1:是 */
		@Expose
		private String LevelUp;
		/** PK信息 */
		@Expose
		private OtherData PKUser;
		/** 次数 */
		@Expose
		private String Times;
		/** PK结果  0:平局  1:赢  -1:输 */
		@Expose
		private String Result;
		
		/**  升下一等级还差 */
		@Expose
		private String LevelUpNo;
		/** 当日挥拍次数 */
		@Expose
		private String DateSmashTimes;

	
		

		public String getDateSmashTimes() {
			return DateSmashTimes;
		}
		
		public String getLevel() {
			return Level;
		}
		
		public String getLevelUp() {
			return LevelUp;
		}
		
		public String getLevelUpNo() {
			return LevelUpNo;
		}
		
		public String getMySpeed() {
			return MySpeed;
		}
		
		/**
		 * Returns null when the reply carried no PKUser object.
		 */
		public OtherData getPKUser() {
			return PKUser;
		}
		
		public String getResult() {
			return Result;
		}
		
		public String getTaskFinished() {
			return TaskFinished;
		}
		
		public String getTimes() {
			return Times;
		}
		
		public void setDateSmashTimes( String dateSmashTimes ) {
			DateSmashTimes = dateSmashTimes;
		}
		
		public void setLevel( String level ) {
			Level = level;
		}
		
		public void setLevelUp( String levelUp ) {
			LevelUp = levelUp;
		}
		
		public void setLevelUpNo( String levelUpNo ) {
			LevelUpNo = levelUpNo;
		}
		
		public void setMySpeed( String mySpeed ) {
			MySpeed = mySpeed;
		}
		
		/**
		 * Uses this. because the parameter name PKUser is the same as the field name.
		 */
		public void setPKUser( OtherData PKUser ) {
			this.PKUser = PKUser;
		}
		
		public void setResult( String result ) {
			Result = result;
		}
		
		public void setTaskFinished( String taskFinished ) {
			TaskFinished = taskFinished;
		}
		
		public void setTimes( String times ) {
			Times = times;
		}


		/**
		 * Level and UserID here describe the other user and are separate from contentData's own
		 * Level. Each OtherData refers to an enclosing contentData.
		 */
		public class OtherData{
			/** 显示他人头像 */
			@Expose
			private String Icon;
			/** 显示他人等级 */
			@Expose
			private String Level;
			/** 他人挥拍速度 */
			@Expose
			private String Speed;
			/** 他人账号 */
			@Expose
			private String UserID;
			/** 他人名字 */
			@Expose
			private String UserName;
			
			public String getIcon() {
				return Icon;
			}
			
			public String getLevel() {
				return Level;
			}
			
			public String getSpeed() {
				return Speed;
			}
			
			public String getUserID() {
				return UserID;
			}
			
			public String getUserName() {
				return UserName;
			}
			
			public void setIcon( String icon ) {
				Icon = icon;
			}
			
			public void setLevel( String level ) {
				Level = level;
			}
			
			public void setSpeed( String speed ) {
				Speed = speed;
			}
			
			public void setUserID( String userID ) {
				UserID = userID;
			}
			
			public void setUserName( String userName ) {
				UserName = userName;
			}

			
		}
	}
	
}
