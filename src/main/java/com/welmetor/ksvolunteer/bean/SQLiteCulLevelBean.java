/*
 * Stores code/name pairs in a local table through ORMLite. Each row has a generated id, and
 * paramCode must be unique. addOrUpdateList parses a JSON array with Gson and looks up each entry
 * by paramCode, so createOrUpdate updates the matching row instead of adding a second one with the
 * same code. The other helpers fetch the DAO from DatabaseHelper and print any SQLException. They
 * then return a fallback (null, 0 or an empty list) instead of throwing.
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

public class SQLiteCulLevelBean implements Serializable{
	
	private static final long serialVersionUID = -1494363569675658867L;
	
	/**
	 * Row key. A bean parsed from JSON keeps 0 here, so createOrUpdate inserts it unless the
	 * stored id is copied in first.
	 */
	@DatabaseField(generatedId=true)
	int id;
	/**
	 * Unique column: the database rejects a second row with the same code.
	 */
	@DatabaseField(unique=true)
	String paramCode;//id
	@DatabaseField
	String paramValue;//名称

	public SQLiteCulLevelBean() {
		super();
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
	
	/**
	 * 集合插入数据库
	 * @param context
	 * @throws SQLException
	 */
	public static void addOrUpdateList(Context context,String JSONArrayStr,Dao<SQLiteCulLevelBean, Integer> dao) throws SQLException {
		Gson gson = new Gson();
		// Gson fills fields by name, so the JSON keys must match the field names. An empty array
		// writes nothing, and a null string throws NullPointerException.
		ArrayList<SQLiteCulLevelBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteCulLevelBean>>() {}.getType());
		for(SQLiteCulLevelBean bean : lst){
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteCulLevelBean stored = queryByParamCode(context, bean.paramCode);
			if (stored != null) {
				bean.id = stored.id;
			}
			// The write uses the DAO passed in, while the lookup above uses the one from
			// DatabaseHelper. A failed lookup returns null, so the entry is sent as a new row.
			dao.createOrUpdate(bean);
		}
    }
	
	/**
	 * 增加或者更新一条数据，插入之前先判断是否存在规定的id
	 * @param context
	 * @param culLevelBean
	 */
	public static void addOrUpdate(Context context,SQLiteCulLevelBean culLevelBean) throws SQLException{
		Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao= DatabaseHelper.getHelper(context).getCulLevelBeanDao();
		// There is no lookup by paramCode here. A bean with id 0 whose code is already stored
		// breaks the unique constraint, and the SQLException reaches the caller.
		culLelvelBeanDao.createOrUpdate(culLevelBean);
	}
	
	/**
	 * 一条查询
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteCulLevelBean queryByParamCode(Context context,String paramCode){
		SQLiteCulLevelBean culLelvelBean = null;
		try {
			Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao= DatabaseHelper.getHelper(context).getCulLevelBeanDao();
			// Takes the first match; the unique column allows at most one.
			List<SQLiteCulLevelBean> list = culLelvelBeanDao.queryForEq("paramCode", paramCode);
			if(list != null && list.size()>0){
				culLelvelBean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return culLelvelBean;
	}
	
	
	/**
	 * 删除一条
	 * */
	public static void delectHistoryBean(Context context,SQLiteCulLevelBean culLelvelBean){
		try {
			Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao= DatabaseHelper.getHelper(context).getCulLevelBeanDao();
			// ORMLite deletes by the bean's id, so pass a bean read from the table.
			culLelvelBeanDao.delete(culLelvelBean);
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
			Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao= DatabaseHelper.getHelper(context).getCulLevelBeanDao();
			// A failed count also returns 0, so it looks the same as an empty table.
			count = culLelvelBeanDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 查询全部数据
	 * @param context
	 * @return
	 */
	public static List<SQLiteCulLevelBean> qureyAllInfo(Context context){
		List<SQLiteCulLevelBean> list = new ArrayList<SQLiteCulLevelBean>();
		try {
			Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao= DatabaseHelper.getHelper(context).getCulLevelBeanDao();
			list = culLelvelBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String toString() {
		return "SQLiteCulLevelBean [id=" + id + ", paramCode=" + paramCode
				+ ", paramValue=" + paramValue + "]";
	}
}
