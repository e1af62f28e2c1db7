/*
 * Mutable holder pairing a route plan's title with its content text; both start as null.
 */
package com.welmetor.ksvolunteer.bean;

/** 路线规划方案 */
public class PlanBean {

	/**
	 * 方案名称
	 */
	private String planTitle;
	/**
	 * 方案内容
	 */
	private String planContent;

	public String getPlanTitle() {
		return planTitle;
	}

	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}

	public String getPlanContent() {
		return planContent;
	}

	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}

}
