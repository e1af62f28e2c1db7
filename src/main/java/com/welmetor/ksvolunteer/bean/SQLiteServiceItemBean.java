/*
 * Stores service items as code/value pairs plus a state string in an ORMLite table reached through
 * DatabaseHelper's service-item DAO. Each row has a generated id, and paramCode is unique.
 * addOrUpdateList parses a JSON array with Gson and, for each item, looks up the stored row by
 * paramCode. It copies that row's id into the item so createOrUpdate updates the row instead of
 * inserting a second one with the same code. The lookup, count, list and delete helpers print any
 * SQLException. They then return null, 0, an empty list or nothing instead of passing the error
 * on.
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

public class SQLiteServiceItemBean implements Serializable{
	
	private static final long serialVersionUID = 2183125721483611614L;
	
	/**
	 * 0 until the bean is stored or given a stored id; createOrUpdate inserts beans whose id is 0.
	 */
	@DatabaseField(generatedId=true)
	int id;
	/**
	 * The unique constraint rejects a second row with the same code, which is why the list write
	 * copies ids.
	 */
	@DatabaseField(unique=true)
	String paramCode;//id
	@DatabaseField
	String paramValue;//名称
	/**
	 * Written along with the other columns on each update, so an item parsed without a state
	 * overwrites the stored one with null.
	 */
	@DatabaseField
	String state;//服务项目的状态



	public SQLiteServiceItemBean() {
		super();
	}
	
	/**
	 * Leaves id at 0 and state at null, so passing this bean to addOrUpdate inserts a new row.
	 */
	public SQLiteServiceItemBean(String paramCode, String paramValue) {
		super();
		this.paramCode = paramCode;
		this.paramValue = paramValue;
	}
	
	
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
		return "SQLiteServiceItemBean [id=" + id + ", paramCode=" + paramCode
				+ ", paramValue=" + paramValue + ", state=" + state + "]";
	}

	/**
	 * 集合插入数据库
	 * @param context
	 * @throws SQLException
	 */
	public static void addOrUpdateList(Context context,String JSONArrayStr,Dao<SQLiteServiceItemBean, Integer> dao) throws SQLException {
		Gson gson = new Gson();
		// Gson sets fields whose names match the JSON keys and leaves the rest at their defaults.
		// An empty array writes nothing, and a null string throws NullPointerException.
		ArrayList<SQLiteServiceItemBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteServiceItemBean>>() {}.getType());
		for(SQLiteServiceItemBean bean : lst){
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteServiceItemBean stored = queryByParamCode(context, bean.paramCode);
			if (stored != null) {
				bean.id = stored.id;
			}
			// The write goes through the caller's DAO, while queryByParamCode uses
			// DatabaseHelper's. If the lookup throws it returns null, and the item is written as a
			// new row.
			dao.createOrUpdate(bean);
		}
    }
	
	/**
	 * 增加或者更新一条数据，插入之前先判断是否存在规定的id
	 * @param context
	 * @param serviceItemBean
	 */
	public static void addOrUpdate(Context context,SQLiteServiceItemBean serviceItemBean) throws SQLException{
		Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao= DatabaseHelper.getHelper(context).getServiceItemDao();
		// No paramCode lookup: a new bean whose code is already stored fails the unique
		// constraint, and the SQLException goes to the caller.
		serviceItemBeanDao.createOrUpdate(serviceItemBean);
	}
	
	/**
	 * 一条查询
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteServiceItemBean queryByParamCode(Context context,String paramCode){
		SQLiteServiceItemBean serviceItemBean = null;
		try {
			Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao= DatabaseHelper.getHelper(context).getServiceItemDao();
			// The unique column means at most one match, and the first is returned.
			List<SQLiteServiceItemBean> list = serviceItemBeanDao.queryForEq("paramCode", paramCode);
			if(list != null && list.size()>0){
				serviceItemBean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return serviceItemBean;
	}
	
	
	/**
	 * 删除一条
	 * */
	public static void delectHistoryBean(Context context,SQLiteServiceItemBean serviceItemBean){
		try {
			Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao= DatabaseHelper.getHelper(context).getServiceItemDao();
			// Matches the row by the bean's id, so a bean whose id was never set does not point at
			// a stored row.
			serviceItemBeanDao.delete(serviceItemBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 统计总条数
	 * */
	public static long qureyCount(Context context){
		long count = 0;
		try {
			Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao= DatabaseHelper.getHelper(context).getServiceItemDao();
			// A failed count returns 0, the same as an empty table.
			count = serviceItemBeanDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 查询全部服务项目数据
	 * @param context
	 * @return
	 */
	public static List<SQLiteServiceItemBean> qureyAllInfo(Context context){
		List<SQLiteServiceItemBean> list = new ArrayList<SQLiteServiceItemBean>();
		try {
			Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao= DatabaseHelper.getHelper(context).getServiceItemDao();
			// On SQLException the method returns the empty list built above.
			list = serviceItemBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
