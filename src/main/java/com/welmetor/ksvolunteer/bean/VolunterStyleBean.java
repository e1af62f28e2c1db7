/*
 * Holds one volunteer-style entry as four strings: image address, title, publish time text and
 * HTML content, each exposed by a getter. It is Serializable with a fixed serialVersionUID, so
 * instances can go through Java serialization.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

//****************************************************************************************************
//@class description the volunteer style bean@
//****************************************************************************************************
public class VolunterStyleBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = 3349817265091522468L;
	/**
	 * 图片地址
	 */
	String imageUrl;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returned exactly as stored; nothing here parses or checks the time text.
	 */
	public String getTime() {
		return time;
	}

	/**
	 * Raw HTML; rendering it is left to the caller.
	 */
	public String getContent() {
		return content;
	}

}
