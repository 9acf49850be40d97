/*
 * Holds a date with a total and a current index as ints, both of which default to 0.
 */
package com.zalriro.actofit.beans;

public class DetailFlagBean {
		public String date;
		public int total;
		public int curentIndex;
}
