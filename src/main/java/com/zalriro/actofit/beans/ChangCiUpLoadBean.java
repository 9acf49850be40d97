/*
 * Public string fields for one session upload, from StartTime and Duration to the scores. Nothing
 * here converts or checks them.
 */
package com.zalriro.actofit.beans;

public class ChangCiUpLoadBean {
	public String Duration;
	public String Reaction;
	public String Style;
	public String BattingTimes;
	public String Explosive;
	public String Confrontation;
	public String MaxSpeed;
	public String Endurance;
	public String ComplexScore;
	public String StartTime; 
	
	
}
