/*
 * Keeps small pieces of app state in the default SharedPreferences of the given Context: login
 * flags and counters, the signed-in user's profile, saved positions for recording choices, last
 * known coordinates, update flags, third-party login details and push ids. Every method is static
 * and gets the preferences afresh from the Context, so callers hold no instance and every
 * component sees the same values. Each setter writes through an Editor and commit, so the value is
 * stored when the call returns. setUserAccountInfo fills the profile that getUserAccountInfo
 * rebuilds and getIsLogined tests, and LoginOut blanks that profile and removes the ShareSDK
 * accounts.
 */
package com.welmetor.ksvolunteer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.welmetor.ksvolunteer.bean.UserBean;

/**
 * Holds no state beyond key constants; every value lives in the preferences file and is read back
 * on each call.
 */
public class SharedPrefUtil {

	/**
	 * Keys for the public get and set pairs below; a few other keys, such as "AnonymityUmbrella",
	 * "userType" and "umbPlaceId", are written as literals inside the methods.
	 */
	public static final String MY_NOW_LATITUDE = "my_now_latitude";
	public static final String MY_NOW_LONGITUDE = "my_now_longitude";
	public static final String RECORD_SERVICE_PROJECT_ID = "record_service_project_id";
	public static final String RECORD_TIME_AREA_ID = "record_time_area_id";
	public static final String RECORD_RECORD_REGIST_CHOICE_TEAM_ID = "record_record_regist_choice_team_id";
	public static final String IS_MUST_UPDATE_APP = "is_must_update_app";
	public static final String IS_NEED_NOTI_UPDATE_APP = "is_need_noti_update_app";
	public static final String SERVICE_TIME = "service_time";
	public static final String SIGN_COUNT = "sign_count";
	public static final String IS_INITDATA = "is_initdata";
	public static final String IS_FIRST_LOGIN = "is_first_login";
	public static final String LOGIN_COUNT = "login_count";
	public static final String USER_NICK_NAME = "user_nick_name";
	public static final String USER_REAL_NAME = "user_real_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_GENDER = "user_gender";
	public static final String USER_IDCARD = "user_idcard";
	public static final String USER_PHONE_NUMBER = "user_phone_number";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_ENGLISH_LEVEL = "user_english_level";
	public static final String USER_EDUCATION_LEVEL = "user_education_level";
	public static final String USER_AREA = "user_area";
	public static final String USERS_TEAM = "users_team";
	public static final String USER_PHOTO_URL = "user_photo_url";
	public static final String USER_ID = "user_id";

	public static final String THIRDLOGIN_SINA_USERNAME = "";
	public static final String THIRDLOGIN_SINA_HEADIMAGEURL = "";
	public static final String THIRDLOGIN_SINA_UID = "";
	public static final String THIRDLOGIN_QQ_USERNAME = "";
	public static final String THIRDLOGIN_QQ_HEADIMAGEURL = "";
	public static final String THIRDLOGIN_QQ_UID = "";
	public static final String WEIBO_CONTENT = "weibo_content";

	/**
	 * These push ids are reached only through the getters and setters at the end, and LoginOut
	 * leaves them untouched, so they survive a logout.
	 */
	private static final String BAIDU_USER_ID = "baidu_user_id";
	private static final String BAIDU_CHANNEL_ID = "baidu_channel_id";

	/**
	 * Returns false when the flag was never written, so a fresh install reads as not first login
	 * until setFistLogined stores true.
	 */
	public static boolean isFistLogin(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isFirstLogin = myInfo.getBoolean(IS_FIRST_LOGIN, false);
		return isFirstLogin;
	}

