/*
 * Holds a filter choice for theme activities: a serviceType, its serviceTypeStr and an optional
 * acStatus, all kept as strings with plain accessors.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

public class ThemeActivityFilterBean implements Serializable{

	private static final long serialVersionUID = -5038789993770436361L;

	String serviceType;
	String serviceTypeStr;
	String acStatus;
	
	/**
	 * All three fields stay null until set.
	 */
	public ThemeActivityFilterBean(){}

	/**
	 * Leaves acStatus null, for filters that select by service type only.
	 */
	public ThemeActivityFilterBean(String serviceType, String serviceTypeStr) {
		super();
		this.serviceType = serviceType;
		this.serviceTypeStr = serviceTypeStr;
	}

	/**
	 * Sets all three fields, for filters that also select by acStatus.
	 */
	public ThemeActivityFilterBean(String serviceType, String serviceTypeStr,
			String acStatus) {
		super();
		this.serviceType = serviceType;
		this.serviceTypeStr = serviceTypeStr;
		this.acStatus = acStatus;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceTypeStr() {
		return serviceTypeStr;
	}

	public void setServiceTypeStr(String serviceTypeStr) {
		this.serviceTypeStr = serviceTypeStr;
	}
	
	public String getAcStatus() {
		return acStatus;
	}

	public void setAcStatus(String acStatus) {
		this.acStatus = acStatus;
	}
	
	
	@Override
	public String toString() {
		return "ThemeActivityFilterBean [serviceType=" + serviceType
				+ ", serviceTypeStr=" + serviceTypeStr + ", acStatus="
				+ acStatus + "]";
	}
	
}
