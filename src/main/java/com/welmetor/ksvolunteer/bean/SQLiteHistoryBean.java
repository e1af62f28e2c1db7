/*
 * Keeps a short history of projects in an ORMLite table, one row per unique projectID, with
 * projectDate used to rank rows. addOrUpdate reuses the stored row's id for a known projectID,
 * writes the bean, and then calls deleteMoreInfo. deleteMoreInfo removes the row that ranks
 * eleventh by projectDate, newest first. Because every write goes through that trim, adding one
 * project to a ten-row table leaves ten rows. The raw-SQL helpers read single columns by table and
 * column name, so they depend on those names matching this class and its fields. All readers catch
 * SQLException, print it and return an empty or null result.
 */
package com.welmetor.ksvolunteer.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLiteHistoryBean implements Serializable{
	
	private static final long serialVersionUID = 1425214689087582496L;
	
	
	/**
	 * Generated row key. It stays 0 for new beans, which makes createOrUpdate insert them.
	 */
	@DatabaseField(generatedId=true)
	int id;
	/**
	 * Unique, so a repeated project must reuse the stored id rather than be inserted again.
	 */
	@DatabaseField(unique=true)
	String projectID;
	@DatabaseField
	String projectName;
	@DatabaseField
	String projectPrice;
	@DatabaseField
	String projectPicFile;
	@DatabaseField
	String recoReason;
	@DatabaseField
	String projectLabel;
	@DatabaseField
	String projectState;
	@DatabaseField
	int isSpecials;
	/**
	 * Ranking key for the trim and for the ordered queries below.
	 */
	@DatabaseField
	Date projectDate;
	
	/**
	 * 集合插入数据库
	 * @param context
	 * @throws SQLException
	 */
	public static void addOrUpdateList(Context context,String JSONArrayStr) throws SQLException {
		Gson gson = new Gson();
		// Each parsed bean goes through addOrUpdate, so the trim runs once after every entry
		// rather than once at the end. A null string throws NullPointerException.
		ArrayList<SQLiteHistoryBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteHistoryBean>>() {}.getType());
		for(SQLiteHistoryBean bean : lst){
			addOrUpdate(context, bean);
		}
    }
	
	/**
	 * 增加或者更新一条数据，插入之前先判断是否存在规定的id
	 * @param context
	 * @param historyBean
	 */
	public static void addOrUpdate(Context context,SQLiteHistoryBean historyBean) throws SQLException{
		Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
		// Insert or update is chosen by id; a projectID already stored keeps its row id.
		SQLiteHistoryBean stored = queryByProjectID(context, historyBean.projectID);
		if (stored != null) {
			historyBean.id = stored.id;
		}
		historyBeanDao.createOrUpdate(historyBean);
		// Trimming after the write keeps the count near ten. For example, with ten rows stored, a
		// new project makes eleven; the eleventh-newest, the oldest, is then deleted. An update of
		// a known project leaves the count unchanged, so the trim query finds nothing.
		deleteMoreInfo(context);
	}
	
	/**
	 * 一条查询
	 * @param context
	 * @param projectID
	 * @return
	 */
	public static SQLiteHistoryBean queryByProjectID(Context context,String projectID){
		SQLiteHistoryBean historyBean = null;
		try {
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			List<SQLiteHistoryBean> list = historyBeanDao.queryForEq("projectID", projectID);
			if(list != null && list.size()>0){
				historyBean = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return historyBean;
	}
	
	
	/**
	 * 删除一条
	 * */
	public static void delectHistoryBean(Context context,SQLiteHistoryBean historyBean){
		try {
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			// Deletes by the bean's id.
			historyBeanDao.delete(historyBean);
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
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			count = historyBeanDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 删除按projectDate降序排在第十条之后的那条记录
	 * */
	public  static void deleteMoreInfo(Context context){
		try {
			Dao<SQLiteHistoryBean, Integer> HistoryBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			// Deletes by the ids from qureyMoreProjectInfo, which hold at most one id. A table
			// already above eleven rows therefore loses only one row per call.
			HistoryBeanDao.deleteIds(qureyMoreProjectInfo(context));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询按projectDate降序排在第十条之后的那条记录的id
	 * @param context
	 * @return
	 */
	public static List<Integer> qureyMoreProjectInfo(Context context){
		List<Integer> list = new ArrayList<Integer>();
		try {
			GenericRawResults<String[]> rawResults = null;
			// "limit 1 offset 10" skips the ten newest rows and picks the next one. With ten rows
			// or fewer it returns no row. In SQLite a null projectDate sorts last in descending
			// order, so such rows are trimmed first.
			String sql = "select id from sqlitehistorybean order by projectDate desc limit 1 offset 10";
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			rawResults = historyBeanDao.queryRaw(sql);
			List<String[]> results = rawResults.getResults();
			if(results != null){
				for(int i = 0;i<results.size();i++){
					// Raw results come back as strings, so the id column is parsed to an int for
					// deleteIds.
					list.add(Integer.parseInt(results.get(i)[0]));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询前五条projectID,按projectDate升序
	 * @param context
	 * @return
	 */
	public static List<String> qureyFiveProjectID(Context context){
		List<String> list = new ArrayList<String>();
		try {
			GenericRawResults<String[]> rawResults = null;
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			// Ascending order returns the five oldest projectIDs, or fewer if the table holds
			// fewer.
			rawResults = historyBeanDao.queryRaw("select projectID from sqlitehistorybean order by projectDate limit 5 offset 0");
			List<String[]> results = rawResults.getResults();
			if(results != null){
				for(int i = 0;i<results.size();i++){
					list.add(results.get(i)[0]);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询全部projectID,按projectDate降序排列
	 * @param context
	 * @return
	 */
	public static List<String> qureyProjectIDDesc(Context context){
		
		List<String> list = new ArrayList<String>();
		try {
			GenericRawResults<String[]> rawResults = null;
			// Every projectID, newest first; the list is empty if the query throws.
			String sql = "select projectID from sqlitehistorybean order by projectDate desc ";
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			rawResults = historyBeanDao.queryRaw(sql);
			List<String[]> results = rawResults.getResults();
			if(results != null){
				for(int i = 0;i<results.size();i++){
					list.add(results.get(i)[0]);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询全部projectName,按projectDate降序排列
	 * @param context
	 * @return
	 */
	public static List<String> qureyProjectNameDesc(Context context){
		
		List<String> list = new ArrayList<String>();
		try {
			GenericRawResults<String[]> rawResults = null;
			// Uses the same ordering as qureyProjectIDDesc, so positions in the two lists match as
			// long as the table does not change between the calls.
			String sql = "select projectName from sqlitehistorybean order by projectDate desc ";
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			rawResults = historyBeanDao.queryRaw(sql);
			List<String[]> results = rawResults.getResults();
			if(results != null){
				for(int i = 0;i<results.size();i++){
					list.add(results.get(i)[0]);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询项目数据
	 * @param context
	 * @return
	 */
	public static List<SQLiteHistoryBean> qureyProjectInfo(Context context){
		List<SQLiteHistoryBean> list = new ArrayList<SQLiteHistoryBean>();
		try {
			Dao<SQLiteHistoryBean, Integer> historyBeanDao= DatabaseHelper.getHelper(context).getHistoryBeanDao();
			// Unordered read of all rows; on failure the empty list above is returned.
			list = historyBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public SQLiteHistoryBean() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public String getProjectPicFile() {
		return projectPicFile;
	}

	public void setProjectPicFile(String projectPicFile) {
		this.projectPicFile = projectPicFile;
	}

	public String getRecoReason() {
		return recoReason;
	}

	public void setRecoReason(String recoReason) {
		this.recoReason = recoReason;
	}

	public String getProjectLabel() {
		return projectLabel;
	}

	public void setProjectLabel(String projectLabel) {
		this.projectLabel = projectLabel;
	}

	public String getProjectState() {
		return projectState;
	}

	public void setProjectState(String projectState) {
		this.projectState = projectState;
	}

	public int getIsSpecials() {
		return isSpecials;
	}

	public void setIsSpecials(int isSpecials) {
		this.isSpecials = isSpecials;
	}

	public Date getProjectDate() {
		return projectDate;
	}

	public void setProjectDate(Date projectDate) {
		this.projectDate = projectDate;
	}

	@Override
	public String toString() {
		return "SQLiteHistoryBean [id=" + id + ", projectID=" + projectID
				+ ", projectName=" + projectName + ", projectPrice="
				+ projectPrice + ", projectPicFile=" + projectPicFile
				+ ", recoReason=" + recoReason + ", projectLabel="
				+ projectLabel + ", projectState=" + projectState
				+ ", isSpecials=" + isSpecials + ", projectDate="
				+ projectDate + "]";
	}
}
