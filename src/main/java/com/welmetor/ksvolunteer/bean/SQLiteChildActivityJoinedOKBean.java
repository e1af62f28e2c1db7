/*
 * ORMLite-mapped record of a child activity the user signed in to, stored in a local table through
 * DatabaseHelper. Sign-in builds a record from a ChildActivityJoinedNowBean. Sign-out copies an
 * existing record, including its id, so that addOrUpdate's createOrUpdate overwrites that row
 * instead of adding a new one. queryByState returns the row with the highest id in a given state.
 */
package com.welmetor.ksvolunteer.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.welmetor.ksvolunteer.db.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

/**
 * 签到成功的子活动，state 1为已签到（未签退），0为已签退
 */
public class SQLiteChildActivityJoinedOKBean implements Serializable {

	private static final long serialVersionUID = -4410386529162870331L;

	/**
	 * Filled in by the database on insert; a new object has no stored row yet.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	String activityId;// 活动id
	@DatabaseField
	String childId;// 子活动id
	@DatabaseField
	String title;// 活动名称
	@DatabaseField
	String endTime;// 活动结束时间 yyyy-MM-dd HH:mm:ss
	@DatabaseField
	double latitude;// 签到（签退）纬度
	@DatabaseField
	double longitude;// 签到（签退）经度
	@DatabaseField
	Date myStartTime;// 我的签到时间
	@DatabaseField
	Date myEndTime;// 我的签退时间
	@DatabaseField
	int state;// 1:已签到 0:已签退

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows it reads.
	 */
	public SQLiteChildActivityJoinedOKBean() {
		super();
	}

	/**
	 * 签到：由正在进行的已报名子活动生成记录
	 */
	public SQLiteChildActivityJoinedOKBean(ChildActivityJoinedNowBean nowBean,
			double latitude, double longitude, Date myStartTime,
			Date myEndTime, int state) {
		super();
		// Only the ids, title and end time come from the activity; id is left unset, so saving
		// inserts a new row.
		this.activityId = nowBean.getActivityId();
		this.childId = nowBean.getActivityChildId();
		this.title = nowBean.getTitle();
		this.endTime = nowBean.getEndTime();
		this.latitude = latitude;
		this.longitude = longitude;
		this.myStartTime = myStartTime;
		this.myEndTime = myEndTime;
		this.state = state;
	}

	/**
	 * 签退：复制原记录（包括id，保存时更新原记录）
	 */
	public SQLiteChildActivityJoinedOKBean(SQLiteChildActivityJoinedOKBean oldBean,
			double latitude, double longitude, Date myStartTime,
			Date myEndTime, int state) {
		super();
		this.id = oldBean.id;
		// Only the identifying fields come from oldBean. Location, times and state come from the
		// arguments, so the caller must pass the original myStartTime to keep it.
		this.activityId = oldBean.getActivityId();
		this.childId = oldBean.getChildId();
		this.title = oldBean.getTitle();
		this.endTime = oldBean.getEndTime();
		this.latitude = latitude;
		this.longitude = longitude;
		this.myStartTime = myStartTime;
		this.myEndTime = myEndTime;
		this.state = state;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getChildId() {
		return childId;
	}

	public String getTitle() {
		return title;
	}

	public String getEndTime() {
		return endTime;
	}

	public Date getMyStartTime() {
		return myStartTime;
	}

	/**
	 * 增加或者更新一条数据（按id）
	 * @param context
	 * @param childActivityJoinedOKBean
	 */
	public static void addOrUpdate(Context context,
			SQLiteChildActivityJoinedOKBean childActivityJoinedOKBean) {
		try {
			// createOrUpdate inserts when no row has this id and updates that row otherwise. A
			// SQLException is printed and swallowed, so the caller gets no sign that the write
			// failed.
			Dao<SQLiteChildActivityJoinedOKBean, Integer> dao = DatabaseHelper
					.getHelper(context).getChildActivityJoinedOKBeanDao();
			dao.createOrUpdate(childActivityJoinedOKBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按状态查询最近的一条记录，没有时返回null
	 * @param context
	 * @param state
	 * @return
	 */
	public static SQLiteChildActivityJoinedOKBean queryByState(Context context,
			int state) {
		SQLiteChildActivityJoinedOKBean bean = null;
		try {
			Dao<SQLiteChildActivityJoinedOKBean, Integer> dao = DatabaseHelper
					.getHelper(context).getChildActivityJoinedOKBeanDao();
			// Sorting by id descending and taking queryForFirst picks the highest-id row with this
			// state. SelectArg binds state as a query parameter rather than as text in the SQL.
			bean = dao.queryBuilder().orderBy("id", false).where()
					.eq("state", new SelectArg(state)).queryForFirst();
		} catch (SQLException e) {
			// On failure bean stays null, the same result as no match.
			e.printStackTrace();
		}
		return bean;
	}

}
