/*
 * Holds the detail of one activity as decoded by Gson, together with a list of ChildActivityBean
 * entries. Fields are matched to JSON keys by name, except childActivityBeanList, which
 * @SerializedName reads from the key "activityList". Counts such as remainderNum and likesCount
 * are stored as strings, while coordinates are doubles. The class is Serializable, and so is
 * ChildActivityBean, so Java serialization writes the child list along with the rest.
 */
package com.welmetor.ksvolunteer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

//****************************************************************************************************
//@class description the activity detail bean@
//****************************************************************************************************
public class ActivityDetailBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = 2775510302450814342L;
	/**
	 * 活动id
	 */
	String activityId;
	/**
	 * 人员社团
	 */
	String serviceType;
	/**
	 * 活动状态
	 */
	String status;
	/**
	 * 剩余人数
	 */
	String remainderNum;
	/**
	 * 活动名称
	 */
	String activityName;
	/**
	 * 活动时间
	 */
	String activityStartEndTime;
	/**
	 * 活动地址
	 */
	String activityAddress;
	/**
	 * 经度
	 */
	double longitude;
	/**
	 * 纬度
	 */
	double latitude;
	/**
	 * 项目类型
	 */
	String projectType;
	/**
	 * 喜欢的人数
	 */
	String likesCount;
	/**
	 * 是否喜欢
	 */
	String likestate="0";
	/**
	 * 联系人名字
	 */
	String constantName;
	/**
	 * 联系电话
	 */
	String constantPhoneNum;
	/**
	 * 是否有保险
	 */
	String isInsurance;
	/**
	 * 报名条件
	 */
	String aplayConditions;
	/**
	 * 子活动集合
	 */
	@SerializedName("activityList")
	ArrayList<ChildActivityBean>childActivityBeanList;
	
	/**
	 * Each accessor reads or writes one field with no checks or conversion; a key absent from the
	 * JSON leaves its string field null.
	 */
	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * remainderNum is text, so comparisons must be made on parsed numbers; as strings, "10" sorts
	 * before "9".
	 */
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

	/**
	 * An absent coordinate reads as 0.0, which cannot be told apart from a real zero value.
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

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	/**
	 * The count is the raw decoded string, e.g. "12", and needs Integer.parseInt or similar before
	 * any arithmetic.
	 */
	public String getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(String likesCount) {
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

	public String getIsInsurance() {
		return isInsurance;
	}

	public void setIsInsurance(String isInsurance) {
		this.isInsurance = isInsurance;
	}

	public String getAplayConditions() {
		return aplayConditions;
	}

	public void setAplayConditions(String aplayConditions) {
		this.aplayConditions = aplayConditions;
	}

	/**
	 * likestate starts as "0" from its field initializer; Gson builds the bean through its
	 * no-argument constructor, so that value stays when the JSON lacks the key.
	 */
	public String getLikestate() {
		return likestate;
	}

	public void setLikestate(String likestate) {
		this.likestate = likestate;
	}

	/**
	 * Null when the JSON had no "activityList" key; the setter keeps the very list it is given.
	 */
	public ArrayList<ChildActivityBean> getChildActivityBeanList() {
		return childActivityBeanList;
	}

	public void setChildActivityBeanList(
			ArrayList<ChildActivityBean> childActivityBeanList) {
		this.childActivityBeanList = childActivityBeanList;
	}

	
	// ***********************************************
	// @method override
	// ***********************************************
	@Override
	public String toString() {
		// Lists every instance field except likestate; the child list prints through ArrayList's
		// toString, which calls each ChildActivityBean's toString.
		return "ActivityDetailBean [activityId=" + activityId
				+ ", serviceType=" + serviceType + ", status=" + status
				+ ", remainderNum=" + remainderNum + ", activityName="
				+ activityName + ", activityStartEndTime="
				+ activityStartEndTime + ", activityAddress="
				+ activityAddress + ", longitude=" + longitude + ", latitude="
				+ latitude + ", projectType=" + projectType + ", likesCount="
				+ likesCount + ", constantName=" + constantName
				+ ", constantPhoneNum=" + constantPhoneNum + ", isInsurance="
				+ isInsurance + ", aplayConditions=" + aplayConditions
				+ ", childActivityBeanList=" + childActivityBeanList + "]";
	}
	
	
}
