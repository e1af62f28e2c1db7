/*
 * Lists public benefit news, each row showing the title and, from a single "yyyy-MM-dd HH:mm:ss"
 * time string, a "yyyy-MM-dd" date and an "HH:mm" clock time. Rows reuse convertView through a
 * tagged ViewHolder. The held list is shared by reference with whoever supplied it: addList and
 * clear modify that object, while setList replaces the reference.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.PublicBenefitNewsBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;

public class PublicBenefitMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor argument replaces this empty list, so passing null leaves the field null.
	 */
	private ArrayList<PublicBenefitNewsBean> publicBenefitNewsBeanList = new ArrayList<PublicBenefitNewsBean>();
	private LayoutInflater mLayoutInflater;

	public PublicBenefitMessageAdapter(Context context,
			ArrayList<PublicBenefitNewsBean> publicBenefitNewsBeanList) {
		this.context = context;
		this.publicBenefitNewsBeanList = publicBenefitNewsBeanList;
	}

	@Override
	public int getCount() {
		return publicBenefitNewsBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return publicBenefitNewsBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	/**
	 * Appends into the held list, which changes the list object the caller supplied.
	 */
	public void addList(ArrayList<PublicBenefitNewsBean> publicBenefitNewsBeanList) {
		this.publicBenefitNewsBeanList.addAll(publicBenefitNewsBeanList);
		notifyDataSetChanged();
	}

	public void clear() {
		publicBenefitNewsBeanList.clear();
		notifyDataSetChanged();
	}
	/**
	 * Takes the new list by reference without copying it, so the caller's later edits show after
	 * the next redraw.
	 */
	public void setList(ArrayList<PublicBenefitNewsBean> publicBenefitNewsBeanList) {
		this.publicBenefitNewsBeanList  = publicBenefitNewsBeanList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {
		final PublicBenefitNewsBean publicBenefitNewsBean = publicBenefitNewsBeanList
				.get(positon);
		ViewHolder holder;

		// Only a new view pays for inflation and findViewById; a recycled view returns its holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			convertView = mLayoutInflater.inflate(
					R.layout.public_benefitmessage_item, null);
			holder.tvServiceNotiTitle = (TextView) convertView
					.findViewById(R.id.tvServiceNotiTitle);
			holder.tvServiceNotiDate = (TextView) convertView
					.findViewById(R.id.tvServiceNotiDate);
			holder.tvServiceNotiTime = (TextView) convertView
					.findViewById(R.id.tvServiceNotiTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvServiceNotiTitle.setText(publicBenefitNewsBean.getTitle());
		String dateTime = publicBenefitNewsBean.getTime();
		// The same string is parsed once per output pattern; for example, a value ending in
		// "14:30:00" gives "14:30" in the time view.
		holder.tvServiceNotiDate.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		holder.tvServiceNotiTime.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "HH:mm"));

		return convertView;
	}

	class ViewHolder {
		TextView tvServiceNotiTitle;
		TextView tvServiceNotiDate;
		TextView tvServiceNotiTime;
	}
}
