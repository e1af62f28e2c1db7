/*
 * Shows the guide pages in a ViewPager. fillData inflates one ImageView per drawable in leadImages
 * and keeps them in pageViews, and GuidePageAdapter hands those same views to the pager. Only the
 * last page gets a click listener; tapping it opens MainActivity and finishes the guide.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

import java.util.ArrayList;

/**
 * 首次启动的引导页：左右滑动查看引导图，点击最后一张进入主界面
 */
public class LeadUserActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	// 引导图
	private int[] leadImages = { R.drawable.lead1, R.drawable.lead2,
			R.drawable.lead3, R.drawable.lead4, R.drawable.lead5 };
	private ViewPager guidePages;
	private ArrayList<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead_user);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		guidePages = (ViewPager) findViewById(R.id.guidePages);
	}

	@Override
	public void fillData() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < leadImages.length; i++) {
			ImageView ivLead = (ImageView) inflater.inflate(
					R.layout.lead_user_item, null);
			ivLead.setImageResource(leadImages[i]);
			pageViews.add(ivLead);
		}
		// 最后一张引导图：点击进入主界面
		pageViews.get(pageViews.size() - 1).setOnClickListener(this);
		guidePages.setAdapter(new GuidePageAdapter());
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(LeadUserActivity.this, MainActivity.class));
		finish();
	}

	/**
	 * 引导页的适配器
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so instantiateItem returns the view and
			// identity comparison matches it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are reused rather than recreated. destroyItem must remove a view from the
			// container before the same view can be added again when the user scrolls back.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(pageViews.get(position));
		}
	}
}
