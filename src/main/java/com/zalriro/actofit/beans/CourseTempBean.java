/*
 * Holds one course's display and progress state as strings: category, index, lock flag, resource
 * ID, name, target and completed counts, description, mode, score, grade step and video URL. It
 * has no Gson annotations and is filled either through the twelve-argument constructor or through
 * setters. The lock flag has two readers, getIsLocked and isLocked, and two writers, setIsLocked
 * and setLocked, which act on the same field.
 */
package com.zalriro.actofit.beans;

public class CourseTempBean {

	/** 分类id */
	private String typeId;
	/** 课程索引 */
	private String courseIndex;
	/** 是否锁住 1,锁住,0,为锁 */
	private String isLocked;
	/** 资源id */
	private String resId;
	/** 课程名称 */
	private String courseName;
	/** 目标次数 */
	private String targetNum;
	/** 完成次数 */
	private String completeNum;
	/** 课程描述 */
	private String description;
	/** 课程模式 */
	private String mould;
	/** 课程评分 */
	private String score;

	private String videoUrl;
	// SS,SSS,S,A,B,C,N
	private String stepType;

	/**
	 * Starts as "0" whichever constructor runs, because the field initializer runs before either
	 * constructor body. Only setIsFirst changes it.
	 */
	private String isFirst = "0";

	public CourseTempBean() {
		super();
	}
	
	
	/**
	 * courseIndex comes before typeId here, the reverse of the field order. Swapping the first two
	 * arguments still compiles but stores each value in the other field.
	 */
	public CourseTempBean(String courseIndex, String typeId, String isLocked,
			String resId, String courseName, String targetNum,
			String completeNum, String description, String mould, String score,
			String stepType, String videoUrl) {
		super();
		this.courseIndex = courseIndex;
		this.typeId = typeId;
		this.isLocked = isLocked;
		this.resId = resId;
		this.courseName = courseName;
		this.targetNum = targetNum;
		this.completeNum = completeNum;
		this.description = description;
		this.mould = mould;
		this.score = score;
		this.stepType = stepType;
		this.videoUrl = videoUrl;
	}


	public String getCompleteNum() {
		return completeNum;
	}

	public String getCourseIndex() {
		return courseIndex;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getDescription() {
		return description;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public String getMould() {
		return mould;
	}

	public String getResId() {
		return resId;
	}

	public String getScore() {
		return score;
	}

	public String getStepType() {
		return stepType;
	}

	public String getTargetNum() {
		return targetNum;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * Returns the String flag, not a boolean. Per the field comment, "1" means locked and "0"
	 * means unlocked.
	 */
	public String isLocked() {
		return isLocked;
	}

	public void setCompleteNum(String completeNum) {
		this.completeNum = completeNum;
	}

	public void setCourseIndex(String courseIndex) {
		this.courseIndex = courseIndex;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public void setLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public void setMould(String mould) {
		this.mould = mould;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}

	public void setTargetNum(String targetNum) {
		this.targetNum = targetNum;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Leaves out typeId, mould, score, stepType, videoUrl and isFirst.
	 */
	@Override
	public String toString() {
		return "CourseTempBean{" +
				"courseIndex=" + courseIndex +
				", isLocked=" + isLocked +
				", resId=" + resId +
				", courseName='" + courseName + '\'' +
				", targetNum=" + targetNum +
				", completeNum=" + completeNum +
				", description='" + description + '\'' +
				'}';
	}
}
