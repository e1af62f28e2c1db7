/*
 * Pairs a parent activityId with a childenId and adds a title, a time string and a coordinate pair
 * for one map entry.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the child activity map show bean@
//****************************************************************************************************
public class ChildActivityMapShowBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -6860468956133629374L;
	/**
	 * 活动id
	 */
	String activityId;
	/**
	 * 子活动id
	 */
	String childenId;
	/**
	 * 活动名称
	 */
	String actTitle;
	/**
	 * 活动起止时间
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

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/**
	 * An entry is identified by activityId and childenId together; the class keeps only these id
	 * strings, not a link to a ChildActivityBean object.
	 */
	public String getChildenId() {
		return childenId;
	}

	public void setChildenId(String childenId) {
		this.childenId = childenId;
	}

	public String getActTitle() {
		return actTitle;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	/**
	 * Coordinates are doubles that stay 0.0 until set.
	 */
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

	public String getActivityStartEndTime() {
		return activityStartEndTime;
	}

	public void setActivityStartEndTime(String activityStartEndTime) {
		this.activityStartEndTime = activityStartEndTime;
	}

	// ***********************************************
	// @method override
	// ***********************************************
	@Override
	public String toString() {
		// Prints all six instance fields.
		return "ChildActivityMapShowBean [activityId=" + activityId
				+ ", childenId=" + childenId + ", actTitle=" + actTitle
				+ ", activityStartEndTime=" + activityStartEndTime
				+ ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

}
