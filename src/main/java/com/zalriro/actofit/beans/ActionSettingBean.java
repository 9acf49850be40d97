/*
 * Pairs a status string ret with errDesc, a list of Data groups. Each group has a MainID, a Name
 * and a list of ActionDataBean entries.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActionSettingBean {
	public List<Data> errDesc;
	@Expose
	private String ret;

	public class Data {
		private String MainID;
		private String Name;
		/**
		 * Java keeps type and variable names apart, so a field named List can still be declared
		 * with the java.util.List type.
		 */
		private List<ActionDataBean> List;

		
		
		public String getMainID() {
			return MainID;
		}

		public String getName() {
			return Name;
		}

		public List<ActionDataBean> getList() {
			return List;
		}

		public void setMainID(String mainID) {
			MainID = mainID;
		}

		public void setName(String name) {
			Name = name;
		}

		public void setList(List<ActionDataBean> list) {
			List = list;
		}

		

	}
}
