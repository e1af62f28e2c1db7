package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the child activity which the user joined and is going on now@
//****************************************************************************************************
public class ChildActivityJoinedNowBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = 7716023847259301846L;
	/**
	 * 活动名称
	 */
	String title;
	/**
	 * 活动地址
	 */
	String place;
	/**
	 * 联系人
	 */
	String contacts;
	/**
	 * 联系电话
	 */
	String phone;
	/**
	 * 开始时间 yyyy-MM-dd HH:mm:ss
	 */
	String startTime;
	/**
	 * 结束时间 yyyy-MM-dd HH:mm:ss
	 */
	String endTime;
	/**
	 * 活动id
	 */
	String activityId;
	/**
	 * 子活动id
	 */
	String activityChildId;

	public String getTitle() {
		return title;
	}

	public String getPlace() {
		return place;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityChildId() {
		return activityChildId;
	}

}
