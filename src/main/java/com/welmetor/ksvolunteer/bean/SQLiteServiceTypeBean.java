/*
 * Stores service-type parameters as ORMLite rows in a local table and offers static helpers to
 * load, save, count and delete them. Each row pairs a unique paramCode with a paramValue and a
 * state, and gets a generated integer id. addOrUpdateList parses a JSON array with Gson and looks
 * each entry up by code, so the save reuses the stored row's id. The other helpers take the DAO
 * from DatabaseHelper for the given Context. The helpers that do not declare SQLException catch
 * it, print it and return null, zero or an empty list instead.
 */
package com.welmetor.ksvolunteer.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型数据信息
 */
public class SQLiteServiceTypeBean implements Serializable {

	private static final long serialVersionUID = -8047057756009379815L;

	/**
	 * ORMLite assigns the id on insert; createOrUpdate updates only when a row with this id exists
	 * and otherwise inserts.
	 */
	@DatabaseField(generatedId = true)
	int id;
	
	/**
	 * Unique in the table, so there is at most one row per code, and inserting a second row with
	 * the same code fails with SQLException.
	 */
	@DatabaseField(unique=true)
	String paramCode;
	
	@DatabaseField
	String paramValue;
	
	@DatabaseField
	String state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "SQLiteServiceTypeBean [id=" + id + ", paramCode=" + paramCode
				+ ", paramValue=" + paramValue + ", state=" + state + "]";
	}
	
	
	/**
	 * 从JSON数组批量增加或更新数据信息
	 * @param context
	 * @param JSONArrayStr
	 * @param dao
	 * @throws SQLException 
	 */
	public static void addOrUpdateList(Context context, String JSONArrayStr,Dao<SQLiteServiceTypeBean, Integer> dao) throws SQLException {
		Gson gson = new Gson();
		// A null JSONArrayStr throws NullPointerException here, before any parsing.
		ArrayList<SQLiteServiceTypeBean> lst =  gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteServiceTypeBean>>(){}.getType());
		for (SQLiteServiceTypeBean bean : lst) {
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteServiceTypeBean stored = queryByParamCode(context, bean.paramCode);
			// If the lookup hits an SQLException it returns null, and the bean is then inserted as
			// a new row.
			if (stored != null) {
				bean.id = stored.id;
			}
			// Saves through the dao passed in, while the lookup above uses the DAO from
			// DatabaseHelper.
			dao.createOrUpdate(bean);
		}
	}
	
	/**
	 * 增加或更新一条数据信息
	 * @param context
	 * @param serviceTypeBean
	 * @throws SQLException 
	 */
	public static void addOrUpdate(Context context,SQLiteServiceTypeBean serviceTypeBean) throws SQLException {
		Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
		serviceTypeBeanDao.createOrUpdate(serviceTypeBean);
	}

	/**
	 * 根据参数码查询数据
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteServiceTypeBean queryByParamCode(Context context, String paramCode) {
		SQLiteServiceTypeBean bean = null;
		try {
			Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
			// The column is named after the field, and because paramCode is unique the list holds
			// zero or one row.
			List<SQLiteServiceTypeBean> list = serviceTypeBeanDao.queryForEq("paramCode", paramCode);
			if (list != null && list.size() > 0) {
				bean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 删除一条信息
	 * @param context
	 * @param serviceTypeBean
	 */
	public static void delectHistoryBean(Context context,SQLiteServiceTypeBean serviceTypeBean){
		try {
			Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
			// ORMLite deletes by the bean's id, so the bean must carry the id of a stored row.
			serviceTypeBeanDao.delete(serviceTypeBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询数据总数
	 * @param context
	 * @return
	 */
	public static long qureyCount(Context context){
		long count = 0;
		try {
			Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
			count = serviceTypeBeanDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 查询所有信息
	 * @param context
	 * @return
	 */
	public static List<SQLiteServiceTypeBean> qureyAllInfo(Context context){
		// Starts empty, so a failed query returns an empty list rather than null.
		List<SQLiteServiceTypeBean> list = new ArrayList<SQLiteServiceTypeBean>();
		try {
			Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = DatabaseHelper.getHelper(context).getServiceTypeDao();
			list = serviceTypeBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
