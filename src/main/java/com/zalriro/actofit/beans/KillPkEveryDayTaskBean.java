package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * The user's PK level and sweat score with today's random task. All numbers arrive as text.
 */
public class KillPkEveryDayTaskBean {
	@Expose
	private String ret;
	@Expose
	private TaskInfo errDesc;

	public TaskInfo getErrDesc() {
		return errDesc;
	}

	public class TaskInfo {
		@Expose
		private String Score;
		@Expose
		private String Level;
		/** 升级所需总次数 */
		@Expose
		private String LevelUpTotalTimes;
		@Expose
		private String Times;
		/** 当日挥拍次数 */
		@Expose
		private String DateSmashTimes;
		@Expose
		private TaskData TaskData;

		public String getScore() {
			return Score;
		}

		public String getLevel() {
			return Level;
		}

		public String getLevelUpTotalTimes() {
			return LevelUpTotalTimes;
		}

		public String getTimes() {
			return Times;
		}

		public String getDateSmashTimes() {
			return DateSmashTimes;
		}

		public TaskData getTaskData() {
			return TaskData;
		}

		/**
		 * Task is "1".."5", Value its target; State "0" open, "1" done (reward to take), "2" taken.
		 */
		public class TaskData {
			@Expose
			private String Task;
			@Expose
			private String Value;
			@Expose
			private String State;
			@Expose
			private String TaskScore;

			public String getTask() {
				return Task;
			}

			public String getValue() {
				return Value;
			}

			public String getState() {
				return State;
			}

			public String getTaskScore() {
				return TaskScore;
			}
		}
	}
}
