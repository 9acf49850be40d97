/*
 * One image's id, two paths, selected flag and long date. Because it is Serializable, it can be
 * put in a Bundle.
 */
package com.zalriro.actofit.model;

import java.io.Serializable;

/**
 * 文件描述：一个图片
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;

	public long date;

}
