/*
 * Shows each string of an array as one droplist_item row and reuses rows through a ViewHolder kept
 * in the view's tag.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;

/** 下拉框（列表）文字适配器 */
public class DropListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 显示的文字，可以为null
	 */
	private String[] strs;

	public DropListAdapter(Context context, String[] strs) {
		this.context = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows, so no position is asked for.
		return strs == null ? 0 : strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row inflates the layout and stores its TextView in the tag. Recycled
		// rows read the TextView back from the tag instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.droplist_item, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(strs[position]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_content;
	}
}
