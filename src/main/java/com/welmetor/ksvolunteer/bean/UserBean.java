/*
 * Holds a user's profile for Gson, which maps JSON keys such as "username", "realname" and
 * "identityId" onto these fields through @SerializedName. userId, userType and umbPlaceId have no
 * annotation, so their own field names serve as keys. userGender starts at 1, so it stays 1 when
 * neither the JSON nor the caller sets it.
 */
package com.welmetor.ksvolunteer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//****************************************************************************************************
//@class description the user bean@
//****************************************************************************************************
public class UserBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -3207349563825137214L;
	/**
	 * 昵称（用户名）
	 */
	@SerializedName("username")
	String userNickName;
	/**
	 * 真实姓名
	 */
	@SerializedName("realname")
	String userRealName;
	/**
	 * 密码
	 */
	@SerializedName("password")
	String userPassword;
	/**
	 * 性别 1男 0女
	 */
	@SerializedName("gender")
	int userGender = 1;
	/**
	 * 身份证号
	 */
	@SerializedName("identityId")
	String userIdCard;
	/**
	 * 手机号
	 */
	@SerializedName("phone")
	String userPhoneNumber;
	/**
	 * 邮箱
	 */
	@SerializedName("email")
	String userEmail;
	/**
	 * 英语水平编码
	 */
	@SerializedName("englishDegree")
	String userEnglishLevel;
	/**
	 * 文化程度编码
	 */
	@SerializedName("culDegree")
	String userEducationLevel;
	/**
	 * 所在区镇编码
	 */
	@SerializedName("townItem")
	String userArea;
	/**
	 * 志愿者协会编码
	 */
	@SerializedName("departCode")
	String usersTeam;
	/**
	 * 头像地址
	 */
	@SerializedName("userImg")
	String userPhotoUrl;
	/**
	 * 用户id
	 */
	String userId;
	/**
	 * 用户类型 1为借伞管理员
	 */
	String userType;
	/**
	 * 管理员所在的借伞点id
	 */
	String umbPlaceId;

	// ***********************************************
	// @constructor description
	// ***********************************************
	public UserBean() {
		// Gson uses this no-argument constructor when it is present, so field initializers such as
		// userGender = 1 run before any JSON values are written.
		super();
	}

	/**
	 * Sets every field, including the three that have no setters. The gender passed here overrides
	 * the default of 1.
	 */
	public UserBean(String userNickName, String userRealName,
			String userPassword, int userGender, String userIdCard,
			String userPhoneNumber, String userEmail, String userEnglishLevel,
			String userEducationLevel, String userArea, String usersTeam,
			String userPhotoUrl, String userId, String userType,
			String umbPlaceId) {
		super();
		this.userNickName = userNickName;
		this.userRealName = userRealName;
		this.userPassword = userPassword;
		this.userGender = userGender;
		this.userIdCard = userIdCard;
		this.userPhoneNumber = userPhoneNumber;
		this.userEmail = userEmail;
		this.userEnglishLevel = userEnglishLevel;
		this.userEducationLevel = userEducationLevel;
		this.userArea = userArea;
		this.usersTeam = usersTeam;
		this.userPhotoUrl = userPhotoUrl;
		this.userId = userId;
		this.userType = userType;
		this.umbPlaceId = umbPlaceId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * 1 means male and 0 means female. Other values are stored and returned unchecked.
	 */
	public int getUserGender() {
		return userGender;
	}

	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * Holds a code, not display text; the same goes for the education level, area and team.
	 */
	public String getUserEnglishLevel() {
		return userEnglishLevel;
	}

	public void setUserEnglishLevel(String userEnglishLevel) {
		this.userEnglishLevel = userEnglishLevel;
	}

	public String getUserEducationLevel() {
		return userEducationLevel;
	}

	public void setUserEducationLevel(String userEducationLevel) {
		this.userEducationLevel = userEducationLevel;
	}

	public String getUserArea() {
		return userArea;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
	}

	public String getUsersTeam() {
		return usersTeam;
	}

	public void setUsersTeam(String usersTeam) {
		this.usersTeam = usersTeam;
	}

	public String getUserPhotoUrl() {
		// 没有头像时返回空串，调用处直接用equals("")判断
		return userPhotoUrl == null ? "" : userPhotoUrl;
	}

	/**
	 * A null set here still reads back as an empty string from the getter.
	 */
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	/**
	 * userId, userType and umbPlaceId can only be set through the full constructor or parsing,
	 * since they have no setters.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * userType is a string, so compare it with "1".equals(getUserType()) to find a lending-point
	 * manager; that comparison also gives false for null.
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * Null unless the full constructor or the parsed JSON supplied it.
	 */
	public String getUmbPlaceId() {
		return umbPlaceId;
	}

}
