/*
 * Describes one sub-activity inside an ActivityDetailBean: its place, time, coordinates, deadline
 * and head counts, plus an int distance and a boolean isChecked. Fields are filled by name, so
 * keys such as "activitychildId" and "aplayedNum" are used exactly as spelled. distance and
 * isChecked default to 0 and false when never set. Being Serializable lets it travel inside a
 * serialized ActivityDetailBean.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the child activity bean@
//****************************************************************************************************
public class ChildActivityBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -7025516455015043562L;
	/**
	 * 子活动id
	 */
	String activitychildId;
    /**
     * 活动地址
     */
	String activityAddress;
	/**
	 * 子活动时间
	 */
	String activityStartEndTime;
	/**
	 * 经度
	 */
	double longitude;
	/**
	 * 纬度
	 */
	double latitude;
	
	/**
	 * 截止时间
	 */
	String applyEndTime;
	/**
	 * 招募人数
	 */
	String recruitNum;
	/**
	 * 已报人数
	 */
	String aplayedNum;
	/**
	 * 剩余人数
	 */
	String remainderNum;
	/**
	 * 距离
	 */
	int distance;
	/**
	 * 是否被选择
	 */
	boolean isChecked;
	
	public String getActivitychildId() {
		return activitychildId;
	}

	public void setActivitychildId(String activitychildId) {
		this.activitychildId = activitychildId;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getActivityStartEndTime() {
		return activityStartEndTime;
	}

	public void setActivityStartEndTime(String activityStartEndTime) {
		this.activityStartEndTime = activityStartEndTime;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * recruitNum, aplayedNum and remainderNum are separate strings; nothing derives one from the
	 * others, so a caller wanting recruited minus applied must parse and compute it, e.g. "20" and
	 * "15" give 5.
	 */
	public String getRecruitNum() {
		return recruitNum;
	}

	public void setRecruitNum(String recruitNum) {
		this.recruitNum = recruitNum;
	}

	public String getAplayedNum() {
		return aplayedNum;
	}

	public void setAplayedNum(String aplayedNum) {
		this.aplayedNum = aplayedNum;
	}

	public String getRemainderNum() {
		return remainderNum;
	}

	public void setRemainderNum(String remainderNum) {
		this.remainderNum = remainderNum;
	}

	/**
	 * The accessor pair follows boolean bean naming, while the field itself is also named
	 * isChecked, which is the key a name-based decoder uses.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * distance is a whole number; this class fixes no unit for it.
	 */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getApplyEndTime() {
		return applyEndTime;
	}

	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}

	// ***********************************************
	// @method override
	// ***********************************************
	@Override
	public String toString() {
		// Prints all eleven instance fields in declaration order.
		return "ChildActivityBean [activitychildId=" + activitychildId
				+ ", activityAddress=" + activityAddress
				+ ", activityStartEndTime=" + activityStartEndTime
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", applyEndTime=" + applyEndTime + ", recruitNum="
				+ recruitNum + ", aplayedNum=" + aplayedNum + ", remainderNum="
				+ remainderNum + ", distance=" + distance + ", isChecked="
				+ isChecked + "]";
	}

	
}
