/*
 * Binds a list of activity beans to rows of activitys_list_item, reusing each row's views through
 * a ViewHolder stored as the row's tag. Each row gets a coloured category label from the service
 * type code, a date range shortened when start and end fall on the same day, the place, and a
 * project type looked up in SQLite by its code. It also shows the join count and either an
 * open-application panel with remaining places, a fill progress bar and a countdown, or a closed
 * panel. addList, clear and refresh change the backing list and then call notifyDataSetChanged so
 * the ListView redraws.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ActivityListItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ActivityListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ActivityListItemBean> activityListItemBeanList;
	private LayoutInflater mLayoutInflater;
	 private final static String TAG="ActivityListAdapter";
	
	/**
	 * Keeps the caller's list itself rather than a copy, so addList and clear also change that
	 * list.
	 */
	public ActivityListAdapter(Context context , ArrayList<ActivityListItemBean> activityListItemBeanList){
		this.context = context;
		this.activityListItemBeanList = activityListItemBeanList;
	}
	
	@Override
	public int getCount() {
		return activityListItemBeanList.size();
	}

	@Override
	public Object getItem(int positon) {
		return activityListItemBeanList.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		// Row ids are just positions; they do not identify an activity across data changes.
		return positon;
	}

	public void addList(ArrayList<ActivityListItemBean> activityListItemBeanList){
		this.activityListItemBeanList.addAll(activityListItemBeanList);
		notifyDataSetChanged();
	}
	
	public void clear(){
		this.activityListItemBeanList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list held so far, which is the list last given by the caller, before adopting
	 * the new one; if the same list object is passed in, it is emptied.
	 */
	public void refresh(ArrayList<ActivityListItemBean> activityListItemBeanList){
		this.activityListItemBeanList.clear();
		this.activityListItemBeanList = activityListItemBeanList;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches each row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		View viewNUllTop;
		TextView tvAtivityCate;
		TextView tvRemainCount;
		ProgressBar pbCountAplay;
		TextView tvActivityName;
		TextView tvActivityTime;
		TextView tvActivityaddr;
		TextView tvActivityProjectType;
		TextView tvActivityHasAplayCount;
		TextView tvActivityCountDown;
		LinearLayout llIfCanAplay;
		LinearLayout llIfNotCanAplay;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup viewGroup) {
		ActivityListItemBean activityListItemBean= activityListItemBeanList.get(positon);
		ViewHolder holder;;
		
		if(convertView==null){
			holder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(context);
			convertView= mLayoutInflater.inflate(R.layout.activitys_list_item, null);
			holder.tvAtivityCate = (TextView)convertView.findViewById(R.id.tvAtivityCate);
			holder.tvRemainCount = (TextView)convertView.findViewById(R.id.tvRemainCount);
			holder.pbCountAplay = (ProgressBar)convertView.findViewById(R.id.pbCountAplay);
			holder.tvActivityName = (TextView)convertView.findViewById(R.id.tvActivityName);
			holder.tvActivityTime = (TextView)convertView.findViewById(R.id.tvActivityTime);
			holder.tvActivityaddr = (TextView)convertView.findViewById(R.id.tvActivityaddr);
			holder.tvActivityProjectType = (TextView)convertView.findViewById(R.id.tvActivityProjectType);
			holder.tvActivityHasAplayCount = (TextView)convertView.findViewById(R.id.tvActivityHasAplayCount);
			holder.tvActivityCountDown = (TextView)convertView.findViewById(R.id.tvActivityCountDown);
			holder.llIfCanAplay = (LinearLayout)convertView.findViewById(R.id.llIfCanAplay);
			holder.llIfNotCanAplay = (LinearLayout)convertView.findViewById(R.id.llIfNotCanAplay);
			holder.viewNUllTop = convertView.findViewById(R.id.viewNUllTop);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The top spacer is shown only above the first row; recycled rows must reset it either
		// way.
		if(positon==0){
			holder.viewNUllTop.setVisibility(View.VISIBLE);
		}else{
			holder.viewNUllTop.setVisibility(View.GONE);
		}
		
		String activityTypeStr="";
		// The service type string must parse as an integer. Codes 0 to 3 set both the label and
		// its coloured background; any other code leaves the label empty and keeps whatever
		// background the recycled row last had.
		switch (Integer.parseInt(activityListItemBean.getServiceType())) {
		case 0:
			activityTypeStr="培训活动";
			holder.tvAtivityCate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_activity_cate_red));
			break;
		case 1:
			activityTypeStr="固定活动";
			holder.tvAtivityCate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_activity_cate_pink));
			break;
		case 2:
			activityTypeStr="即时活动";
			holder.tvAtivityCate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_activity_cate_yellow));
			break;
		case 3:
			activityTypeStr="其他服务类活动";
			holder.tvAtivityCate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_activity_cate_green));
			break;
		}
		holder.tvAtivityCate.setText(activityTypeStr);
		holder.tvActivityName.setText(activityListItemBean.getActTitle());
		
		// The field holds "start,end" joined by a comma; both halves are needed, so a value
		// without a comma fails at index 1.
		String startTime = activityListItemBean.getActivityStartEndTime().split(",")[0];
		String endTime = activityListItemBean.getActivityStartEndTime().split(",")[1];
		// Both times are cut down to their date part only so the two days can be compared.
		String sStartTime = DateUtil.StringToString(startTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd ");
		String sEndTime = DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd ");

		//判断结束时间与开始时间是不是同一天  如果是，只显示开始日期 和结束和时分
		if(sStartTime.equals(sEndTime)){
			// Same day: start at 09:00 and end at 11:30 show as month/day 09:00-11:30; different
			// days show only the two month/day values.
			sStartTime= DateUtil.StringToString(startTime, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm");
			sEndTime = DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");	
			holder.tvActivityTime.setText(sStartTime+"-"+sEndTime);
		}else{
			sStartTime= DateUtil.StringToString(startTime, "yyyy-MM-dd HH:mm:ss", "MM/dd");
			sEndTime = DateUtil.StringToString(endTime, "yyyy-MM-dd HH:mm:ss", "MM/dd");	
			holder.tvActivityTime.setText(sStartTime+"-"+sEndTime);
		}
		holder.tvActivityaddr.setText(activityListItemBean.getActPlace());
		holder.tvActivityProjectType.setText(SQLiteServiceItemBean.queryByParamCode(context, activityListItemBean.getServicePro()).getParamValue());
		holder.tvActivityHasAplayCount.setText(activityListItemBean.getActualJoinNum());
		

		// Default text kept for every closed row, so a recycled row never shows an earlier
		// countdown.
		String countDownStr="0天00小时00分";
		String applyEndTimeStr = activityListItemBean.getApplyEndTime();
		// The row is closed when the deadline is null, is "-1", or lies in the past; only a future
		// deadline opens the application panel.
		if(null!=applyEndTimeStr){
			if(applyEndTimeStr.equals("-1")){
				holder.llIfCanAplay.setVisibility(View.GONE);
				holder.llIfNotCanAplay.setVisibility(View.VISIBLE);
			}else {
				if(new Date().getTime()>DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", applyEndTimeStr).getTime()){
					holder.llIfCanAplay.setVisibility(View.GONE);
					holder.llIfNotCanAplay.setVisibility(View.VISIBLE);
				}else{
					// Time left from now until the application deadline, in the form produced by
					// DateUtil.getDistanceTimeMinute.
					countDownStr = DateUtil.getDistanceTimeMinute(new Date(), DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", applyEndTimeStr));
					holder.llIfCanAplay.setVisibility(View.VISIBLE);
					holder.llIfNotCanAplay.setVisibility(View.GONE);
			
					holder.tvRemainCount.setText(activityListItemBean.getRemainderNum());
					double aplayNum = Double.parseDouble(activityListItemBean.getActualJoinNum());
					double totalNum = aplayNum+Double.parseDouble(activityListItemBean.getRemainderNum());
					// Percentage of places taken: 30 joined and 10 remaining give a total of 40,
					// and 30*100/40 = 75.
					int progress = (int) (aplayNum*100/totalNum);
					Log.i(TAG, "---aplayNum:"+aplayNum+"---totalNum:"+totalNum+"---progress："+progress);
					holder.pbCountAplay.setProgress(progress);
				}
			}
		}else {
			holder.llIfCanAplay.setVisibility(View.GONE);
			holder.llIfNotCanAplay.setVisibility(View.VISIBLE);
		}
		
		// Set in every branch, so the countdown always matches the current bean.
		holder.tvActivityCountDown.setText(countDownStr);
		
		
		return convertView;
	}

}
