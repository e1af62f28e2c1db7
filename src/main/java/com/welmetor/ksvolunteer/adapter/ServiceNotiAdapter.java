/*
 * Lists service notices, each with a title plus a "yyyy-MM-dd" date and an "HH:mm" time taken from
 * one "yyyy-MM-dd HH:mm:ss" string. Tapping a row opens that notice's detail screen. Rows are
 * recycled through a ViewHolder stored in the view tag, so the text and the click listener are set
 * again on every bind. addList appends to the list passed to the constructor, changing that
 * caller-owned object.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.ServiceNotiDetailActivity;
import com.welmetor.ksvolunteer.bean.ServiceNotiBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;

public class ServiceNotiAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ServiceNotiBean> serviceNotiBeanList;
	private LayoutInflater mLayoutInflater;

	public ServiceNotiAdapter(Context context,
			ArrayList<ServiceNotiBean> serviceNotiBeanList) {
		this.context = context;
		this.serviceNotiBeanList = serviceNotiBeanList;
	}

	@Override
	public int getCount() {
		return serviceNotiBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return serviceNotiBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	/**
	 * Appends the new notices to the held list and redraws.
	 */
	public void addList(Context context,
			ArrayList<ServiceNotiBean> serviceNotiBeanList) {
		this.serviceNotiBeanList.addAll(serviceNotiBeanList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {
		final ServiceNotiBean serviceNotiBean = serviceNotiBeanList
				.get(positon);
		ViewHolder holder;

		// A recycled row keeps its holder in the tag, so only a new row pays for inflation and
		// view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			convertView = mLayoutInflater.inflate(R.layout.service_noti_item,
					null);
			holder.tvServiceNotiTitle = (TextView) convertView
					.findViewById(R.id.tvServiceNotiTitle);
			holder.tvServiceNotiDate = (TextView) convertView
					.findViewById(R.id.tvServiceNotiDate);
			holder.tvServiceNotiTime = (TextView) convertView
					.findViewById(R.id.tvServiceNotiTime);
			holder.rlBottom = (RelativeLayout) convertView.findViewById(R.id.rlBottom);
			holder.llTop = (LinearLayout) convertView.findViewById(R.id.llTop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvServiceNotiTitle.setText(serviceNotiBean.getTitle());
		String dateTime = serviceNotiBean.getTime();
		holder.tvServiceNotiDate.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		holder.tvServiceNotiTime.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "HH:mm"));
		// Set on every bind, replacing the listener from the row's previous position, so a
		// recycled row opens the notice it now shows rather than an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != serviceNotiBean) {
					// The bean is passed to ServiceNotiDetailActivity under the "service_notiBean"
					// extra, and startActivity is called on the adapter's context.
					context.startActivity(new Intent(context,
							ServiceNotiDetailActivity.class).putExtra(
							"service_notiBean", serviceNotiBean));
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvServiceNotiTitle;
		TextView tvServiceNotiDate;
		TextView tvServiceNotiTime;
		RelativeLayout rlBottom;
		LinearLayout llTop;
	}

}
