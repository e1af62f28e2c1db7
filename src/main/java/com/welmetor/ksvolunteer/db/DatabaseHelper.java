/*
 * Local SQLite storage for the app, built on ORMLite: one shared helper creates, drops and empties
 * eight bean tables and hands out a cached DAO for each. Callers get the instance through
 * getHelper and then call a DAO getter. A DAO is created on the first call to its getter and
 * reused until close() drops all eight. getIsInitData uses those DAOs to report whether six lookup
 * tables already hold rows, and LoginOutClearAll empties every table while keeping the schema.
 */
package com.welmetor.ksvolunteer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.bean.SQLiteCulLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteDistrictTownBean;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteHistoryBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceTypeBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Holds one cached DAO field per table; each DAO field is null until its getter first runs.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	// 数据库名称
	private static final String DATABASE_NAME = "ksvolunteer.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	/** 其他表的dao */
	private Dao<SQLiteHistoryBean, Integer> historyBeanDao = null;
	/**
	 * Like historyBeanDao, these fields are filled only by their own getter and reset to null in
	 * close(), so they must not be read directly.
	 */
	private Dao<SQLiteEnglishLevelBean, Integer> englishLevelDao = null;
	private Dao<SQLiteCulLevelBean, Integer> culturalLevelDao = null;
	private Dao<SQLiteDistrictTownBean, Integer> districtTownDao = null;
	private Dao<SQLiteAssociationBean, Integer> volunteerTeamDao = null;
	private Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = null;
	private Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao = null;
	private Dao<SQLiteChildActivityJoinedOKBean, Integer> childActivityJoinedOKBeanDao = null;

	public DatabaseHelper(Context context) {
		// No cursor factory is passed, and DATABASE_VERSION is fixed at 1. Raising it makes an
		// existing database go through onUpgrade, which wipes every table.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/** 单例获取该Helper */
	private static DatabaseHelper databaseHelper = null;

	/**
	 * The first call gets the helper from OpenHelperManager and stores it statically. Later calls
	 * return that stored object whatever Context they pass.
	 */
	public static DatabaseHelper getHelper(Context context) {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Runs when the database file is first created. The same eight bean classes appear here, in
	 * onUpgrade, in LoginOutClearAll and in close(), so a new table must be added to all four.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, SQLiteHistoryBean.class);
			TableUtils.createTable(connectionSource, SQLiteEnglishLevelBean.class);
			TableUtils.createTable(connectionSource, SQLiteCulLevelBean.class);
			TableUtils.createTable(connectionSource, SQLiteDistrictTownBean.class);
			TableUtils.createTable(connectionSource, SQLiteAssociationBean.class);
			TableUtils.createTable(connectionSource, SQLiteServiceTypeBean.class);
			TableUtils.createTable(connectionSource, SQLiteServiceItemBean.class);
			TableUtils.createTable(connectionSource, SQLiteChildActivityJoinedOKBean.class);
		} catch (SQLException e) {
			// The failure is logged and rethrown unchecked, because this override cannot declare
			// SQLException.
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Passing true ignores drop errors, so a table that does not exist does not stop the
			// remaining drops.
			TableUtils.dropTable(connectionSource, SQLiteHistoryBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteEnglishLevelBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteCulLevelBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteDistrictTownBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteAssociationBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteServiceTypeBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteServiceItemBean.class, true);
			TableUtils.dropTable(connectionSource, SQLiteChildActivityJoinedOKBean.class, true);
			
			// Recreates the empty schema, so an upgrade discards all stored rows rather than
			// migrating them.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	

	/**
	 * Each getter follows the same lazy pattern: if the field is null it asks ORMLite's getDao for
	 * the class, stores the result and returns it.
	 */
	public Dao<SQLiteHistoryBean, Integer> getHistoryBeanDao()
			throws SQLException {
		if (historyBeanDao == null)
			historyBeanDao = getDao(SQLiteHistoryBean.class);
		return historyBeanDao;
	}
	public Dao<SQLiteEnglishLevelBean, Integer> getEnglishLevelBeanDao()
			throws SQLException {
		if (englishLevelDao == null)
			englishLevelDao = getDao(SQLiteEnglishLevelBean.class);
		return englishLevelDao;
	}
	public Dao<SQLiteCulLevelBean, Integer> getCulLevelBeanDao()
			throws SQLException {
		if (culturalLevelDao == null)
			culturalLevelDao = getDao(SQLiteCulLevelBean.class);
		return culturalLevelDao;
	}
	/**
	 * Despite the name, this returns the DAO for SQLiteDistrictTownBean.
	 */
	public Dao<SQLiteDistrictTownBean, Integer> getTownItemDao()
			throws SQLException {
		if (districtTownDao == null)
			districtTownDao = getDao(SQLiteDistrictTownBean.class);
		return districtTownDao;
	}
	/**
	 * Returns the SQLiteAssociationBean DAO, which is stored in volunteerTeamDao.
	 */
	public Dao<SQLiteAssociationBean, Integer> getAssociationDao()
			throws SQLException {
		if (volunteerTeamDao == null)
			volunteerTeamDao = getDao(SQLiteAssociationBean.class);
		return volunteerTeamDao;
	}
	public Dao<SQLiteServiceTypeBean, Integer> getServiceTypeDao()
			throws SQLException {
		if (serviceTypeBeanDao == null)
			serviceTypeBeanDao = getDao(SQLiteServiceTypeBean.class);
		return serviceTypeBeanDao;
	}
	public Dao<SQLiteServiceItemBean, Integer> getServiceItemDao()
			throws SQLException {
		if (serviceItemBeanDao == null)
			serviceItemBeanDao = getDao(SQLiteServiceItemBean.class);
		return serviceItemBeanDao;
	}
	
	public Dao<SQLiteChildActivityJoinedOKBean, Integer> getChildActivityJoinedOKBeanDao() throws SQLException{
		if(childActivityJoinedOKBeanDao==null)
			childActivityJoinedOKBeanDao = getDao(SQLiteChildActivityJoinedOKBean.class);
		return childActivityJoinedOKBeanDao;
	}
	

	/**
	 * Deletes every row from all eight tables but keeps their structure. A SQLException stops it
	 * at the failing table, so tables after that one keep their rows.
	 */
	public void LoginOutClearAll() throws SQLException{
		TableUtils.clearTable(this.connectionSource, SQLiteHistoryBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteEnglishLevelBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteCulLevelBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteDistrictTownBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteAssociationBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteServiceTypeBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteServiceItemBean.class);
		TableUtils.clearTable(this.connectionSource, SQLiteChildActivityJoinedOKBean.class);
	}
	
	/**
	 * Returns true only when all six lookup tables have at least one row. SQLiteHistoryBean and
	 * SQLiteChildActivityJoinedOKBean are not checked.
	 */
	public static boolean getIsInitData(Context con){
		boolean flag = false;
		try {
			Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao 		= getHelper(con).getEnglishLevelBeanDao();
			Dao<SQLiteCulLevelBean, Integer> culLevelBeanDao 			= getHelper(con).getCulLevelBeanDao();
			Dao<SQLiteDistrictTownBean, Integer> districtTownDao 			= getHelper(con).getTownItemDao();
			Dao<SQLiteAssociationBean, Integer> volunteerAssociationDao 	= getHelper(con).getAssociationDao();

			Dao<SQLiteServiceTypeBean, Integer> serviceTypeDao 				= getHelper(con).getServiceTypeDao();
			Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao 			= getHelper(con).getServiceItemDao();
			// The && chain stops at the first empty table. For example, if the cultural-level
			// table has 0 rows, the remaining counts are never queried and flag stays false.
			if(englishiLelvelBeanDao.countOf()>0
					&& culLevelBeanDao.countOf()>0
					&& districtTownDao.countOf()>0
					&& volunteerAssociationDao.countOf()>0
			        && serviceTypeDao.countOf()>0
			        && serviceItemBeanDao.countOf()>0){
				flag = true;
			}			
		} catch (SQLException e) {
			// Any SQLException is printed and the method falls through to return false, so a
			// failed query reads as "not initialised".
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * Nulls every cached DAO after the superclass closes, so the next getter call fetches a fresh
	 * DAO through getDao.
	 */
	@Override
	public void close() {
		super.close();
		historyBeanDao = null;
		englishLevelDao = null;
		culturalLevelDao = null;
		districtTownDao = null;
		volunteerTeamDao = null;
		serviceItemBeanDao = null;
		serviceTypeBeanDao = null;
		childActivityJoinedOKBeanDao = null;
	}

}
