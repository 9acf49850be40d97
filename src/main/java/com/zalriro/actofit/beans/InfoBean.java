package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * Plain reply: ret holds the status and errDesc a text (a message, or a URL or token on success).
 */
public class InfoBean {
	@Expose
	public String ret;
	@Expose
	public String errDesc;
}
