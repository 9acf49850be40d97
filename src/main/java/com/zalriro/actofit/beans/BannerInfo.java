/*
 * Plain banner record with an ID, icon, title and description, all public strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class BannerInfo {
	@Expose
	public String BannerID;
	@Expose
	public String Icon;
	@Expose
	public String Describe;
	@Expose
	public String Title;
}
