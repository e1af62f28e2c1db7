/*
 * Holds one theme activity: its service type, status, sign-up numbers, time and place,
 * coordinates, contact and insurance flag, plus a list of child activities. It only stores values.
 * The no-argument constructor leaves every field at its default, while the full constructor sets
 * all seventeen fields in one call. Some counts are held as strings and others as ints, so callers
 * convert them as needed. Being Serializable, the object is written as one unit, which also
 * serializes each element of the child list.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeActivityBean implements Serializable{

	private static final long serialVersionUID = -5075529002609570578L;

	/**
	 * Leaves the strings and the child list null and the numbers at zero, for callers that fill
	 * the bean through setters.
	 */
	public ThemeActivityBean(){
		
	}
	
	/**
	 * The arguments follow the field order below, and several neighbouring ones share a type (the
	 * String runs, the two doubles, the ints). Swapping two of them therefore compiles without any
	 * error.
	 */
	public ThemeActivityBean(String activityId, int serviceType, int status,
			String remainderNum, String activityName,
			String activityStartEndTime, String activityAddress,
			double longitude, double latitude, String projectType,
			String aplayedNum, int likesCount, String constantName,
			String constantPhoneNum, int isInsurance, String aplayConditions,
			ArrayList<ChildActivityBean> singleActivityBeanList) {
		super();
		this.activityId = activityId;
		this.serviceType = serviceType;
		this.status = status;
		this.remainderNum = remainderNum;
		this.activityName = activityName;
		this.activityStartEndTime = activityStartEndTime;
		this.activityAddress = activityAddress;
		this.longitude = longitude;
		this.latitude = latitude;
		this.projectType = projectType;
		this.aplayedNum = aplayedNum;
		this.likesCount = likesCount;
		this.constantName = constantName;
		this.constantPhoneNum = constantPhoneNum;
		this.isInsurance = isInsurance;
		this.aplayConditions = aplayConditions;
		// Stores the caller's list reference, not a copy, so later changes to that list show
		// through this bean.
		this.singleActivityBeanList = singleActivityBeanList;
	}



	String activityId;// 活动id
	int serviceType;// 服务类型
	int status;// 状态
	/**
	 * Held as text like aplayedNum, so any arithmetic on these counts needs parsing first.
	 */
	String remainderNum;// 剩余几人
	String activityName;// 活动名称
	String activityStartEndTime;// 活动起止时间
	String activityAddress;// 活动地点
	/**
	 * Both coordinates default to zero when unset, which is still a valid position.
	 */
	double longitude;// 经度
	double latitude;// 纬度
	String projectType;// 项目类型
	String aplayedNum;// 已报名多少人
	int likesCount;// 点赞次数
	String constantName;// 联系人名字
	String constantPhoneNum;// 联系人电话
	int isInsurance;// 是否有保险
	String aplayConditions;// 报名条件
	ArrayList<ChildActivityBean> singleActivityBeanList = null;// 子活动

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemainderNum() {
		return remainderNum;
	}

	public void setRemainderNum(String remainderNum) {
		this.remainderNum = remainderNum;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityStartEndTime() {
		return activityStartEndTime;
	}

	public void setActivityStartEndTime(String activityStartEndTime) {
		this.activityStartEndTime = activityStartEndTime;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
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

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getAplayedNum() {
		return aplayedNum;
	}

	public void setAplayedNum(String aplayedNum) {
		this.aplayedNum = aplayedNum;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public String getConstantName() {
		return constantName;
	}

	public void setConstantName(String constantName) {
		this.constantName = constantName;
	}

	public String getConstantPhoneNum() {
		return constantPhoneNum;
	}

	public void setConstantPhoneNum(String constantPhoneNum) {
		this.constantPhoneNum = constantPhoneNum;
	}

	public int getIsInsurance() {
		return isInsurance;
	}

	public void setIsInsurance(int isInsurance) {
		this.isInsurance = isInsurance;
	}

	public String getAplayConditions() {
		return aplayConditions;
	}

	public void setAplayConditions(String aplayConditions) {
		this.aplayConditions = aplayConditions;
	}

	/**
	 * Returns the stored list itself, so callers share it with this bean, and it is null unless
	 * one was set.
	 */
	public ArrayList<ChildActivityBean> getSingleActivityBeanList() {
		return singleActivityBeanList;
	}

	public void setSingleActivityBeanList(
			ArrayList<ChildActivityBean> singleActivityBeanList) {
		this.singleActivityBeanList = singleActivityBeanList;
	}

	@Override
	public String toString() {
		// Appends the child list through the list's own toString, so the output grows with the
		// number of child activities.
		return "ThemeActivityBean [activityId=" + activityId + ", serviceType="
				+ serviceType + ", status=" + status + ", remainderNum="
				+ remainderNum + ", activityName=" + activityName
				+ ", activityStartEndTime=" + activityStartEndTime
				+ ", activityAddress=" + activityAddress + ", longitude="
				+ longitude + ", latitude=" + latitude + ", projectType="
				+ projectType + ", aplayedNum=" + aplayedNum + ", likesCount="
				+ likesCount + ", constantName=" + constantName
				+ ", constantPhoneNum=" + constantPhoneNum + ", isInsurance="
				+ isInsurance + ", aplayConditions=" + aplayConditions
				+ ", singleActivityBeanList=" + singleActivityBeanList + "]";
	}
	
	
}
