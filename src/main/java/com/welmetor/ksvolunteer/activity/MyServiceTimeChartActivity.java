/*
 * Shows the signed-in volunteer's service-hour statistics and lets them share the result. On
 * create it binds the views and requests chart data for the stored user id. The JSON callback
 * stores the total hours, percent and year, and fills a 13-slot weekly hours array; fillData then
 * draws an AChartEngine line chart and a doughnut ring. Half a second after drawing, a background
 * thread signals a handler that builds the share texts and saves a window screenshot as share.jpg
 * in the app directory. The share panel posts text and that screenshot to Sina Weibo, or a
 * web-page link with a logo bitmap to WeChat and WeChat Moments, with results reported through
 * handlerShareResult.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ServiceTimeBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.FileUtil;
import com.welmetor.ksvolunteer.util.ImageUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务时长统计
 * 
 */
public class MyServiceTimeChartActivity extends Activity implements IBaseActivity, View.OnClickListener {
	private TextView title_text;
	private FrameLayout flreturn; // 头部的返回
	private LinearLayout llBrokenLineChart,llRingChart;
	private CustomProgressDialog cPd;
	//定义相对控件
	private RelativeLayout rlSectionCount;	//段位
	private TextView tvTotalHours,tvRingPersent,tvRingYear,tvGetTitle;		//总小时数、百分比、年份、称号
	// 右上角分享部分
	private FrameLayout flRight;
	private Button share_button;
	private Context context;
	private LinearLayout llShare;
	private View vmissBottom;
	private Button btnShareToSina, btnShareToWX, btnShareToWXF;	//分享按钮
	
	
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    /**
     * X positions of the line chart's 13 points; yValues holds the hours for each slot, indexed by
     * the parsed weekCycle, and slots with no record keep 0.
     */
    double[] xValues = {0,1,2,3,4,5,6,7,8,9,10,11,12};
    double[] yValues = {0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Raw server text, such as "37.5%", shown as-is. year stays empty until a successful response
     * carries sameYear, and the share buttons check it to tell whether data has loaded.
     */
    private String percent = "0%",year = "";
    private int percentValue = 0;
    ArrayList<ServiceTimeBean> lstServiceTime = new ArrayList<ServiceTimeBean>();
    
    
    
	private String TAG = "ThirdShare";
	/**
	 * Written by organizeData with the cropped screenshot and read by the Sina share as its image
	 * file.
	 */
	private String shareImagePath = FileUtil.getAppDir()+"share.jpg";
	private Bitmap shareIconBt = null;
	private String shareContentSina = "";
	private String shareContentWeixin = "";
	/**
	 * Appended to the Sina text and used as the link for both WeChat share types.
	 */
	private String shareUrl = "http://share.example/down.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_service_time_chart);
		// The SDK is initialised before any view exists, so any share button click finds it ready.
		ShareSDK.initSDK(this);
		context = this;
		// findView must run before the request because fillData, reached from the response
		// callback, writes into the views bound here.
		findView();		
		initData();
         ((CommonApplication)getApplication()).addActivity(this);
	}
	private void initData() {
		// With no network no request is sent, so the charts are never drawn and year stays empty,
		// which makes every share button show the retry toast.
		if (NetUtil.checkNet(context)) {
	    	BusinessHelper.getMyServiceTimeChartData(getChartDataHandler, SharedPrefUtil.getUserAccountInfo(context).getUserId());
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
		
	}

	@Override
	public void findView() {
		/******获取头部控件的id值**********/
		title_text=(TextView)findViewById(R.id.tv_title);
		flreturn=(FrameLayout)findViewById(R.id.flleft);
		rlSectionCount = (RelativeLayout)findViewById(R.id.rlSectionCount);		
		llBrokenLineChart = (LinearLayout)findViewById(R.id.llBrokenLineChart);
		llRingChart = (LinearLayout)findViewById(R.id.llRingChart);		//获取百分比容器
		tvGetTitle = (TextView)findViewById(R.id.tvGetTitle);		//称号
		tvTotalHours = (TextView)findViewById(R.id.tvTotalHours);	//小时数
		tvRingPersent = (TextView)findViewById(R.id.tvRingPersent);	//百分比
		tvRingYear = (TextView)findViewById(R.id.tvRingYear);		//百分比右边的年份
		flreturn.setOnClickListener(this);	
		rlSectionCount.setOnClickListener(this);
		// 右上角分享部分
		flRight = (FrameLayout)this.findViewById(R.id.flRight);
		flRight.setVisibility(View.VISIBLE);
		flRight.setOnClickListener(this);
		share_button = (Button) this.findViewById(R.id.button_right);
		// The button itself ignores taps, so they reach the flRight container, whose click opens
		// the share panel.
		share_button.setClickable(false);
		share_button.setBackgroundResource(R.drawable.icon_shar);
		llShare = (LinearLayout)this.findViewById(R.id.llShare);
		vmissBottom = this.findViewById(R.id.vmissbottom);				
		vmissBottom.setOnClickListener(this);		
		btnShareToSina = (Button)findViewById(R.id.btnShareToSina);
		btnShareToWX = (Button)findViewById(R.id.btnShareToWX);
		btnShareToWXF = (Button)findViewById(R.id.btnShareToWXF);
		btnShareToSina.setOnClickListener(this);
		btnShareToWX.setOnClickListener(this);
		btnShareToWXF.setOnClickListener(this);
	}

	
	/**
	 * Created on the main thread as a field, so organizeData, which reads views and draws the
	 * decor view, runs on that thread even though the message comes from a worker thread.
	 */
	Handler getScreenShortHandler = new Handler() {		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			//获取屏幕截图、组织要分享的信息
			organizeData();			
		}
	};
	/******获取图表数据***********************/
	JsonHttpResponseHandler getChartDataHandler = new JsonHttpResponseHandler(){		
		public void onStart() {
			// The dialog is built once and reused, so a repeated request only shows it again.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		};
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		{
			if (cPd != null) {
				cPd.dismiss();
			}
			try {					
				// Only flag "2000" is treated as success; any other flag shows the server's
				// message and leaves the charts empty.
				if(response.getString("flag").equals("2000"))
				{
					if(!response.getJSONObject("result").isNull("totalServiceLength")){					
					    //服务时长，单位是小时
						SharedPrefUtil.setServiceTime(context, response.getJSONObject("result").getString("totalServiceLength"));
					}
					if(!response.getJSONObject("result").isNull("percentOfAll")){
						percent = response.getJSONObject("result").getString("percentOfAll");
					}
					if(!response.getJSONObject("result").isNull("sameYear")){
						year = response.getJSONObject("result").getString("sameYear");
					}
					//解析JSON格式数据		
					Gson gson = new Gson();
					JSONArray jsonArrayResult = response.getJSONObject("result").getJSONArray("recordList");					
					ArrayList<ServiceTimeBean> serviceTimeBeanList = gson.fromJson(jsonArrayResult.toString(), new TypeToken<ArrayList<ServiceTimeBean>>() {}.getType());
					// Records only change yValues when the list has entries; the title, ring and
					// charts are drawn in either case.
					if(null!=serviceTimeBeanList && serviceTimeBeanList.size()>0){ //保证serviceTimeBeanList里面有消息
						// Example: 14 records with weekCycle 0..13 become 1..13 here; the last is
						// "13" and the first is not "0", so each is shifted down by one, giving
						// 0..12.
						if(serviceTimeBeanList.size()==14){
						   serviceTimeBeanList.remove(0);
						}
                       // A 15-entry list drops its first two entries; each remove(0) takes the
                       // current head.
                       if(serviceTimeBeanList.size()==15){  
                       serviceTimeBeanList.remove(0);
	                   serviceTimeBeanList.remove(0);
                       }
                      //经过对0#的移除，serviceTimeBeanList的最后一位的值就是13时，开始循环；
                       if(serviceTimeBeanList.get(serviceTimeBeanList.size()-1).getWeekCycle().equals("13")){
                          if(serviceTimeBeanList.get(0).getWeekCycle().equals("0")){
                            serviceTimeBeanList.remove(0);
                          }
                          for(int j=0;j<serviceTimeBeanList.size();j++){
                        	 int shiftedCycle = Integer.parseInt(serviceTimeBeanList.get(j).getWeekCycle())-1; 
                        	  serviceTimeBeanList.get(j).setWeekCycle(String.valueOf(shiftedCycle));
                           }
                      }else if(serviceTimeBeanList.get(serviceTimeBeanList.size()-1).getWeekCycle().equals("14")){
                         if(serviceTimeBeanList.get(0).getWeekCycle().equals("0")){
                              serviceTimeBeanList.remove(0);
                         }                       
                         if(serviceTimeBeanList.get(0).getWeekCycle().equals("1")){
                              serviceTimeBeanList.remove(0);
                         }
                         for(int j=0;j<serviceTimeBeanList.size();j++){
                        	 int shiftedCycle = Integer.parseInt(serviceTimeBeanList.get(j).getWeekCycle())-2; 
                        	  serviceTimeBeanList.get(j).setWeekCycle(String.valueOf(shiftedCycle));
                           }
                      }
						for(int i=0;i<serviceTimeBeanList.size();i++){
						  ServiceTimeBean sb = serviceTimeBeanList.get(i);						  
						  // serviceTimeLength must parse as a decimal number. Only JSONException
						  // is caught below, so a NumberFormatException would escape this
						  // callback.
						  double thisServiceTime = Double.parseDouble(sb.getServiceTimeLength());						  
						  // Hours are capped at 30 so every point stays under the chart's y
						  // maximum of 32; for example, 42.5 hours plots as 30.
						  if(thisServiceTime>30){
							  thisServiceTime = 30;
						  }
						
							  // After any shift, each weekCycle must lie in 0..12 to index the
							  // 13-slot array. A later record with the same cycle overwrites an
							  // earlier one.
							  yValues[Integer.parseInt(sb.getWeekCycle())] = thisServiceTime;
						}
					}
					
				   // percent is a number with at most one "%"; a decimal like "12.5%" is cut to
				   // its whole part, while getMyTitle below reads the decimals too.
				   percentValue = (int) Double.parseDouble(percent.replaceFirst("%", ""));
				   fillData();
				}
				else
				{
					// Any parse failure in the try block below, including a missing "message"
					// here, lands in the JSONException handler with the generic toast.
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
			}
		};
		
		public void onFailure(int statusCode, Throwable e ,JSONArray errorResponse){
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "获取信息失败！", Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void fillData() {	
		
		   //填充称号部分
		   tvGetTitle.setText(getMyTitle(percent));
		   
		    title_text.setText(R.string.my_service_time);
		    
		    tvRingYear.setText(year);
		    tvRingPersent.setText(percent);
		    // Shows the total saved from the response, or the one stored earlier if the response
		    // had none.
		    tvTotalHours.setText(SharedPrefUtil.getServiceTime(context) + "小时");
		    // A single series renderer is built, so the loop below sets filled points on that one
		    // series.
		    renderer = buildRenderer(getResources().getColor(R.color.blackish_green_mess_cate_bg), PointStyle.CIRCLE);
		    int length = renderer.getSeriesRendererCount();
		    for (int i = 0; i < length; i++) {
		    XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);	    
		    seriesRenderer.setFillPoints(true);	    
		     }		    
		    // X runs 0 to 12.5 so the last point at 12 has half a slot of room. Y runs 0 to 32,
		    // above the 30-hour cap. The title arguments are not passed to the renderer, and
		    // buildRenderer sets text sizes to 0.
		    setChartSettings(renderer, "近三个月志愿时长趋势图", "周", "小时", 0, 12.5, 0, 32,getResources().getColor(R.color.gridview_color), getResources().getColor(R.color.red_mess_cate_bg));		    
	        renderer.setXLabels(12);	//绘制x轴坐标值
	        renderer.setYLabels(10);
	        renderer.setShowGrid(true);
	        renderer.setXLabelsAlign(Paint.Align.RIGHT);
	        renderer.setYLabelsAlign(Paint.Align.RIGHT);
	        // Pan and zoom limits match the axis ranges, so the visible window cannot move past
	        // the 13 weeks or the 0–32 range.
	        renderer.setPanLimits(new double[] {0, 12.5, 0,32});	        
	        renderer.setZoomEnabled(false);
	        renderer.setZoomLimits(new double[] {0, 12.5, 0,32});	        
		    // Reads the arrays as filled by the response callback, so this must run after that
		    // parsing.
		    dataset = buildDataset("图例", xValues, yValues);
	        View view = ChartFactory.getLineChartView(context, dataset, renderer);
	        llBrokenLineChart.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	        
	        
	        List<double[]> values = new ArrayList<double[]>();
	        // Example: percent "37.5%" gives percentValue 37, so the ring shows segments of 37 and
	        // 63, coloured green and null_color respectively.
	        values.add(new double[] { percentValue, 100 - percentValue});
	        
	        List<String[]> titles = new ArrayList<String[]>();
	        titles.add(new String[] { "p1", "P2" });
	        
	        int[] colors = new int[] { getResources().getColor(R.color.blackish_green_mess_cate_bg),getResources().getColor(R.color.null_color)};
	        
	        DefaultRenderer ringRenderer = buildCategoryRenderer(colors);
	        ringRenderer.setApplyBackgroundColor(true);
	        ringRenderer.setBackgroundColor(getResources().getColor(R.color.white_common_bg));
	        ringRenderer.setLabelsColor(Color.GRAY);
	        // The dataset holds one category, labelled "2007" by buildMultipleCategoryDataset,
	        // with labels and legend hidden.
	        View ringView = ChartFactory.getDoughnutChartView(context,
					buildMultipleCategoryDataset("Project budget", titles, values), ringRenderer);
	        llRingChart.addView(ringView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	        
	        // The worker waits 500 ms and then signals the main-thread handler. The screenshot is
	        // therefore taken after the charts just added have had time to lay out and draw,
	        // without blocking the UI thread.
	        new Thread(){
				public void run() {
					super.run();
			    	try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getScreenShortHandler.sendEmptyMessage(0);
				};
			}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlSectionCount:	//点击进入服务时长列表
		    Intent inServiceTimeList = new Intent();
			inServiceTimeList.setClass(context, MyServiceTimeListActivity.class);
			startActivity(inServiceTimeList);			
			break;							
		case R.id.btnShareToSina:
			// An empty year means no successful response yet, so there is nothing to share.
			if(!TextUtils.isEmpty(year)){
				// Compares against the text stored after the last successful Weibo share.
				// Identical text is refused and the panel closes; changed text, such as new hours,
				// is allowed.
				if(!SharedPrefUtil.isSameWeiboContent(context, shareContentSina)){
					Platform sinaWeiboPf=ShareSDK.getPlatform(context, SinaWeibo.NAME);
					sinaWeiboPf.setPlatformActionListener(SinaPlatformActionListener);
					SinaWeibo.ShareParams sinaShareParams = new SinaWeibo.ShareParams();
					sinaShareParams.text = shareContentSina;
					sinaShareParams.imagePath = shareImagePath;				
					sinaWeiboPf.share(sinaShareParams);
				}else{
					Toast.makeText(this, "您已经分享过该内容了，请勿重复分享！", Toast.LENGTH_LONG).show();
					llShare.setVisibility(View.GONE);
				}			
			}else{
				Toast.makeText(this, "抱歉！没有详细信息，请您返回重试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnShareToWX:
			if(!TextUtils.isEmpty(year)){
			Platform weixinPf=ShareSDK.getPlatform(context, Wechat.NAME);
			weixinPf.setPlatformActionListener(WeixinPlatformActionListener);
			Wechat.ShareParams weixinShareParams = new Wechat.ShareParams();
			// WeChat gets a web-page card: the page title, the Weixin text, shareUrl as the link,
			// and the logo bitmap loaded in organizeData rather than the screenshot.
			weixinShareParams.shareType = Platform.SHARE_WEBPAGE;
			weixinShareParams.title = title_text.getText().toString();
			weixinShareParams.text = shareContentWeixin;
			weixinShareParams.url = shareUrl;
			// shareIconBt is null until organizeData has run from the delayed handler or from a
			// flRight click.
			weixinShareParams.imageData = shareIconBt;
			weixinPf.share(weixinShareParams);
			}else{
				Toast.makeText(this, "抱歉！没有详细信息，请您返回重试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnShareToWXF:
			if(!TextUtils.isEmpty(year)){
			Platform weixinMomentsPf=ShareSDK.getPlatform(context, WechatMoments.NAME);
			weixinMomentsPf.setPlatformActionListener(WeixinMomentsPlatformActionListener);
			WechatMoments.ShareParams weixinMomentsShareParams = new WechatMoments.ShareParams();
			weixinMomentsShareParams.shareType = Platform.SHARE_WEBPAGE;
			// Moments gets the Weixin text as the card title and sets no separate body text.
			weixinMomentsShareParams.title = shareContentWeixin;
			weixinMomentsShareParams.url = shareUrl;
			weixinMomentsShareParams.imageData = shareIconBt;
			weixinMomentsPf.share(weixinMomentsShareParams);
			}else{
				Toast.makeText(this, "抱歉！没有详细信息，请您返回重试", Toast.LENGTH_LONG).show();
			}
			break;
		// A tap on the area outside the share panel closes it.
		case R.id.vmissbottom:
			llShare.setVisibility(View.GONE);
		    break;	
		case R.id.flleft:			//点击头部的返回按钮
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		case R.id.flRight://右上角的分享按钮
			llShare.setVisibility(View.VISIBLE);
			// Rebuilding here refreshes the texts and the screenshot with what is on screen at the
			// moment the panel opens.
			organizeData();
			break;
		}
	}
	
	
    /**
     * Zero text sizes hide the chart title, axis titles, labels and legend, and zero margins let
     * the plot fill its container.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(0);
        renderer.setChartTitleTextSize(0);
        renderer.setLabelsTextSize(0);
        renderer.setLegendTextSize(0);
        renderer.setPointSize(5f);
        renderer.setMargins(new int[] { 0, 0, 0, 0 });        
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(color);
        r.setPointStyle(style);
        renderer.addSeriesRenderer(r);
        return renderer;
    }   
    protected void setChartSettings(XYMultipleSeriesRenderer renderer,String title, String xTitle, String yTitle, double xMin, double xMax,double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowLegend(false);
        renderer.setZoomEnabled(false);
    }   
    protected XYMultipleSeriesDataset buildDataset(String title, double[] xValues,double[] yValues) {     
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Always builds a dataset of exactly one series, at scale 0.
        addXYSeries(dataset, title, xValues, yValues, 0);      
        return dataset;
    }   
    public void addXYSeries(XYMultipleSeriesDataset dataset, String title, double[] xValues,double[] yValues, int scale) {        
        XYSeries series = new XYSeries(title, scale);       
        // The length of xValues sets the point count, so yValues must be at least as long; with
        // the fields both arrays hold 13 entries.
        int seriesLength = xValues.length;      
        for (int k = 0; k < seriesLength; k++) {        
        series.add(xValues[k], yValues[k]);        
        }       
        dataset.addSeries(series);
    }
	/**
	 * Adds one solid-stroke series renderer per colour, in order, so colour i paints value i of
	 * the category; the ring uses green then null_color.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(0);
		renderer.setLegendTextSize(0);
		renderer.setZoomEnabled(false);
		renderer.setShowLegend(false);
		renderer.setShowLabels(false);		
		renderer.setMargins(new int[]{0,0,0,0});		
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			r.setStroke(BasicStroke.SOLID); 			
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
	protected MultipleCategorySeries buildMultipleCategoryDataset(String title,List<String[]> titles, List<double[]> values) {
		MultipleCategorySeries series = new MultipleCategorySeries(title);
		int k = 0;
		for (double[] value : values) {			
			// Each value array becomes one category, named "2007" plus its position; with one
			// array in use, there is a single category.
			series.add(2007 + k + "", titles.get(k), value);
			k += 1;
		}
		return series;
	}			
	/**
	 * 获得服务时长的称号
	 * @param percent 百分比
	 * @return
	 */
	private String getMyTitle(String percent){
		 String str = "";	
		 String strs = percent; 
		 // Every "%" is removed here, while the ring code removes only the first one.
		 strs = strs.replace("%", "");
		 System.out.println("替换后="+strs);
		 double value = Double.parseDouble(strs);
		 if(value<=10 && value>=0){
			 str = "您已击败"+ percent +"的昆山志愿者，获得初级志愿达人的称号，再接再厉哦!";
		 }
		 if(value<=30 && value>10){
			 str = "您已击败"+ percent +"的昆山志愿者，获得普通级志愿达人的称号，再接再厉哦!";
		 }
		 if(value<=60 && value>30){
			 str = "您已击败"+ percent +"的昆山志愿者，获得资深级志愿达人的称号，再接再厉哦!";
		 }
		 if(value<=90 && value>60){
			 str = "您已击败"+ percent +"的昆山志愿者，获得骨灰级志愿达人的称号，再接再厉哦!";
		 }
		 // The tier bounds are checked independently; since the ranges do not overlap, at most one
		 // branch assigns.
		 if(value<=100 && value>90){
			 str = "您已击败"+ percent +"的昆山志愿者，获得外星级志愿者领袖的称号，再接再厉哦!";
		 }
		 return str;
	}
	
	//分享部分的函数
	private void organizeData(){
		// Both texts are built from what the views currently show, so the hours and title must be
		// filled in first. Only the Sina text carries the link in its body; the WeChat shares pass
		// it as a separate url.
		shareContentSina = "总服务时长" + tvTotalHours.getText().toString() + tvGetTitle.getText().toString() + ".想要了解更多详情，请下载乐仁昆山手机客户端." + shareUrl;
		shareContentWeixin = "总服务时长" + tvTotalHours.getText().toString() + tvGetTitle.getText().toString() + ".想要了解更多详情，请下载乐仁昆山手机客户端.";		
		// The screenshot is saved over share.jpg each time. An IOException is only printed, and
		// the Sina share then uses whatever file is at that path.
		Bitmap b1 = takeScreenShot(this);			
		try {
			ImageUtil.saveBitmapToFile(b1, FileUtil.getAppDir(), "share.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// WeChat shares use this logo image in place of the screenshot.
		shareIconBt = ImageUtil.readResToBitMap(context, R.drawable.ic_share_wx_logo);
	}
	/**
	 * Successes and errors are posted as message 0 or 1 to the main-thread handler, so the panel
	 * and toasts are updated from there; a cancel does nothing.
	 */
	PlatformActionListener SinaPlatformActionListener = new PlatformActionListener() {		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			handlerShareResult.sendEmptyMessage(1);
		}		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			handlerShareResult.sendEmptyMessage(0);
			// Recording the text only after a successful share is what lets the duplicate check in
			// onClick refuse the same Weibo text next time.
			SharedPrefUtil.setWeiboContent(context, shareContentSina);
		}		
		@Override
		public void onCancel(Platform arg0, int arg1) {}
	};
	PlatformActionListener WeixinPlatformActionListener = new PlatformActionListener() {		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			handlerShareResult.sendEmptyMessage(1);
		}		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			handlerShareResult.sendEmptyMessage(0);
		}		
		@Override
		public void onCancel(Platform arg0, int arg1) {}
	};
	PlatformActionListener WeixinMomentsPlatformActionListener = new PlatformActionListener() {		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			handlerShareResult.sendEmptyMessage(1);
		}		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			handlerShareResult.sendEmptyMessage(0);
		}		
		@Override
		public void onCancel(Platform arg0, int arg1) {}
	};
	/**
	 * Message 0 closes the share panel and reports success. Any other value reports failure and
	 * leaves the panel open. Both close the keyboard.
	 */
	Handler handlerShareResult = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				llShare.setVisibility(View.GONE);
				Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "分享失败，请您稍后再试", Toast.LENGTH_SHORT).show();
			}
			AndroidUtil.closeKeyBox(context);
		};
	};	
    // 获取指定Activity的屏幕快照
    private static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Turning on the drawing cache and building it gives a bitmap of the whole window decor,
        // status bar included.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status-bar height, and that many rows are cut from
        // the top of the capture.
        int statusBarHeight = frame.top;

        System.out.println(statusBarHeight);

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The crop uses the display's full width and its height minus the status bar, so the
        // cached bitmap must be at least as large as the display.
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                height - statusBarHeight);
        // The cropped copy is taken first, then the cache is released so later captures rebuild it
        // from the current screen.
        view.destroyDrawingCache();
        return b;
    }
}
