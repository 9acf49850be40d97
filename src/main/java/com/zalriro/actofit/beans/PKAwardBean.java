package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * Weekly PK ranking reward: State, this and last week's rank (CurNumber, PreNumber), the
 * progress (Diff) and the sweat Score. All are integer strings.
 */
public class PKAwardBean {
	@Expose
	private String ret;
	@Expose
	private AwardData errDesc;

	public AwardData getErrDesc() {
		return errDesc;
	}

	public class AwardData {
		@Expose
		private String State;
		@Expose
		private String CurNumber;
		@Expose
		private String PreNumber;
		@Expose
		private String Diff;
		@Expose
		private String Score;

		public String getState() {
			return State;
		}

		public String getCurNumber() {
			return CurNumber;
		}

		public String getPreNumber() {
			return PreNumber;
		}

		public String getDiff() {
			return Diff;
		}

		public String getScore() {
			return Score;
		}
	}
}
