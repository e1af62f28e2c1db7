/*
 * Holds one home banner entry: an image URL, a picType choosing what the banner leads to, and the
 * activity details shown with it. The fields are package-private with no setters, so outside this
 * package the bean is read only.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the banner bean@
//****************************************************************************************************
public class BannerBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = 5190237816452940173L;
	/**
	 * 图片地址
	 */
	String imgurl;
	/**
	 * 图片类型 1:无标签 2:活动详情 3:活动列表 4:自定义活动
	 */
	int picType;
	/**
	 * 活动id
	 */
	String activityId;
	/**
	 * 活动名称
	 */
	String activityTitle;
	/**
	 * 活动时间
	 */
	String activityTime;
	/**
	 * 活动地址
	 */
	String activityAdd;
	/**
	 * 活动介绍
	 */
	String activityDesc;
	/**
	 * 主办单位
	 */
	String activityUnit;

	public String getImgurl() {
		return imgurl;
	}

	/**
	 * Returns the raw code. The meanings listed on the field (1 to 4) are not checked here, and
	 * any other value passes through.
	 */
	public int getPicType() {
		return picType;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public String getActivityAdd() {
		return activityAdd;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public String getActivityUnit() {
		return activityUnit;
	}

}
