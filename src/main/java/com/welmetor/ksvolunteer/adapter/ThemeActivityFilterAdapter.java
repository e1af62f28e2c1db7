/*
 * Renders a selectable filter list of ThemeActivityFilterBean items, each row showing the bean's
 * service type text and a check mark. The mode given at construction decides which stored position
 * from SharedPrefUtil the mark follows: 1 uses the recorded service project position, 2 the
 * recorded time range position. Rows are recycled through convertView with a ViewHolder kept in
 * the view's tag, so every bind sets the text and the mark image explicitly.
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
import com.welmetor.ksvolunteer.bean.ThemeActivityFilterBean;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

import java.util.ArrayList;

//****************************************************************************************************
//@class description the adapter of theme activity filter list@
//****************************************************************************************************
public class ThemeActivityFilterAdapter extends BaseAdapter {

	// ***********************************************
	// @field
	// ***********************************************
	private Context context;
	// 服务项目类型
	private ArrayList<ThemeActivityFilterBean> themeActivityFilterBeanList;

	/**
	 * Mode switch for getView: 1 for service projects, 2 for time ranges; any other value skips
	 * both branches and leaves the mark image as the row last had it.
	 */
	private int serviceProjectOrTime;
	// ***********************************************
	// @constructor description
	// ***********************************************
	private LayoutInflater mLayoutInflater;

	public ThemeActivityFilterAdapter(Context context,
			ArrayList<ThemeActivityFilterBean> themeActivityFilterBeanList,
			int serviceProjectOrTime) {
		super();
		this.context = context;
		this.themeActivityFilterBeanList = themeActivityFilterBeanList;
		this.serviceProjectOrTime = serviceProjectOrTime;
	}

	@Override
	public int getCount() {
		return themeActivityFilterBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return themeActivityFilterBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		// The id is the position itself, the same index the stored selections are compared
		// against.
		return positon;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {

		ThemeActivityFilterBean themeActivityFilterBean = themeActivityFilterBeanList
				.get(positon);

		ViewHolder holder;

		// A new row is inflated only when no recycled view is offered; otherwise the holder in the
		// tag spares repeated findViewById calls.
		if (convertView == null) {
			// 加载所需布局
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			// 逐级填充控件
			convertView = mLayoutInflater.inflate(
					R.layout.activitys_filter_list_item, null);
			holder.tvActivityFilterName = (TextView) convertView
					.findViewById(R.id.tvActivityFilterName);
			holder.ivFilterSelect = (ImageView) convertView
					.findViewById(R.id.ivFilterSelect);

			// 设置标签
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, in mode 1 with a stored service project position of 2, row 2 gets
		// ic_select_filter and every other row has its image cleared.
		if (serviceProjectOrTime == 1) {
			// 服务项目

			// 当前选中的项目位置
			if (SharedPrefUtil.getRecordServicePojectPosition(context) == positon) {
				holder.ivFilterSelect.setImageResource(R.drawable.ic_select_filter);
			} else {
				// Clearing matters because a recycled row may still show the mark from the
				// position it held before.
				holder.ivFilterSelect.setImageDrawable(null);
			}

		} else if (serviceProjectOrTime == 2) {
			// 时间范围

			// 当前选中的项目位置
			if (SharedPrefUtil.getRecordTimeAreaPosition(context) == positon) {
				holder.ivFilterSelect.setImageResource(R.drawable.ic_select_filter);
			} else {
				holder.ivFilterSelect.setImageDrawable(null);
			}
		}

		// The text is set on every bind so a recycled row never keeps the text of its earlier
		// position.
		holder.tvActivityFilterName.setText(themeActivityFilterBean
				.getServiceTypeStr());

		return convertView;
	}

	/**
	 * 组件容器
	 * 
	 */
	class ViewHolder {
		// 项目Or时间
		TextView tvActivityFilterName;
		// 被选择的项目的标示
		ImageView ivFilterSelect;
	}
}
