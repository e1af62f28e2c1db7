/*
 * Lists service records, each row showing the activity name, the service date reformatted from
 * "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd", and the service length. Rows are recycled through a
 * ViewHolder kept in the view tag. The held list is the caller's own list object: addList and
 * clear change it in place, while fresh swaps in another list.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ServiceTimeBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;

/** 我的服务时长列表适配器 */
public class MyServiceTimeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ServiceTimeBean> myServiceTimeList;
	private LayoutInflater mLayoutInflater;

	public MyServiceTimeAdapter(Context context,
			ArrayList<ServiceTimeBean> serviceTimeBeanList) {
		this.context = context;
		this.myServiceTimeList = serviceTimeBeanList;
	}

	@Override
	public int getCount() {
		return myServiceTimeList.size();
	}

	@Override
	public Object getItem(int positon) {
		return myServiceTimeList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	/**
	 * Appends to the held list, which is the same object the caller passed in, so the caller's
	 * list grows too.
	 */
	public void addList(ArrayList<ServiceTimeBean> serviceTimeBeanList) {
		myServiceTimeList.addAll(serviceTimeBeanList);
		notifyDataSetChanged();
	}

	public void fresh(Context context,
			ArrayList<ServiceTimeBean> serviceTimeBeanList) {
		this.myServiceTimeList = serviceTimeBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list object itself, so the caller's list is cleared as well.
	 */
	public void clear() {
		myServiceTimeList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {
		final ServiceTimeBean serviceTimeBean = myServiceTimeList.get(positon);
		ViewHolder holder;
		// Inflation and child lookups happen only when there is no recycled view. A recycled view
		// gets its holder back from the tag, so every bind must set all three fields.
		if (convertView == null) {
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			convertView = mLayoutInflater.inflate(R.layout.item_service_time,
					null);
			holder.tv_service_content = (TextView) convertView
					.findViewById(R.id.tv_service_content);
			holder.tv_service_date = (TextView) convertView
					.findViewById(R.id.tv_service_date);
			holder.tv_hours = (TextView) convertView
					.findViewById(R.id.tv_hours);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_service_content.setText(serviceTimeBean.getActiviyName());
		String dateTime = serviceTimeBean.getServiceDate();
		holder.tv_service_date.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
		holder.tv_hours.setText(serviceTimeBean.getServiceTimeLength());
		return convertView;
	}

	class ViewHolder {
		TextView tv_service_content;
		TextView tv_service_date;
		TextView tv_hours;
	}
}
