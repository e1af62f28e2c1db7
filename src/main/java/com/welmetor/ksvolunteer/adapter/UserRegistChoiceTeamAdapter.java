/*
 * Lists SQLiteAssociationBean teams for a registration choice, showing each bean's param value
 * with a mark on the row whose index equals the position stored by
 * SharedPrefUtil.getRecordRegistChoiceTeamPosition. getHadChoicedTeamBean maps that same stored
 * index back to the chosen bean, so the list passed in must keep the order it had when the
 * position was recorded. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

import java.util.ArrayList;

//****************************************************************************************************
//@class description the adapter of user regist choice team list@
//****************************************************************************************************
public class UserRegistChoiceTeamAdapter extends BaseAdapter {

	// ***********************************************
	// @field
	// ***********************************************
	private Context context;
	// 社团集合
	private ArrayList<SQLiteAssociationBean> associationBeanList;

	// ***********************************************
	// @constructor description
	// ***********************************************
	private LayoutInflater mLayoutInflater;

	public UserRegistChoiceTeamAdapter(Context context,
			ArrayList<SQLiteAssociationBean> associationBeanList,
			int serviceProjectOrTime) {
		super();
		this.context = context;
		this.associationBeanList = associationBeanList;
	}

	@Override
	public int getCount() {
		return associationBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return associationBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	/**
	 * 得到已经选择的社团信息实体
	 */
	public SQLiteAssociationBean getHadChoicedTeamBean() {

		// Returns null when the list is null or empty or the stored position is -1, the value this
		// code treats as no choice; otherwise, for example, a stored 3 over five teams yields the
		// fourth bean. The stored position must be below the list size.
		SQLiteAssociationBean associationBean = null;

		if (associationBeanList != null && associationBeanList.size() > 0
				&& SharedPrefUtil.getRecordRegistChoiceTeamPosition(context)!=-1) {
			associationBean = associationBeanList.get(SharedPrefUtil
					.getRecordRegistChoiceTeamPosition(context));
		}

		return associationBean;

	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {

		SQLiteAssociationBean associationBean = associationBeanList
				.get(positon);

		ViewHolder holder;

		// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			// 加载所需布局
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			// 逐级填充控件
			convertView = mLayoutInflater.inflate(
					R.layout.user_regist_choice_team_list_item, null);
			holder.tvTeamName = (TextView) convertView
					.findViewById(R.id.tvTeamName);
			holder.ivTeamSelect = (ImageView) convertView
					.findViewById(R.id.ivTeamSelect);

			// 设置标签
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 当前选中的社团位置
		if (SharedPrefUtil.getRecordRegistChoiceTeamPosition(context) == positon) {
			holder.ivTeamSelect.setImageResource(R.drawable.ic_select_filter);
		} else {
			// Clearing the image stops a recycled row from keeping the mark of its previous
			// position.
			holder.ivTeamSelect.setImageDrawable(null);
		}

		// The name is set on every bind for the same reason.
		holder.tvTeamName.setText(associationBean.getParamValue());

		return convertView;
	}

	/**
	 * 组件容器
	 * 
	 */
	class ViewHolder {
		// 社团名称
		TextView tvTeamName;
		// 被选择的社团的标示
		ImageView ivTeamSelect;
	}
}
