/*
 * Shows a list of child activities, each row giving its time span, recruit, applied and remaining
 * counts, address and distance, plus a choice icon and a navigation icon. Selection is stored on
 * each bean through setChecked, so tapping a row flips that bean's flag.
 * getSingleActivityBeanListToSubmit later collects the checked beans in list order. The choice
 * icon is hidden when the application deadline is missing, marked "-1" or already passed, and also
 * whenever the list is shown in the "my" mode.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.MapRoutePlanActivity;
import com.welmetor.ksvolunteer.bean.ChildActivityBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ChildActivityListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChildActivityBean> childActivityBeanList;
	private LayoutInflater mLayoutInflater;
	/**
	 * When true, the choice icon is hidden on every row, whatever the application deadline.
	 */
	private boolean isFromMy;

	public ChildActivityListAdapter(Context context,
			ArrayList<ChildActivityBean> childActivityBeanList, boolean isFromMy) {
		this.context = context;
		this.childActivityBeanList = childActivityBeanList;
		this.isFromMy = isFromMy;
	}

	@Override
	public int getCount() {
		return childActivityBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return childActivityBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	/**
	 * Keeps the new list by reference rather than copying it, so checked flags come from the beans
	 * in the new list.
	 */
	public void refresh(ArrayList<ChildActivityBean> childActivityBeanList) {
		this.childActivityBeanList = childActivityBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Builds a new list of the beans whose checked flag is set, in their original order; if none
	 * are checked, the result is an empty list.
	 */
	public ArrayList<ChildActivityBean> getSingleActivityBeanListToSubmit() {
		ArrayList<ChildActivityBean> singleActivityBeanListToSubmit = new ArrayList<ChildActivityBean>();
		for (int i = 0; i < childActivityBeanList.size(); i++) {
			if (childActivityBeanList.get(i).isChecked()) {
				singleActivityBeanListToSubmit.add(childActivityBeanList.get(i));
			}
		}
		return singleActivityBeanListToSubmit;
	}

	@Override
	public View getView(final int positon, View convertView, ViewGroup viewGroup) {
		// Every call inflates a fresh row instead of reusing convertView, so the listeners below
		// always belong to this position's row.
		final ChildActivityBean childActivityBean = childActivityBeanList.get(positon);
		mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(R.layout.activitys_single_list_item, null);
		final ImageView ivChoiceSingleActivity = (ImageView) view.findViewById(R.id.ivChoiceSingleActivity);
		TextView tvSingleActivityTimeArea = (TextView) view.findViewById(R.id.tvSingleActivityTimeArea);
		TextView tvSingleActivityRecruitNum = (TextView) view.findViewById(R.id.tvSingleActivityRecruitNum);
		TextView tvSingleActivityAplayedNum = (TextView) view.findViewById(R.id.tvSingleActivityAplayedNum);
		TextView tvSingleActivityRemainderNum = (TextView) view.findViewById(R.id.tvSingleActivityRemainderNum);
		TextView tvSingleActivityAddre = (TextView) view.findViewById(R.id.tvSingleActivityAddre);
		TextView tvSingleActivityDistance = (TextView) view.findViewById(R.id.tvSingleActivityDistance);
		ImageView ivSingleActivityNavig = (ImageView) view.findViewById(R.id.ivSingleActivityNavig);

		// The start/end string must contain a comma: the part before the first comma is the start
		// time and the next part is the end time, otherwise indexing [1] throws.
		String startTime = childActivityBean.getActivityStartEndTime().split(
				",")[0];// 活动开始时间
		String endTime = childActivityBean.getActivityStartEndTime().split(
				",")[1];// 活动结束时间
		// Only the calendar day of both ends is compared. On the same day the text is "MM/dd
		// HH:mm-HH:mm", with the date shown once. Across days it is "MM/dd-MM/dd HH:mm-HH:mm",
		// with both dates first and then both clock times.
		if (DateUtil.StringToString(startTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd ")
				.equals(DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm",
						"yyyy-MM-dd "))) {
			tvSingleActivityTimeArea.setText(DateUtil.StringToString(startTime,
					"yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm")
					+ "-"
					+ DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm:ss",
							"HH:mm"));
		} else {
			String dateStr = DateUtil.StringToString(startTime,
					"yyyy-MM-dd HH:mm:ss", "MM/dd")
					+ "-"
					+ DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm:ss",
							"MM/dd");
			String timeStr = DateUtil.StringToString(startTime,
					"yyyy-MM-dd HH:mm:ss", "HH:mm")
					+ "-"
					+ DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm:ss",
							"HH:mm");
			tvSingleActivityTimeArea.setText(dateStr + " " + timeStr);
		}
		tvSingleActivityRecruitNum.setText(childActivityBean.getRecruitNum());
		tvSingleActivityAplayedNum.setText(childActivityBean.getAplayedNum());
		tvSingleActivityRemainderNum.setText(childActivityBean
				.getRemainderNum());
		tvSingleActivityAddre.setText(childActivityBean.getActivityAddress());
		tvSingleActivityDistance.setText(childActivityBean.getDistance() + "M");

		String applyEndTimeStr = childActivityBeanList.get(positon)
				.getApplyEndTime();
		// A missing deadline or the value "-1" counts as closed: the remaining count is
		// overwritten with "0" and the choice icon is hidden, the same as for a deadline in the
		// past.
		if (applyEndTimeStr == null || applyEndTimeStr.equals("-1")) {
			tvSingleActivityRemainderNum.setText("0");
			ivChoiceSingleActivity.setVisibility(View.INVISIBLE);
		} else {
			long endApplyTime = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss",
					applyEndTimeStr).getTime();
			long nowTime = new Date().getTime();
			// Compares the device clock's epoch milliseconds with the deadline parsed as
			// "yyyy-MM-dd HH:mm:ss"; a time exactly equal to the deadline still counts as open.
			if (nowTime > endApplyTime) {
				ivChoiceSingleActivity.setVisibility(View.INVISIBLE);
				tvSingleActivityRemainderNum.setText("0");
			} else {
				ivChoiceSingleActivity.setVisibility(View.VISIBLE);
			}
		}
		// Runs after the deadline checks, so it overrides any VISIBLE set above.
		if (isFromMy) {
			ivChoiceSingleActivity.setVisibility(View.INVISIBLE);
		}
		// The icon is drawn from the bean's stored flag, so a redrawn row keeps its selection.
		if (childActivityBeanList.get(positon).isChecked()) {
			ivChoiceSingleActivity
					.setBackgroundResource(R.drawable.ic_choice_single_activity_check);
		} else {
			ivChoiceSingleActivity
					.setBackgroundResource(R.drawable.ic_choice_single_activity_no_check);
		}
		// Opens the route planning screen with this row's bean passed under the
		// "child_activity_bean" extra.
		ivSingleActivityNavig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						MapRoutePlanActivity.class).putExtra(
						"child_activity_bean", childActivityBean));
			}
		});
		// 点击切换选中状态
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the bean's flag and redraws only this row's icon directly, without
				// notifyDataSetChanged.
				if (childActivityBeanList.get(positon).isChecked()) {
					childActivityBeanList.get(positon).setChecked(false);
					ivChoiceSingleActivity
							.setBackgroundResource(R.drawable.ic_choice_single_activity_no_check);
				} else {
					childActivityBeanList.get(positon).setChecked(true);
					ivChoiceSingleActivity
							.setBackgroundResource(R.drawable.ic_choice_single_activity_check);
				}
			}
		});
		return view;
	}
}
