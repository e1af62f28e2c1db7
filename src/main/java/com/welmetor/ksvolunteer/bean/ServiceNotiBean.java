/*
 * Holds one service notice (title, time string and HTML detail), and constractList builds a list
 * of notices from a JSON array. The fields are package-private without setters, so only code in
 * this package, such as that method, fills them.
 */
package com.welmetor.ksvolunteer.bean;

import com.welmetor.ksvolunteer.SystemException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

//****************************************************************************************************
//@class description the service notice bean@
//****************************************************************************************************
public class ServiceNotiBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = -2871064421513896120L;
	/**
	 * 公告标题
	 */
	String title;
	/**
	 * 发布时间 yyyy-MM-dd HH:mm:ss
	 */
	String time;
	/**
	 * 公告详情（html）
	 */
	String detail;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * JSON数组转公告集合
	 * 
	 * @param jsonArray
	 *            recordList
	 * @return
	 * @throws JSONException
	 *             数组中的一项不是对象
	 * @throws SystemException
	 *             公告缺少标题、时间或详情
	 */
	public static ArrayList<ServiceNotiBean> constractList(JSONArray jsonArray)
			throws JSONException, SystemException {
		ArrayList<ServiceNotiBean> list = new ArrayList<ServiceNotiBean>();
		// Stops at the first bad entry; the thrown exception discards the list built so far.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			// isNull is true both for a missing key and for a JSON null, so either case rejects
			// the entry. For example, {"title":"a","time":"b"} fails and reports its index i.
			if (json.isNull("title") || json.isNull("time")
					|| json.isNull("detail")) {
				throw new SystemException("recordList[" + i
						+ "] lacks title/time/detail");
			}
			ServiceNotiBean bean = new ServiceNotiBean();
			bean.title = json.getString("title");
			bean.time = json.getString("time");
			bean.detail = json.getString("detail");
			list.add(bean);
		}
		// An empty array gives an empty list, not null.
		return list;
	}

}
