package com.zalriro.actofit.beans;

/**
 * One like of a post. No member of it is read.
 */
public class LikeData {
}
