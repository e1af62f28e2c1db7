/*
 * Maps one ORMLite table row and one element of a JSON array: Gson reads the keys "townCode" and
 * "townName" into associationCode and associationValue, and ORMLite stores them beside a generated
 * integer id. associationCode is unique in the table, and addOrUpdateList uses it to match
 * incoming elements to rows already stored. The static helpers fetch the DAO from
 * DatabaseHelper.getHelper(context) on each call, except that addOrUpdateList writes through the
 * DAO it is given. The two write helpers pass SQLException on, while the lookup, delete, count and
 * list helpers print it and fall back to null, no action, 0 or an empty list.
 */
package com.welmetor.ksvolunteer.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

//****************************************************************************************************
//@class description the sqlite association bean@
//****************************************************************************************************
public class SQLiteAssociationBean implements Serializable {

	// ***********************************************
	// @field
	// ***********************************************
	private static final long serialVersionUID = 9065005898604349860L;
	/**
	 * id
	 */
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * 配置项编码
	 */
	@SerializedName("townCode")
	@Expose
	@DatabaseField(unique = true)
	String associationCode;
	/**
	 * 配置项名称
	 */
	@SerializedName("townName")
	@Expose
	@DatabaseField
	String associationValue;
	
	/**
	 * id stays 0 until ORMLite assigns the generated value on insert.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The param accessors read and write associationCode and associationValue under different
	 * names.
	 */
	public String getParamCode() {
		return associationCode;
	}

	public void setParamCode(String paramCode) {
		this.associationCode = paramCode;
	}

	public String getParamValue() {
		return associationValue;
	}

	public void setParamValue(String paramValue) {
		this.associationValue = paramValue;
	}
	
	/**
	 * JSON数组字符串转SQLiteAssociationBean集合，并且存入数据库
	 * 
	 * @param JSONArrayStr
	 */
	public static void addOrUpdateList(Context context, String JSONArrayStr, Dao<SQLiteAssociationBean, Integer> dao)
			throws SQLException {

		// A plain Gson instance ignores @Expose, so @SerializedName alone decides that "townCode"
		// and "townName" are the keys read.
		Gson gson = new Gson();

		// For example, [{"townCode":"A","townName":"X"}] yields one bean with code A, value X and
		// id 0.
		ArrayList<SQLiteAssociationBean> lst = gson.fromJson(JSONArrayStr.toString(), new TypeToken<ArrayList<SQLiteAssociationBean>>() {
		}.getType());
		for (SQLiteAssociationBean bean : lst) {
			// A code already stored keeps its row id, so createOrUpdate updates that row.
			SQLiteAssociationBean stored = queryByAssociationCode(context, bean.associationCode);
			if (stored != null) {
				bean.id = stored.id;
			}
			// Without the copied id the element would go in as a new row and clash with the unique
			// associationCode; with code A stored as row 7, the incoming A bean takes id 7 and row
			// 7 is overwritten.
			dao.createOrUpdate(bean);
		}
	}

	/**
	 * 存入数据库
	 * @param context
	 * @param associationBean
	 * @throws SQLException
	 */
	public static void addOrUpdate(Context context, SQLiteAssociationBean associationBean) throws SQLException {

		Dao<SQLiteAssociationBean, Integer> associationBeanDao = DatabaseHelper.getHelper(context).getAssociationDao();
		// createOrUpdate chooses insert or update from the bean's id, so the caller must set the
		// stored id for a code that already exists.
		associationBeanDao.createOrUpdate(associationBean);
	}

	/**
	 * 根据配置项编码得到相对应的配置项实体
	 * 
	 * 
	 * @param context
	 * @param paramCode
	 * @return
	 */
	public static SQLiteAssociationBean queryByAssociationCode(Context context, String paramCode) {
		SQLiteAssociationBean bean = null;
		try {
			Dao<SQLiteAssociationBean, Integer> dao = DatabaseHelper.getHelper(context).getAssociationDao();
			// The string must equal the column name, which ORMLite takes from the field name
			// associationCode by default.
			List<SQLiteAssociationBean> list = dao.queryForEq("associationCode", paramCode);
			if (list != null && list.size() > 0) {
				// The unique constraint allows at most one match, so the first element is the only
				// one.
				bean = list.get(0);
			}
		} catch (SQLException e) {
			// A database error returns null, the same result as no match.
			e.printStackTrace();
		}

		return bean;
	}
	
	/**
	 * 删除本地记录
	 * @param context
	 * @param associationBean
	 */
	public static void delectHistoryBean(Context context,SQLiteAssociationBean associationBean) {

		try {
			Dao<SQLiteAssociationBean, Integer> associationBeanDao = DatabaseHelper.getHelper(context).getAssociationDao();
			// ORMLite deletes by id, so the bean passed in must carry the id of its stored row.
			associationBeanDao.delete(associationBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 统计表中的条数
	 * @param context
	 * @return
	 */
	public static long qureyCount(Context context) {
		long counts = 0;
		try {
			Dao<SQLiteAssociationBean, Integer> associationBeanDao = DatabaseHelper.getHelper(context).getAssociationDao();
			counts = associationBeanDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return counts;
	}

	/**
	 * 查询所有信息
	 * 
	 * @param context
	 * @return
	 */
	public static List<SQLiteAssociationBean> qureyAllInfo(Context context) {
		List<SQLiteAssociationBean> list = new ArrayList<SQLiteAssociationBean>();
		try {
			Dao<SQLiteAssociationBean, Integer> associationBeanDao = DatabaseHelper.getHelper(context).getAssociationDao();
			// If the query throws, the empty list created above is returned.
			list = associationBeanDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	// ***********************************************
	// @method override
	// ***********************************************
	@Override
	public String toString() {
		return "SQLiteAssociationBean [id=" + id + ", associationCode=" + associationCode + ", associationValue=" + associationValue + "]";
	}

}
