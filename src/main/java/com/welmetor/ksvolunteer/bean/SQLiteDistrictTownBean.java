/*
 * Keeps code/value pairs in a local ORMLite table reached through DatabaseHelper's town DAO. Each
 * row is keyed by a generated id, and paramCode is unique. addOrUpdateList turns a JSON array into
 * beans and writes each one. It first copies in the id of any stored row with the same paramCode,
 * so createOrUpdate updates that row. The single-row, count, list and delete helpers catch
 * SQLException, print it and return null, 0, an empty list or nothing.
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

public class SQLiteDistrictTownBean implements Serializable{
	
	private static final long serialVersionUID = -1299250807812841644L;
	
	/**
	 * Stays 0 until set, and createOrUpdate treats 0 as a row to insert.
	 */
	@DatabaseField(generatedId=true)
	int id;
	/**
	 * The unique constraint is why list writes reuse the stored row's id instead of inserting.
	 */
	@DatabaseField(unique=true)
	String paramCode;
	@DatabaseField
	String paramValue;

	public SQLiteDistrictTownBean() {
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
	public static void addOrUpdateList(Context context,String JSONArrayStr, Dao<SQLiteDistrictTownBean,Integer> dao) throws SQLException {
		Gson gson = new Gson();
		// Field names must match the JSON keys. With "[]" the loop does not run, and a null string
		// fails with NullPointerException.
		ArrayList<SQLiteDistrictTownBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteDistrictTownBean>>() {}.getType());
		for(SQLiteDistrictTownBean bean : lst){
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteDistrictTownBean stored = queryByParamCode(context, bean.paramCode);
			if (stored != null) {
				bean.id = stored.id;
			}
			// Goes through the DAO given by the caller; the lookup above goes through
			// DatabaseHelper.
			dao.createOrUpdate(bean);
		}
    }
	
	/**
	 * 增加或者更新一条数据，插入之前先判断是否存在规定的id
	 * @param context
	 * @param districtTownBean
	 */
	public static void addOrUpdate(Context context,SQLiteDistrictTownBean districtTownBean) throws SQLException{
		Dao<SQLiteDistrictTownBean, Integer> townItemDao= DatabaseHelper.getHelper(context).getTownItemDao();
		// Inserts when the id is 0, so a repeated paramCode fails on the unique column with
		// SQLException.
		townItemDao.createOrUpdate(districtTownBean);
	}
	
	/**
	 * 一条查询
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteDistrictTownBean queryByParamCode(Context context,String paramCode){
		SQLiteDistrictTownBean districtTownBean = null;
		try {
			Dao<SQLiteDistrictTownBean, Integer> townItemDao= DatabaseHelper.getHelper(context).getTownItemDao();
			// Returns the first row found, or null when none matches or the query fails.
			List<SQLiteDistrictTownBean> list = townItemDao.queryForEq("paramCode", paramCode);
			if(list != null && list.size()>0){
				districtTownBean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return districtTownBean;
	}
	
	
	/**
	 * 删除一条
	 * */
	public static void delectHistoryBean(Context context,SQLiteDistrictTownBean districtTownBean){
		try {
			Dao<SQLiteDistrictTownBean, Integer> townItemDao= DatabaseHelper.getHelper(context).getTownItemDao();
			// The row is found by the bean's id, not by paramCode.
			townItemDao.delete(districtTownBean);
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
			Dao<SQLiteDistrictTownBean, Integer> townItemDao= DatabaseHelper.getHelper(context).getTownItemDao();
			// 0 on failure as well as for an empty table.
			count = townItemDao.countOf();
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
	public static List<SQLiteDistrictTownBean> qureyAllInfo(Context context){
		List<SQLiteDistrictTownBean> list = new ArrayList<SQLiteDistrictTownBean>();
		try {
			Dao<SQLiteDistrictTownBean, Integer> townItemDao= DatabaseHelper.getHelper(context).getTownItemDao();
			// The empty list created above is returned if the query throws.
			list = townItemDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String toString() {
		return "SQLiteDistrictTownBean [id=" + id + ", paramCode=" + paramCode
				+ ", paramValue=" + paramValue + "]";
	}
}
