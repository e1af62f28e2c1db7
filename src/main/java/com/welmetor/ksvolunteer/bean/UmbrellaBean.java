/*
 * Holds one umbrella loan as three strings, namely the phone number, the lending place and the
 * lending time, with plain accessors and no checks.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

public class UmbrellaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;// 电话
	/***
	 * 雨伞借出地址
	 */
	private String lendPlace;
	/***
	 * 伞的借出时间
	 */
	private String lendTime;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLendTime() {
		return lendTime;
	}

	public void setLendTime(String lendTime) {
		this.lendTime = lendTime;
	}

	public String getLendPlace() {
		return lendPlace;
	}

	public void setLendPlace(String lendPlace) {
		this.lendPlace = lendPlace;
	}

}
