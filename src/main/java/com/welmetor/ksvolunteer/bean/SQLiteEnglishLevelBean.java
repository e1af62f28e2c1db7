/*
 * Holds code/name pairs in an ORMLite table reached through DatabaseHelper's English-level DAO.
 * Rows have a generated id, and paramCode is unique. addOrUpdateList decodes a JSON array with
 * Gson. For each bean it searches the table by paramCode and copies the found id into the bean, so
 * createOrUpdate rewrites that row instead of adding a duplicate code. The read and delete helpers
 * swallow SQLException after printing it. Callers therefore get null, 0 or an empty list on
 * failure instead of an exception.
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

public class SQLiteEnglishLevelBean implements Serializable{
	
	private static final long serialVersionUID = -4972291640808069780L;
	
	/**
	 * Generated on insert. A bean whose id is 0 is treated as new by createOrUpdate.
	 */
	@DatabaseField(generatedId=true)
	int id;
	/**
	 * Unique, so writing an existing code under a new id is rejected by the database.
	 */
	@DatabaseField(unique=true)
	String paramCode;//id
	@DatabaseField
	String paramValue;//名称

	public SQLiteEnglishLevelBean() {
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
	public static void addOrUpdateList(Context context,String JSONArrayStr,Dao<SQLiteEnglishLevelBean, Integer> dao) throws SQLException {
		Gson gson = new Gson();
		// Gson maps JSON keys to fields by name. An empty array leaves the table untouched, and a
		// null string throws NullPointerException.
		ArrayList<SQLiteEnglishLevelBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteEnglishLevelBean>>() {}.getType());
		for(SQLiteEnglishLevelBean bean : lst){
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteEnglishLevelBean stored = queryByParamCode(context, bean.paramCode);
			if (stored != null) {
				bean.id = stored.id;
			}
			// For example, if code "2" is stored with id 7, the parsed bean gets id 7 and that row
			// is updated; a code not yet stored keeps id 0 and is inserted.
			dao.createOrUpdate(bean);
		}
    }
	
	/**
	 * 增加或者更新一条数据，插入之前先判断是否存在规定的id
	 * @param context
	 * @param englishLevelBean
	 */
	public static void addOrUpdate(Context context,SQLiteEnglishLevelBean englishLevelBean) throws SQLException{
		Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao= DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
		// The bean is written as given, without a paramCode lookup. With id 0 and a code already
		// stored, the unique constraint fails and SQLException is thrown to the caller.
		englishiLelvelBeanDao.createOrUpdate(englishLevelBean);
	}
	
	/**
	 * 一条查询
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteEnglishLevelBean queryByParamCode(Context context,String paramCode){
		SQLiteEnglishLevelBean englishLevelBean = null;
		try {
			Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao= DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
			// Equality query on the paramCode column; the first hit is returned, or null when
			// nothing matches.
			List<SQLiteEnglishLevelBean> list = englishiLelvelBeanDao.queryForEq("paramCode", paramCode);
			if(list != null && list.size()>0){
				englishLevelBean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return englishLevelBean;
	}
	
	
	/**
	 * 删除一条
	 * */
	public static void delectHistoryBean(Context context,SQLiteEnglishLevelBean englishLevelBean){
		try {
			Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao= DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
			// Removes the row whose id equals the bean's id.
			englishiLelvelBeanDao.delete(englishLevelBean);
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
			Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao= DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
			// Returns 0 both when the table is empty and when counting throws.
			count = englishiLelvelBeanDao.countOf();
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
	public static List<SQLiteEnglishLevelBean> qureyAllInfo(Context context){
		List<SQLiteEnglishLevelBean> list = new ArrayList<SQLiteEnglishLevelBean>();
		try {
			Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao= DatabaseHelper.getHelper(context).getEnglishLevelBeanDao();
			// On SQLException the empty list made above is kept and returned.
			list = englishiLelvelBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String toString() {
		return "SQLiteEnglishLevelBean [id=" + id + ", paramCode=" + paramCode
				+ ", paramValue=" + paramValue + "]";
	}
}
