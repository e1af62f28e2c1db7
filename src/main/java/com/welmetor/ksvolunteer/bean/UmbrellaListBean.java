/*
 * Holds one umbrella lending record as strings: a type, the phone number, lending and return times
 * and places, and an umbId. It repeats the three fields of UmbrellaBean rather than extending it,
 * so code that moves data between the two copies those fields one by one.
 */
package com.welmetor.ksvolunteer.bean;

import java.io.Serializable;

public class UmbrellaListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	/*
	 * 雨伞借出的电话
	 */
	private String phone;

	/***
	 * 伞的借出时间
	 */
	private String lendTime;
	/***
	 * 伞的归还时间
	 */
	private String repayTime;
	/***
	 * 雨伞借出地址
	 */
	private String lendPlace;
	/***
	 * 雨伞归还地址
	 */
	private String repayPlace;
	
	/***
	 * 借伞Id
	 */
	private String umbId;

	public String getUmbId() {
		return umbId;
	}

	public void setUmbId(String umbId) {
		this.umbId = umbId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLendTime() {
		return lendTime;
	}

	public void setLendTime(String lendTime) {
		this.lendTime = lendTime;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public void setRepayTime(String repayTime) {
		this.repayTime = repayTime;
	}

	public String getLendPlace() {
		return lendPlace;
	}

	public void setLendPlace(String lendPlace) {
		this.lendPlace = lendPlace;
	}

	public String getRepayPlace() {
		return repayPlace;
	}

	public void setRepayPlace(String repayPlace) {
		this.repayPlace = repayPlace;
	}

}
