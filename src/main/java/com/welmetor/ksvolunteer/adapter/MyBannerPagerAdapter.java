/*
 * Pages a list of banner views. With three or more views the page count is effectively unbounded,
 * and each position maps to views.get(position % size), so the same views come round in a loop.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** 首页Banner翻页适配器 */
public class MyBannerPagerAdapter extends PagerAdapter {

	/**
	 * 每一页的视图
	 */
	private ArrayList<View> views;

	/**
	 * The context is not kept.
	 */
	public MyBannerPagerAdapter(Context context, ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * 清空页面
	 */
	public void clear() {
		// Empties the list object that was passed in, not a copy of it.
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
		// 三张以上时首页自动轮播一直往后翻（页码对张数取余），页数不设上限
		return views.size() > 2 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 views, position 7 gives 7 % 3 = 1, which is the second view.
		View view = views.get(position % views.size());
		// 同一视图轮到别的页码时，先从原来的位置取下
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 视图由多个页码共用，只移除已不在数据里的视图
		if (!views.contains(object)) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据换了以后全部重建
		return POSITION_NONE;
	}
}
