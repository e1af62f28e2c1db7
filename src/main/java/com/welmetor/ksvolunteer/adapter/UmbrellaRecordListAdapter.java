/*
 * Binds each UmbrellaListBean to an item_umbrella row showing the lend time and place and the
 * repay time and place. DateUtil.StringToString cuts times from seconds down to minutes. A null
 * place prints as empty text after its label.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaListBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;

/** 借/还伞记录列表适配器 */
public class UmbrellaRecordListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UmbrellaListBean> umbrellaList;

	public UmbrellaRecordListAdapter(Context context,
			ArrayList<UmbrellaListBean> umbrellaList) {
		this.context = context;
		this.umbrellaList = umbrellaList;
	}

	@Override
	public int getCount() {
		return umbrellaList.size();
	}

	@Override
	public Object getItem(int position) {
		return umbrellaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UmbrellaListBean bean = umbrellaList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_umbrella, null);
			holder.textViewdate = (TextView) convertView
					.findViewById(R.id.textViewdate);
			holder.textViewplase = (TextView) convertView
					.findViewById(R.id.textViewplase);
			// The repay fields use the layout's textView1 and textView2 ids.
			holder.tvRepayTime = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.tvRepayPlace = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 借伞时间、地点
		holder.textViewdate.setText("借伞时间:" + DateUtil.StringToString(bean.getLendTime(),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		// Without nullToEmpty, string concatenation would print the word null after the label.
		holder.textViewplase.setText("借伞地点:" + nullToEmpty(bean.getLendPlace()));
		// 还伞时间、地点，未还时为空
		holder.tvRepayTime.setText("还伞时间:" + DateUtil.StringToString(bean.getRepayTime(),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		holder.tvRepayPlace.setText("还伞地点:" + nullToEmpty(bean.getRepayPlace()));
		return convertView;
	}

	/**
	 * Used only for the places; the times go through DateUtil instead.
	 */
	private String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	class ViewHolder {
		TextView textViewdate;
		TextView textViewplase;
		TextView tvRepayTime;
		TextView tvRepayPlace;
	}
}
