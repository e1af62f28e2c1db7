/*
 * Read-only holder for one public benefit news item: a title, a publish time string and HTML
 * content. The fields are package-private with getters only, so only code in this package sets
 * them.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the public benefit news bean@
//****************************************************************************************************
public class PublicBenefitNewsBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -6023411850972641735L;
	/**
	 * 标题
	 */
	String title;
	/**
	 * 发布时间 yyyy-MM-dd HH:mm:ss
	 */
	String time;
	/**
	 * 内容（html）
	 */
	String content;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Returns the HTML as stored, not rendered.
	 */
	public String getContent() {
		return content;
	}

}
