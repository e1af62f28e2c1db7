/*
 * Lists message strings in item_my_news rows over a list held by reference. addList appends to
 * that list and clear empties it, and each then redraws. Only the first row shows the tvNullTop
 * spacer.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;

import java.util.ArrayList;

/** 我的消息列表适配器 */
public class MyNewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> myNewsList;

	public MyNewsAdapter(Context context, ArrayList<String> myNewsList) {
		this.context = context;
		this.myNewsList = myNewsList;
	}

	@Override
	public int getCount() {
		return myNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 追加一页消息
	 */
	public void addList(ArrayList<String> myNewsList) {
		// Appends into the same list object the constructor received, so the caller's list grows
		// too. The parameter shadows the field, which is why this. is needed.
		this.myNewsList.addAll(myNewsList);
		notifyDataSetChanged();
	}

	/**
	 * 清空消息
	 */
	public void clear() {
		myNewsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once, and its views are cached in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_news, null);
			holder.tvNullTop = (TextView) convertView
					.findViewById(R.id.tvNullTop);
			holder.tvNews = (TextView) convertView.findViewById(R.id.tvNews);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 只有第一条上面留空
		holder.tvNullTop.setVisibility(position == 0 ? View.VISIBLE
				: View.GONE);
		holder.tvNews.setText(myNewsList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tvNullTop;
		TextView tvNews;
	}
}
