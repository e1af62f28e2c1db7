/*
 * Holds one activity as shown in a list, with no @SerializedName, so each JSON key must match a
 * field name exactly, such as "actTitle" or "actPlace". Its id, title, status and place keys
 * differ from ActivityDetailBean's, so the same JSON fills only the names the two share, such as
 * serviceType and remainderNum. Counts and times are strings; coordinates are doubles that read
 * 0.0 when absent.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the activity list item bean@
//****************************************************************************************************
public class ActivityListItemBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -584803454815889382L;
	/**
	 * 活动id
	 */
	String id;
	/**
	 * 人员社团
	 */
	String serviceType;
	/**
	 * 活动状态
	 */
	String actStatus;
	/**
	 * 剩余人数
	 */
	String remainderNum;
	/**
	 * 活动名称
	 */
	String actTitle;
	/**
	 * 服务时间
	 */
	String activityStartEndTime;
	/**
	 * 服务地点
	 */
	String actPlace;
	/**
	 * 服务项目
	 */
	String servicePro;
	/**
	 * 实际参加人数
	 */
	String actualJoinNum;
	/**
	 * 报名截止时间
	 */
	String applyEndTime;
	/**
	 * 纬度
	 */
	double latitude;
	/**
	 * 经度
	 */
	double longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * The status is kept as the decoded string; no mapping to named states happens here.
	 */
	public String getActStatus() {
		return actStatus;
	}

	public void setActStatus(String actStatus) {
		this.actStatus = actStatus;
	}

	public String getRemainderNum() {
		return remainderNum;
	}

	public void setRemainderNum(String remainderNum) {
		this.remainderNum = remainderNum;
	}

	public String getActTitle() {
		return actTitle;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public String getActivityStartEndTime() {
		return activityStartEndTime;
	}

	public void setActivityStartEndTime(String activityStartEndTime) {
		this.activityStartEndTime = activityStartEndTime;
	}

	public String getActPlace() {
		return actPlace;
	}

	public void setActPlace(String actPlace) {
		this.actPlace = actPlace;
	}

	public String getServicePro() {
		return servicePro;
	}

	public void setServicePro(String servicePro) {
		this.servicePro = servicePro;
	}

	/**
	 * actualJoinNum and remainderNum are separate strings and nothing here keeps them consistent
	 * with each other.
	 */
	public String getActualJoinNum() {
		return actualJoinNum;
	}

	public void setActualJoinNum(String actualJoinNum) {
		this.actualJoinNum = actualJoinNum;
	}

	/**
	 * Keys are matched by name, so the declaration order of latitude and longitude has no effect
	 * on decoding.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * applyEndTime is a string; any deadline comparison needs parsing by the caller.
	 */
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
		// Includes every instance field.
		return "ActivityListItemBean [id=" + id + ", serviceType="
				+ serviceType + ", actStatus=" + actStatus + ", remainderNum="
				+ remainderNum + ", actTitle=" + actTitle
				+ ", activityStartEndTime=" + activityStartEndTime
				+ ", actPlace=" + actPlace + ", servicePro=" + servicePro
				+ ", actualJoinNum=" + actualJoinNum + ", applyEndTime="
				+ applyEndTime + ", latitude=" + latitude + ", longitude="
				+ longitude + "]";
	}

}
