/*
 * Two int constants distinguish text messages (0) from image messages (1).
 */
package com.zalriro.actofit.model;

/**
 * 文件描述：常量
 */
public class FinalVar {
	public static final int MSG_TEXT = 0;
	public static final int MSG_IMAGE = 1;

}
