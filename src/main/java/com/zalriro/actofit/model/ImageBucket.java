/*
 * Groups one named bucket's ImageItem list with a count and a selected flag.
 */
package com.zalriro.actofit.model;

import java.util.List;

/**
 * 文件描述：一个文件夹里面的图片列表
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean selected = false;
}