	public static void setFistLogined(Context context, boolean isFirstLogin) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putBoolean(IS_FIRST_LOGIN, isFirstLogin);
		e.commit();
	}

	/**
	 * Login state is derived rather than stored: any non-empty USER_ID counts as logged in.
	 * setUserAccountInfo writes that id and LoginOut writes "", so this returns false after a
	 * logout.
	 */
	public static boolean getIsLogined(Context context){
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uerId = myInfo.getString(USER_ID, "");
		if(TextUtils.isEmpty(uerId))
			return false;
		else
			return true;
	}
	
	/**
	 * Defaults to 0 when unset, and LoginOut writes 0 back, so after logout this matches a fresh
	 * install.
	 */
	public static int getLoginCount(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		int loginCount = myInfo.getInt(LOGIN_COUNT, 0);
		return loginCount;
	}

	public static void setLoginCount(Context context, int loginCount) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(LOGIN_COUNT, loginCount);
		e.commit();
	}

	/**
	 * Stored under a literal key with no constant; returns "" when unset, and LoginOut does not
	 * clear it.
	 */
	public static String getAnonymityUmbrella(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String AnonymityUmbrella = myInfo.getString("AnonymityUmbrella", "");
		return AnonymityUmbrella;
	}

	public static void setAnonymityUmbrella(Context context,
			String anonymityUmbrella) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString("AnonymityUmbrella", anonymityUmbrella);
		e.commit();
	}

	public static int getSignCount(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		int signCount = myInfo.getInt(SIGN_COUNT, 0);
		return signCount;
	}

	public static void setSignCount(Context context, int signCount) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(SIGN_COUNT, signCount);
		e.commit();
	}

	/**
	 * Service time is kept as a string; "" means unset, and LoginOut writes "" back.
	 */
	public static String getServiceTime(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String serviceTime = myInfo.getString(SERVICE_TIME, "");
		return serviceTime;
	}

	public static void setServiceTime(Context context, String serviceTime) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(SERVICE_TIME, serviceTime);
		e.commit();
	}

	/**
	 * The saved positions for service project and time area default to 0, and their clear methods
	 * write that same 0, so a cleared value cannot be told apart from one never set.
	 */
	public static int getRecordServicePojectPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		int recordServicePoject = myInfo.getInt(RECORD_SERVICE_PROJECT_ID, 0);
		return recordServicePoject;
	}

	public static void setRecordServicePojectPosition(Context context,
			int recordServicePojectPosition) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_SERVICE_PROJECT_ID, recordServicePojectPosition);
		e.commit();
	}

	public static void clearRecordServicePojectPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_SERVICE_PROJECT_ID, 0);
		e.commit();
	}

	public static int getRecordTimeAreaPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		int recordTimeAreaId = myInfo.getInt(RECORD_TIME_AREA_ID, 0);
		return recordTimeAreaId;
	}

	public static void setRecordTimeAreaPosition(Context context,
			int recordTimeAreaId) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_TIME_AREA_ID, recordTimeAreaId);
		e.commit();
	}

	public static void clearRecordTimeAreaPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_TIME_AREA_ID, 0);
		e.commit();
	}

	/**
	 * Unlike the other two positions, the team choice defaults to -1 and its clear method writes
	 * -1, so -1 rather than 0 marks that no choice is saved.
	 */
	public static int getRecordRegistChoiceTeamPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		int RecordRegistChoiceTeamPosition = myInfo.getInt(
				RECORD_RECORD_REGIST_CHOICE_TEAM_ID, -1);
		return RecordRegistChoiceTeamPosition;
	}

	public static void setRecordRegistChoiceTeamPosition(Context context,
			int RecordRegistChoiceTeamPosition) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_RECORD_REGIST_CHOICE_TEAM_ID,
				RecordRegistChoiceTeamPosition);
		e.commit();
	}

	public static void clearRecordRegistChoiceTeamPosition(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putInt(RECORD_RECORD_REGIST_CHOICE_TEAM_ID, -1);
		e.commit();
	}

	/**
	 * Returns {latitude, longitude}; with nothing stored both are 0.0. The floats widen back to
	 * double but keep only float precision.
	 */
	public static double[] getMylatLong(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		double[] mylatLongD = { myInfo.getFloat(MY_NOW_LATITUDE, 0),
				myInfo.getFloat(MY_NOW_LONGITUDE, 0) };
		return mylatLongD;
	}

	public static void setMylatLong(Context context, double latitude,
			double longitude) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		// SharedPreferences has no double type, so coordinates are narrowed to float, keeping
		// about seven significant digits: 31.2304567 reads back as roughly 31.230457.
		e.putFloat(MY_NOW_LATITUDE, (float) latitude);
		e.putFloat(MY_NOW_LONGITUDE, (float) longitude);
		e.commit();
	}

	/**
	 * Both update flags default to false, so nothing forces or suggests an update until a setter
	 * stores true; LoginOut leaves them as they are.
	 */
	public static boolean getIsMustUpdateApp(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isMustUpdateApp = myInfo.getBoolean(IS_MUST_UPDATE_APP, false);
		return isMustUpdateApp;
	}

	public static void setIsMustUpdateApp(Context context,
			boolean is_must_update_app) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putBoolean(IS_MUST_UPDATE_APP, is_must_update_app);
		e.commit();
	}

	public static boolean getIsNeedNotiUpdateApp(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isNeedNotiUpdateApp = myInfo.getBoolean(IS_NEED_NOTI_UPDATE_APP, false);
		return isNeedNotiUpdateApp;
	}

	public static void setIsNeedNotiUpdateApp(Context context,
			boolean isNeedNotiUpdateApp) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putBoolean(IS_NEED_NOTI_UPDATE_APP, isNeedNotiUpdateApp);
		e.commit();
	}
	/**
	 * 设置快捷登录用户的相关信息
	 * @param context
	 * @param userBean
	 */
	public static void setUserAccountInfo(Context context, UserBean userBean) {
		// All fields go into one Editor and one commit, so the profile is written as a unit rather
		// than field by field.
		SharedPreferences myInfo = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(USER_NICK_NAME, userBean.getUserNickName());
		e.putString(USER_REAL_NAME, userBean.getUserRealName());
		// Removing the key means getUserAccountInfo later falls back to its "" default for the
		// password.
		e.remove(USER_PASSWORD);// 密码不存到本机
		e.putInt(USER_GENDER, userBean.getUserGender());
		e.putString(USER_IDCARD, userBean.getUserIdCard());
		e.putString(USER_PHONE_NUMBER, userBean.getUserPhoneNumber());
		e.putString(USER_EMAIL, userBean.getUserEmail());
		e.putString(USER_ENGLISH_LEVEL, userBean.getUserEnglishLevel());
		e.putString(USER_EDUCATION_LEVEL, userBean.getUserEducationLevel());
		e.putString(USER_AREA, userBean.getUserArea());
		e.putString(USERS_TEAM, userBean.getUsersTeam());
		e.putString(USER_PHOTO_URL, userBean.getUserPhotoUrl());
		// getIsLogined tests this id, so storing an empty id here leaves the app reporting that no
		// one is logged in.
		e.putString(USER_ID, userBean.getUserId());
		e.putString("userType", userBean.getUserType());
		e.putString("umbPlaceId", userBean.getUmbPlaceId());
		
		e.commit();
	}

	public static UserBean getUserAccountInfo(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Values are passed by position, so their order must match the UserBean constructor's
		// parameters. Defaults agree with what LoginOut writes, gender 1 and empty strings, except
		// userType, whose default is "0".
		UserBean userBean = new UserBean(myInfo.getString(USER_NICK_NAME, ""),
				myInfo.getString(USER_REAL_NAME, ""),
				myInfo.getString(USER_PASSWORD, ""),
				myInfo.getInt(USER_GENDER, 1),
				myInfo.getString(USER_IDCARD, ""), myInfo.getString(
						USER_PHONE_NUMBER, ""), myInfo.getString(USER_EMAIL,
						""), myInfo.getString(USER_ENGLISH_LEVEL, ""), myInfo
						.getString(USER_EDUCATION_LEVEL, "")

				, myInfo.getString(USER_AREA, ""), myInfo.getString(USERS_TEAM,
						""), myInfo.getString(USER_PHOTO_URL, ""), myInfo
						.getString(USER_ID, ""), myInfo.getString("userType", "0"), myInfo
						.getString("umbPlaceId", ""));
		return userBean;
	}

	/**
	 * Resets the profile, counters, service time, Weibo content and login strings, but keeps the
	 * first-login flag, recording positions, coordinates, update flags, Baidu ids and the
	 * AnonymityUmbrella value.
	 */
	public static void LoginOut(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(USER_NICK_NAME, "");
		e.putString(USER_REAL_NAME, "");
		e.putString(USER_PASSWORD, "");
		// Gender goes back to 1, the same default getUserAccountInfo uses when the key is missing.
		e.putInt(USER_GENDER, 1);
		e.putString(USER_IDCARD, "");
		e.putString(USER_PHONE_NUMBER, "");
		e.putString(USER_EMAIL, "");
		e.putString(USER_ENGLISH_LEVEL, "");
		e.putString(USER_EDUCATION_LEVEL, "");
		e.putString(USER_AREA, "");
		e.putString(USERS_TEAM, "");
		e.putString(USER_PHOTO_URL, "");
		e.putString(USER_ID, "");
		// Counters and service time are reset together with the profile, so the next login starts
		// from 0 and "".
		e.putInt(LOGIN_COUNT, 0);
		e.putString(SERVICE_TIME, "");
		e.putInt(SIGN_COUNT, 0);

		// The QQ and Sina slots are blanked here too, so their getters return "" after logout.
		e.putString(THIRDLOGIN_SINA_USERNAME, "");
		e.putString(THIRDLOGIN_SINA_HEADIMAGEURL, "");
		e.putString(THIRDLOGIN_SINA_UID, "");
		e.putString(THIRDLOGIN_QQ_USERNAME, "");
		e.putString(THIRDLOGIN_QQ_HEADIMAGEURL, "");
		e.putString(THIRDLOGIN_QQ_UID, "");
		e.putString(WEIBO_CONTENT, "");
		// Writing "" keeps the key present, so after logout getUserAccountInfo returns "" for
		// userType rather than its "0" default.
		e.putString("userType", "");
		e.putString("umbPlaceId", "");
		
		e.commit();
		
		// The ShareSDK accounts are removed only after the commit, so the local profile is already
		// blank even if this step throws.
		Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
		Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		qzone.removeAccount();
		sinaWeibo.removeAccount();

	}

	/**
	 * QQ login details are plain string slots read with a "" default; the setters store whatever
	 * they are given.
	 */
	public static String getQQUid(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String qQUid = myInfo.getString(THIRDLOGIN_QQ_UID, "");
		return qQUid;
	}

	public static void setQQUid(Context context, String qQUid) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_QQ_UID, qQUid);
		e.commit();
	}

	public static String getQQNickName(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String user_nickname = myInfo.getString(THIRDLOGIN_QQ_USERNAME, "");
		return user_nickname;
	}

	public static void setQQNickName(Context context, String user_nickname) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_QQ_USERNAME, user_nickname);
		e.commit();
	}

	public static String getQQHeadImage(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String headImage = myInfo.getString(THIRDLOGIN_QQ_HEADIMAGEURL, "");
		return headImage;
	}

	public static void setQQHeadImage(Context context, String headimage) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_QQ_HEADIMAGEURL, headimage);
		e.commit();
	}

	/**
	 * Sina values follow the same pattern as the QQ ones and read as "" when unset.
	 */
	public static String getSinaUid(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String sinaUid = myInfo.getString(THIRDLOGIN_SINA_UID, "");
		return sinaUid;
	}

	public static void setSinaUid(Context context, String uid) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_SINA_UID, uid);
		e.commit();
	}

	public static String getSinaNickName(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String user_nickname = myInfo
				.getString(THIRDLOGIN_SINA_USERNAME, "");
		return user_nickname;
	}

	public static void setSinaNickName(Context context, String user_nickname) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_SINA_USERNAME, user_nickname);
		e.commit();
	}

	public static void setSinaHeadImage(Context context, String headimage) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(THIRDLOGIN_SINA_HEADIMAGEURL, headimage);
		e.commit();
	}

	public static String getSinaHeadImage(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String headImage = myInfo.getString(THIRDLOGIN_SINA_HEADIMAGEURL,
				"");
		return headImage;
	}

	/**
	 * Stores the last Weibo text so that isSameWeiboContent can compare the next text against it.
	 */
	public static void setWeiboContent(Context context, String weiboContent) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(WEIBO_CONTENT, weiboContent);
		e.commit();
	}

	/**
	 * Compares the stored text with equals; with nothing stored the old value is "", so only ""
	 * matches, and a null argument always gives false.
	 */
	public static boolean isSameWeiboContent(Context context, String weiboContent) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String weiboContentOld = myInfo.getString(WEIBO_CONTENT,
		"");
		if (weiboContentOld.equals(weiboContent)) {
			return true;
		}else
			return false;
	}

	/**
	 * Returns "" until setBaiduUserId has run.
	 */
	public static String getBaiduUserId(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String userId = myInfo.getString(BAIDU_USER_ID, "");
		return userId;
	}

	public static void setBaiduUserId(Context context, String userId) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(BAIDU_USER_ID, userId);
		e.commit();
	}

	/**
	 * Returns "" until setBaiduChannelId has run; like the user id, it is kept across logouts.
	 */
	public static String getBaiduChannelId(Context context) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		String channelId = myInfo.getString(BAIDU_CHANNEL_ID, "");
		return channelId;
	}

	public static void setBaiduChannelId(Context context, String channelId) {
		SharedPreferences myInfo = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = myInfo.edit();
		e.putString(BAIDU_CHANNEL_ID, channelId);
		e.commit();
	}

}
