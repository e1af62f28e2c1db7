/*
 * Holds one service-time record made of a date, an activity name, a weekday and a duration. It
 * keeps them all as strings with no parsing or checks, and it only has fields and accessors. It is
 * Serializable so it can be passed around as one object.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

/**
 * 服务时长数据
 */
public class ServiceTimeBean implements Serializable{

	private static final long serialVersionUID = 2524905547770893710L;

	String serviceDate; // 服务日期

	String activiyName;// 活动名称

	String weekCycle;// 星期几

	String serviceTimeLength;// 时长

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getActiviyName() {
		return activiyName;
	}

	public void setActiviyName(String activiyName) {
		this.activiyName = activiyName;
	}

	public String getWeekCycle() {
		return weekCycle;
	}

	public void setWeekCycle(String weekCycle) {
		this.weekCycle = weekCycle;
	}

	public String getServiceTimeLength() {
		return serviceTimeLength;
	}

	public void setServiceTimeLength(String serviceTimeLength) {
		this.serviceTimeLength = serviceTimeLength;
	}
}
