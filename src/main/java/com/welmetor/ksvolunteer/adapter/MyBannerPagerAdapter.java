package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** 首页Banner翻页适配器 */
public class MyBannerPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * 每一页的视图
	 */
	private ArrayList<View> views;

	public MyBannerPagerAdapter(Context context, ArrayList<View> views) {
		this.context = context;
		this.views = views;
	}

	/**
	 * 清空页面
	 */
	public void clear() {
		views.clear();
		notifyDataSetChanged();
	}

	/**
	 * 换成新的页面
	 */
	public void setData(ArrayList<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据换了以后全部重建
		return POSITION_NONE;
	}
}
