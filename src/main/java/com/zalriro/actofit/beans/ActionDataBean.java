package com.zalriro.actofit.beans;

/**
 * One action of an ActionSettingBean group. No member of it is read.
 */
public class ActionDataBean {
}
