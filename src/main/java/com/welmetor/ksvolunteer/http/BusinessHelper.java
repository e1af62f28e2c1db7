/*
 * Sends the app's requests to its HTTP endpoints, one static method per endpoint, with no state
 * shared between calls. Each method copies its arguments into a JSONObject and serializes it. It
 * puts that string under a single form parameter named "json" and passes it to HttpClient.post
 * with a relative path from HttpConfig and the caller's JsonHttpResponseHandler, which receives
 * the outcome because the methods return nothing. If building the JSON throws, the exception is
 * printed and no request is sent. getBannerData differs by using GET with no parameters, and
 * getUpDateData can attach a file next to the JSON field.
 */
package com.welmetor.ksvolunteer.http;

import android.text.TextUtils;

import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.http.asynchttpclient.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网路请求帮助类
 * 
 * 
 */
public class BusinessHelper {

	/**
	 * 章节数据
	 * 
	 * @param responseJson
	 * @param bookSeq
	 * @param chapterTtile
	 * @param pageNum
	 * @param pageSize
	 */
	public static void getChapterListData(
			JsonHttpResponseHandler responseJson, Long bookSeq,
			String chapterTtile, Integer pageNum, Integer pageSize) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The argument goes through String.valueOf before the emptiness test, so the test
			// works on its text form, not on the raw object.
			if (!TextUtils.isEmpty(String.valueOf(bookSeq)))
				jsonbj.put("bookSeq", bookSeq);
			if (!TextUtils.isEmpty(String.valueOf(chapterTtile)))
				jsonbj.put("chapterTtile", chapterTtile);
			// JSONObject.put with a null value removes the key, so a null pageNum or pageSize
			// leaves that key out of the request rather than sending a JSON null.
			jsonbj.put("pageNum", pageNum);
			jsonbj.put("pageSize", pageSize);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			// The whole payload travels as one form field named "json" rather than as separate
			// parameters; every POST helper below uses the same field name.
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.BOOK_CHAPTER_LIST_URL, params,
					responseJson);
		} catch (JSONException e) {
			// On a JSONException only the stack trace is printed; HttpClient.post is not reached,
			// so the handler gets no call from this method.
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param response
	 */
	public static void getInitData(JsonHttpResponseHandler response) {
		// No try block is needed because nothing here calls put; the empty object serializes to
		// "{}", so the request still carries a json field.
		JSONObject jsonbj = new JSONObject();
		String jsonStr = jsonbj.toString();
		RequestParams params = new RequestParams();
		params.put("json", jsonStr);
		HttpClient.post(HttpConfig.INIT_DATA, params, response);
	}

	/**
	 * 用户注册
	 * 
	 * @param response
	 * @param userName
	 * @param realName
	 * @param password
	 * @param gender
	 * @param identityId
	 * @param phone
	 * @param email
	 * @param englishDegree
	 * @param culDegree
	 * @param townItem
	 * @param departCode
	 * @param userImage
	 * @param pushuserid
	 * @param channelid
	 */

	public static void getRegistData(JsonHttpResponseHandler response,
			String userName, String realName, String password, int gender,
			String identityId, String phone, String email,
			String englishDegree, String culDegree, String townItem,
			String departCode, String userImage, String pushuserid,
			String channelid) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The JSON keys are the names sent over the wire and differ from the Java parameter
			// names, e.g. userName goes out as "username" and userImage as "userImg" below.
			jsonbj.put("username", userName);
			jsonbj.put("realname", realName);
			jsonbj.put("password", password);
			// gender is an int, so it is serialized as a JSON number, not a quoted string like the
			// other fields.
			jsonbj.put("gender", gender);
			jsonbj.put("identityId", identityId);
			jsonbj.put("phone", phone);
			jsonbj.put("email", email);
			jsonbj.put("englishDegree", englishDegree);
			jsonbj.put("culDegree", culDegree);
			jsonbj.put("townItem", townItem);
			jsonbj.put("departCode", departCode);
			jsonbj.put("userImg", userImage);
			jsonbj.put("pushuserid", pushuserid);
			jsonbj.put("channelid", channelid);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.USER_REGIST, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 * 
	 * @param response
	 * @param userName
	 * @param password
	 * @param loginType
	 * @param thirdLoginId
	 */
	public static void getLoginData(JsonHttpResponseHandler response,
			String userName, String password, String loginType,
			String thirdLoginId) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("username", userName);
			jsonbj.put("password", password);
			// 0为账号密码登录，1为第三方登录
			jsonbj.put("loginType", loginType);
			// thirdLoginId is sent for both login types; if it is null for a password login, put
			// removes the key and the field is simply absent.
			jsonbj.put("thirdLoginId", thirdLoginId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.USER_LOGIN, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定
	 * 
	 * @param response
	 * @param userId
	 * @param username
	 * @param phone
	 * @param email
	 * @param password
	 * @param thirdloginid
	 */
	public static void getBondData(JsonHttpResponseHandler response,
			String userId, String username, String phone, String email,
			String password, String thirdloginid) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			jsonbj.put("username", username);
			jsonbj.put("phone", phone);
			jsonbj.put("email", email);
			jsonbj.put("password", password);
			// This key is all lowercase "thirdloginid", unlike "thirdLoginId" in getLoginData, so
			// the two endpoints receive differently spelled keys.
			jsonbj.put("thirdloginid", thirdloginid);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.USER_BIND, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取服务公告数据
	 * 
	 * @param response
	 * @param pageNum
	 * @param pageSize
	 */
	public static void getNoticeData(JsonHttpResponseHandler response,
			int pageNum, int pageSize) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Key order in a JSONObject has no meaning, so putting pageSize before pageNum does
			// not change what the endpoint receives.
			jsonbj.put("pageSize", pageSize);
			jsonbj.put("pageNum", pageNum);

			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.SERVICE_NOTICE, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取服务条目信息
	 * 
	 * @param response
	 * @param userId
	 * @param timeArea
	 * @param pageNum
	 * @param pageSize
	 */
	public static void getMyServiceTimeListData(JsonHttpResponseHandler response,
			String userId, int timeArea, int pageNum, int pageSize) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			// timeArea is an int and is sent as a JSON number alongside the paging values.
			jsonbj.put("timeArea", timeArea);
			jsonbj.put("pageSize", pageSize);
			jsonbj.put("pageNum", pageNum);

			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.MYSERVICETIME_LIST, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取图表信息
	 * 
	 * @param response
	 * @param userId
	 */
	public static void getMyServiceTimeChartData(JsonHttpResponseHandler response,
			String userId) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.MYSERVICETIME_CHART, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取公共信息数据
	 * 
	 * @param response
	 * @param type
	 * @param pageSize
	 * @param pageNum
	 */
	public static void getPublicGoodListData(JsonHttpResponseHandler response,
			String type, int pageSize, int pageNum) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The signature takes pageSize before pageNum, the reverse of getNoticeData, so
			// callers must pass the two ints in this order or the page size and page number swap.
			jsonbj.put("type", type);
			jsonbj.put("pageSize", pageSize);
			jsonbj.put("pageNum", pageNum);

			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.PUBLICGOOD_LIST, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞
	 * @param response
	 * @param userId
	 * @param imei
	 * @param activityId 活动id
	 * @param title
	 * @param state 0表示取消点赞, 1表示点赞
	 */
	public static void changeActivityLikeState(JsonHttpResponseHandler response,
			String userId, String imei, String activityId, String title, String state) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			jsonbj.put("imei", imei);
			// Both userId and imei identify the requester here; any null string among them is
			// dropped from the JSON by put rather than sent as null.
			jsonbj.put("activityId", activityId);
			jsonbj.put("title", title);
			// 0表示取消点赞, 1表示点赞
			jsonbj.put("state", state);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.ADD_LIKE, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取活动详情
	 * 
	 * @param response
	 * @param activityId
	 * @param imei
	 * @param userId
	 */
	public static void getActivityDetailData(JsonHttpResponseHandler response,
			String activityId, String imei, String userId) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("activityId", activityId);
			jsonbj.put("imei", imei);
			jsonbj.put("userId", userId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.ACTIVITY_DETAIL, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取活动列表
	 * 
	 * @param response
	 * @param userId
	 * @param servicePro
	 * @param issueTime
	 * @param applyEndTime
	 * @param actStatus
	 * @param actTitle
	 * @param pageSize
	 * @param pageNum
	 */
	public static void getActivityListData(JsonHttpResponseHandler response,
			String userId, String servicePro, String issueTime,
			String applyEndTime, String actStatus, String actTitle,
			int pageSize, int pageNum) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			jsonbj.put("servicePro", servicePro);
			jsonbj.put("issueTime", issueTime);
			jsonbj.put("applyEndTime", applyEndTime);
			jsonbj.put("actStatus", actStatus);
			jsonbj.put("actTitle", actTitle);
			// As in getPublicGoodListData, pageSize comes before pageNum in the argument list; the
			// filter strings are sent as given, and a null filter is omitted from the JSON.
			jsonbj.put("pageSize", pageSize);
			jsonbj.put("pageNum", pageNum);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.ACTIVITY_LIST, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取加入活动
	 * @param response
	 * @param userId
	 * @param id
	 * @param actIds
	 */
	public static void joinActivity(JsonHttpResponseHandler response,
			String userId, String id, ArrayList<String> actIds) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			// actIds must not be null: the loop below would throw NullPointerException, which the
			// JSONException handler does not catch, so it would reach the caller.
			jsonbj.put("id", id);
			String actId = "";
			// 如果集合中有数据的话进行列表转化字符串处理
			for (int i = 0; i < actIds.size(); i++) {
				actId = actId + actIds.get(i) + ",";
			}
			// 将最后一个逗号去掉
			if (actId.length() > 0) {
				// Example: ["7","9","12"] builds "7,9,12," and the trim gives "7,9,12"; an empty
				// list leaves actId as "", which is still put under "actId".
				actId = actId.substring(0, actId.length() - 1);
			}
			jsonbj.put("actId", actId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.ADD_ACTIVITY, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 找回密码
	 * 
	 * @param response
	 * @param email
	 *            注册时的邮箱
	 */
	public static void findPassword(JsonHttpResponseHandler response, String email) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Only the email address is sent; which account it matches is decided by the endpoint.
			jsonbj.put("email", email);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.USER_FIND_PASSWORD, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 意见反馈
	 * 
	 * @param response
	 * @param feedbackAuthor
	 * @param feedbackContent
	 */
	public static void toFeedBack(JsonHttpResponseHandler response,
			String feedbackAuthor, String feedbackContent) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Author and content go out as plain strings with no length or emptiness check on this
			// side.
			jsonbj.put("feedbackAuthor", feedbackAuthor);
			jsonbj.put("feedbackContent", feedbackContent);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.FEED_BACK, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的消息数据
	 * 
	 * @param response
	 * @param userId
	 *            用户Id
	 * @param pagNum
	 *            页码
	 * @param pagSize
	 *            当前页的最大条目
	 */
	public static void getMyMessageData(JsonHttpResponseHandler response,
			String userId, int pagNum, int pagSize) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The user id is sent under the key "msgSendUser", not "userId" as in the other
			// helpers.
			jsonbj.put("msgSendUser", userId);
			jsonbj.put("pageNum", pagNum);
			jsonbj.put("pageSize", pagSize);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.MY_MESSAGE, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新用户信息
	 * 
	 * @param response
	 * @param userId
	 * @param updateValue
	 * @param upDateFlag
	 *            标识 0表示头像上传， 1表示邮箱，2表示手机， 3密码，4用户名
	 * @param upDateImgeUrl
	 * @param oldPassWord
	 * @param newPassWord
	 */
	public static void getUpDateData(JsonHttpResponseHandler response,
			String userId, String updateValue, int upDateFlag,
			String upDateImgeUrl, String oldPassWord, String newPassWord) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			File uploadFile = null;
			// upDateFlag picks which fields join the userId: 0 attaches a file instead of JSON
			// fields, 1, 2 and 4 send updateValue under "email", "phone" or "username", 3 sends
			// the two passwords and ignores updateValue, and any other value sends only userId.
			switch (upDateFlag) {
			case 0:
				// new File only wraps the path and does not check that it exists; a null
				// upDateImgeUrl throws here and is caught by the broad handler below.
				uploadFile = new File(upDateImgeUrl);
				break;
			case 1:
				jsonbj.put("email", updateValue);
				break;
			case 2:
				jsonbj.put("phone", updateValue);
				break;
			case 3:
				jsonbj.put("oldpassword", oldPassWord);
				jsonbj.put("newpassword", newPassWord);
				break;
			case 4:
				jsonbj.put("username", updateValue);
				break;
			default:
				break;
			}
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			if (upDateFlag == 0) {
				// The file is attached only when the flag is 0, and it goes in a separate "file"
				// field beside the "json" field rather than inside the JSON.
				params.put("file", uploadFile);
			}
			HttpClient.post(HttpConfig.USER_UPDATE, params, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前活动信息
	 * 
	 * @param response
	 * @param userId
	 */
	public static void getNowJoinedActivitysData(JsonHttpResponseHandler response,
			String userId) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Only the user id is sent; the endpoint's reply decides what counts as the current
			// activity.
			jsonbj.put("userId", userId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.NOW_JOINED_ACTIVITYS, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地图上获取活动列表数据
	 * 
	 * @param response
	 * @param status
	 */
	public static void getMapActivityListData(JsonHttpResponseHandler response,
			String status) {
		try {
			JSONObject jsonbj = new JSONObject();
			// status is passed through as a string filter with no check on its value here.
			jsonbj.put("status", status);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.MAP_CHILD_ACTIVITYS, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主动签入签出
	 * 
	 * @param response
	 * @param userId
	 * @param latitude
	 * @param longitude
	 * @param activityId
	 * @param activitychildId
	 * @param activityName
	 * @param type
	 */
	public static void toCheckInOrOut(JsonHttpResponseHandler response,
			String userId, double latitude, double longitude,
			String activityId, String activitychildId, String activityName,
			int type) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			// JSONObject.put rejects NaN and infinite doubles with a JSONException, so an invalid
			// location means the catch below runs and no check-in or check-out is posted.
			jsonbj.put("latitude", latitude);
			jsonbj.put("longitude", longitude);
			jsonbj.put("activityId", activityId);
			// The key is camel-cased "activityChildId" although the parameter is spelled
			// activitychildId; the same key is used by autoCheckOut.
			jsonbj.put("activityChildId", activitychildId);
			jsonbj.put("activityName", activityName);
			// 0签入  1签出
			jsonbj.put("type", type);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.SIGN_SIGN_OFF, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 系统自动签出
	 * 
	 * @param response
	 * @param userId
	 * @param activityId
	 * @param activityChildId
	 */
	public static void autoCheckOut(JsonHttpResponseHandler response, String userId,
			String activityId, String activityChildId) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("userId", userId);
			jsonbj.put("activityChildId", activityChildId);
			// Same three identifiers as toCheckInOrOut but without location or type; only the
			// endpoint path tells the two requests apart.
			jsonbj.put("activityId", activityId);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.SYSTEM_SIGNOUT, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本更新
	 * 
	 * @param response
	 * @param appActive
	 *            当前版本号
	 */
	public static void toUpdateApp(JsonHttpResponseHandler response, int appActive) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The current version number is sent as a JSON number; deciding whether an update
			// exists is left to the response.
			jsonbj.put("appActive", appActive);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.UPDATE_APP, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告区数据
	 * 
	 * @param response
	 */
	public static void getBannerData(JsonHttpResponseHandler response) {

		// This is the only GET request in the file; it sends null parameters, so there is no
		// "json" field.
		HttpClient.get(HttpConfig.BANNER_DATA, null, response);
	}

	/**
	 * 发送短信
	 * 
	 * @param response
	 * @param phone
	 *            手机号
	 */
	public static void sendSms(JsonHttpResponseHandler response, String phone) {
		try {
			JSONObject jsonbj = new JSONObject();
			// The phone number is sent as given, with no format check here.
			jsonbj.put("phone", phone);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.SEND_SMS, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 走出去分页接口
	 * 
	 * @param response
	 *            回调
	 * @param pageSize
	 *            提叫数据条目
	 * @param pageNum
	 *            第几页
	 * @param phone
	 *            手机号
	 */
	public static void umbRecord(JsonHttpResponseHandler response, int pageSize,
			int pageNum, String phone) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Unlike the other paged helpers, this one also sends a phone number to scope the
			// records.
			jsonbj.put("pageSize", pageSize);
			jsonbj.put("pageNum", pageNum);
			jsonbj.put("phone", phone);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.UMBRECORD, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 走出去首页接口
	 * 
	 * @param response
	 * @param phone
	 */
	public static void umbIndex(JsonHttpResponseHandler response,String phone) {
		try {
			JSONObject jsonbj = new JSONObject();
			// Only the phone number is sent for this request.
			jsonbj.put("phone",phone);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.UMBINDEX, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 走出去签到接口
	 * @param response
	 * @param phone          手机号
	 * @param umbPlaceId	 签到地点(场馆ID)
	 * @param type		签到类型（0:签到;1:签退）
	 */
	public static void checkUmb(JsonHttpResponseHandler response,String phone,String umbPlaceId, String type) {
		try {
			JSONObject jsonbj = new JSONObject();
			jsonbj.put("phone", phone);
			jsonbj.put("umbPlaceId", umbPlaceId);
			// type is a String here, so "0" or "1" goes out quoted, while toCheckInOrOut sends its
			// type as a number.
			jsonbj.put("type", type);
			String jsonStr = jsonbj.toString();
			RequestParams params = new RequestParams();
			params.put("json", jsonStr);
			HttpClient.post(HttpConfig.CHECKUMB, params, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
