/*
 * Drives the home screen: a square banner pager that rotates on its own and is fed from a server
 * request, three shortcut tiles, and some start-up background jobs. onCreateView sizes the pager
 * to the screen width, then fillData fires up to four asynchronous requests (banner data,
 * reference-data initialisation, app update check, automatic check-out). The
 * JsonHttpResponseHandler fields carry each flow on from there. The banner handler parses the list
 * with Gson and hands it to fillPagerData, which builds the pages, the indicator dots and a Timer
 * that posts the next page index to a main-thread Handler every 5 seconds. currentPhotoPosition
 * and isContinue are shared by that timer thread, the page-change listener and the touch listener.
 * The init-data handler writes six lookup tables inside one savepoint, then opens the activity
 * list if a tile or banner asked for it through isGotoActivityList.
 */
package com.welmetor.ksvolunteer.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.ActivityDetailActivity;
import com.welmetor.ksvolunteer.activity.ActivityListActivity;
import com.welmetor.ksvolunteer.activity.BannerDIYActivityDetailActivity;
import com.welmetor.ksvolunteer.activity.CheckInShakeActivity;
import com.welmetor.ksvolunteer.activity.CheckOutAreaActivity;
import com.welmetor.ksvolunteer.activity.MapActivityActivity;
import com.welmetor.ksvolunteer.activity.PublicBenefitMessageListActivity;
import com.welmetor.ksvolunteer.activity.UserLoginActivity;
import com.welmetor.ksvolunteer.adapter.MyBannerPagerAdapter;
import com.welmetor.ksvolunteer.bean.BannerBean;
import com.welmetor.ksvolunteer.bean.SQLiteAssociationBean;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.bean.SQLiteCulLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteDistrictTownBean;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceTypeBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.HttpConfig;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.util.ImageUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.PXTODPUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home-page fragment that also serves as the click listener for the map button, the three shortcut
 * tiles and the left menu frame; onClick tells them apart by view id.
 */
public class ContentMainFragment extends Fragment implements OnClickListener {

	private Context context;
	private ViewPager advPager;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Pixel width of the default display, used as both the width and the height of the pager and
	 * as the target width when fitting banner bitmaps.
	 */
	private int screenWidth;
	private static final String TAG = "img_urls";
	/**
	 * One inflated page per banner; its size is the modulus used to map a page index to a dot and
	 * to a banner bean.
	 */
	private ArrayList<View> views;
	private static final int FIRSTINDEX = 0;
	/**
	 * Gate checked by the timer task on every tick; touch down and move clear it so rotation
	 * pauses while the user drags, and touch up sets it again.
	 */
	private boolean isContinue = true;
	private ImageView ivLeft;
	private RadioGroup groupPoint;
	private float downX;
	private float upX;
	private float downY;
	private float upY;
	private FrameLayout flLeft;
	/**
	 * Largest movement in pixels, on each axis, that still counts a down/up pair as a tap; e.g.
	 * down at (100,200) and up at (106,195) gives 6 and 5, both under 10, so it is a tap.
	 */
	private static final float MARGIN_OF_ERROR = 10;// 位移误差
	/**
	 * Index of the page to show next; the timer advances it and onPageSelected overwrites it with
	 * the page the user swiped to.
	 */
	private int currentPhotoPosition = 0;
	private ImageView ivTopIfNewNoti;
	private ProgressDialog pd;
	private LinearLayout llPublicBenefitMessage;
	private LinearLayout llActivitiesRecruit;
	private LinearLayout llSignIn;
	private ImageView ivMainBottomToMap;
	private CustomProgressDialog cPd;
	/**
	 * Record found with queryByState(context, 1) in fillData; autoCheckOutHandler builds its
	 * replacement from it, so it must be set before that request returns.
	 */
	SQLiteChildActivityJoinedOKBean childActivityJoinedOKBean;
	/**
	 * Re-read in onResume, so the sign-in tile sees a login made on the login screen after
	 * returning.
	 */
	UserBean userBeanFromSharf;
	private MyBannerPagerAdapter myPagerAdapter;
	/**
	 * True only when exactly two banners were loaded; see advanceBannerPosition.
	 */
	private boolean isCycleBannerPosition;
	private DisplayImageOptions optionViewPager;
	private ImageView iv_public_benefit, iv_activities_recruit, iv_sign_in;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_main, null);
		context = getActivity();
		// Read before findView, which uses it to size the pager.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Banner image options: a fallback drawable for empty URIs and failures, memory and disc
		// caching, and RGB_565, which stores 2 bytes per pixel instead of 4 for ARGB_8888.
		optionViewPager = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_main_banner)
				.showImageOnFail(R.drawable.image_main_banner).cacheOnDisc()
				.cacheInMemory().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Clears the must-update flag each time the view is created; updateAppHandler sets it
		// again if the server marks the update as mandatory.
		SharedPrefUtil.setIsMustUpdateApp(context, false);
		userBeanFromSharf = SharedPrefUtil.getUserAccountInfo(context);
		// findView must run before fillData, because fillData attaches listeners to the views
		// found here.
		findView(view);
		fillData(inflater);

		return view;
	}

	/**
	 * 初始化各个控件
	 */
	public void findView(View view) {
		advPager = (ViewPager) view.findViewById(R.id.adv_pager_layout);
		ViewGroup.LayoutParams lpViewPager = advPager.getLayoutParams();
		// Forces the pager into a square; e.g. a 1080 px wide screen gives a 1080×1080 pager.
		lpViewPager.width = screenWidth;
		lpViewPager.height = screenWidth;
		advPager.setLayoutParams(lpViewPager);
		groupPoint = (RadioGroup) view.findViewById(R.id.groupPoint);
		LinearLayout llTitleBottom = (LinearLayout) view
				.findViewById(R.id.ll_title_bottom);
		llTitleBottom.setVisibility(View.GONE);
		flLeft = (FrameLayout) view.findViewById(R.id.flleft);
		flLeft.setOnClickListener(this);
		ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
		ivLeft.setBackgroundResource(R.drawable.ic_top_menulist);
		ivTopIfNewNoti = (ImageView) view.findViewById(R.id.iv_top_if_new_noti);
		llPublicBenefitMessage = (LinearLayout) view
				.findViewById(R.id.llPublicBenefitMessage);
		llActivitiesRecruit = (LinearLayout) view
				.findViewById(R.id.llActivitiesRecruit);
		llSignIn = (LinearLayout) view.findViewById(R.id.llSignIn);
		// The map button gets its listener here directly; onClick handles it under
		// R.id.ivMainBottomToMap.
		ImageView ivMainBottomToMap = (ImageView) view
				.findViewById(R.id.ivMainBottomToMap);
		ivMainBottomToMap.setOnClickListener(this);

		iv_public_benefit = (ImageView) view.findViewById(R.id.iv_public_benefit);
		iv_activities_recruit = (ImageView) view.findViewById(R.id.iv_activities_recruit);
		iv_sign_in = (ImageView) view.findViewById(R.id.iv_sign_in);

	}

	// *************************************************************************
	/**
	 * 为当前控件填充数据
	 * 
	 * @param inflater
	 * */
	public void fillData(LayoutInflater inflater) {
		// Requests banners only when no rotation timer exists. closeTimer nulls the timer in
		// onDestroyView, so a recreated view fetches banners again.
		if (viewPagertimer == null) {
			// Each network job first checks connectivity and shows a toast instead when offline;
			// the requests are asynchronous and finish in the handler fields below.
			if (NetUtil.checkNet(context)) {
				BusinessHelper.getBannerData(bannerDataHandler);
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
		}
		// 初始化控件点击事件
		llPublicBenefitMessage.setOnClickListener(this);
		llActivitiesRecruit.setOnClickListener(this);
		llSignIn.setOnClickListener(this);
		// Reference data is fetched on every view creation until DatabaseHelper reports it has
		// been initialised.
		if (!DatabaseHelper.getIsInitData(context)) {
			if (NetUtil.checkNet(context)) {
				BusinessHelper.getInitData(initDataHandler);
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
		}
		// One-shot update check: the flag is cleared as soon as the request is sent, so the check
		// does not repeat even if the response fails. When offline, the flag stays set for the
		// next time.
		if (SharedPrefUtil.getIsNeedNotiUpdateApp(context)) {
			if (NetUtil.checkNet(context)) {
				BusinessHelper.toUpdateApp(updateAppHandler, 0);
				SharedPrefUtil.setIsNeedNotiUpdateApp(context, false);
			} else {
				Toast.makeText(context, R.string.NoSignalException,
						Toast.LENGTH_SHORT).show();
			}
		}
		// A non-null result means a joined child activity in state 1 exists and may need automatic
		// check-out.
		childActivityJoinedOKBean = SQLiteChildActivityJoinedOKBean
				.queryByState(context, 1);
		if (childActivityJoinedOKBean != null) {
			// 把时间转换成DATE
			Date endDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss",
					childActivityJoinedOKBean.getEndTime());
			// Checks out automatically only when the current time is at or past the stored end
			// time and a user id is stored; e.g. an end time of 18:00 with the screen opened at
			// 18:05 sends the request.
			if (new Date().getTime() >= endDate.getTime()
					&& !TextUtils.isEmpty(userBeanFromSharf.getUserId())) {
				if (NetUtil.checkNet(context)) {
					BusinessHelper.autoCheckOut(autoCheckOutHandler,
							userBeanFromSharf.getUserId(),
							childActivityJoinedOKBean.getActivityId(),
							childActivityJoinedOKBean.getChildId());
				} else {
					Toast.makeText(context, R.string.NoSignalException,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMainBottomToMap:
			startActivity(new Intent(context, MapActivityActivity.class));
			break;
		// 公益讯息
		case R.id.llPublicBenefitMessage:
			Intent intentPublicBenefit = new Intent();
			intentPublicBenefit.setClass(context,
					PublicBenefitMessageListActivity.class);
			startActivity(intentPublicBenefit);
			break;
		// 活动招募
		case R.id.llActivitiesRecruit:
			// The flag is set first so that, if the tables still need loading, initDataHandler
			// opens the list once they are filled; if they are already loaded, the list opens at
			// once.
			isGotoActivityList = true;
			if (!DatabaseHelper.getIsInitData(context)) {
				if (NetUtil.checkNet(context)) {
					BusinessHelper.getInitData(initDataHandler);
				} else {
					Toast.makeText(context, R.string.NoSignalException,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intentActivityList = new Intent();
				intentActivityList.setClass(context, ActivityListActivity.class);
				startActivity(intentActivityList);
			}
			break;
		// 志工签到
		case R.id.llSignIn:
			// Logged-out users go to login. Otherwise a state-1 record means the user is already
			// checked in, so the check-out area screen opens; without one, the shake check-in
			// screen opens.
			if (!TextUtils.isEmpty(userBeanFromSharf.getUserId())) {
				SQLiteChildActivityJoinedOKBean childActivityJoinedOKBean = SQLiteChildActivityJoinedOKBean
						.queryByState(context, 1);
				if (childActivityJoinedOKBean != null) {
					startActivity(new Intent(context, CheckOutAreaActivity.class));
				} else {
					startActivity(new Intent(context, CheckInShakeActivity.class));
				}
			} else {
				startActivity(new Intent(context, UserLoginActivity.class));
			}
			break;
		// Casts the host activity to MainActivity and asks it to show the left menu.
		case R.id.flleft:
			((MainActivity) getActivity()).showLeft();

			break;
		default:
			break;
		}
	}

	// *************************************************************************
	// Banner加载
	/**
	 * 给viewpager添加图片和事件
	 * 
	 * @param bannerBeanList
	 * 
	 */
	private void fillPagerData(final ArrayList<BannerBean> bannerBeanList) {
		// Built fresh on each call, replacing the pages from any earlier banner load.
		views = new ArrayList<View>();
		for (int i = 0; i < bannerBeanList.size(); i++) {
			final BannerBean bannerBean = bannerBeanList.get(i);
			String imgUrl = bannerBean.getImgurl();
			Log.i(TAG, "imgUrl" + i + ":" + imgUrl);
			View bannerLayout = LayoutInflater.from(context).inflate(
					R.layout.main_banner_item, null);
			final ImageView ivBannerImage = (ImageView) bannerLayout
					.findViewById(R.id.ivBannerImage);
			// 活动标签
			ImageView ivBannerTag = (ImageView) bannerLayout
					.findViewById(R.id.ivBannerTag);
			// picType 1 hides the activity tag; any other value shows it.
			if (bannerBean.getPicType() == 1) {
				ivBannerTag.setVisibility(View.GONE);
			} else {
				ivBannerTag.setVisibility(View.VISIBLE);
			}
			// loadImage, not displayImage: the bitmap comes to the callback, which scales it to
			// the screen width with ImageUtil. On failure or cancel nothing is set on the
			// ImageView.
			imageLoader.loadImage(imgUrl, optionViewPager,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ImageUtil.setImageViewFitSizeDrawable(
									new BitmapDrawable(loadedImage), ivBannerImage,
									screenWidth);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			// The page is added at once, before its image arrives, so the page count matches the
			// bean count.
			views.add(bannerLayout);
		}
		// 界面控制点适配
		addPointView(views.size());
		// The adapter is created once and then cleared and refilled on later loads, and is set on
		// the pager again each time.
		if (myPagerAdapter == null) {
			myPagerAdapter = new MyBannerPagerAdapter(getActivity(), views);
		} else {
			myPagerAdapter.clear();
			myPagerAdapter.setData(views);
		}
		advPager.setAdapter(myPagerAdapter);
		// Goes back to the first page, matching currentPhotoPosition only if it was reset
		// elsewhere.
		advPager.setCurrentItem(0, true);
		// The listener keeps the bean list so that a tap on a page can find its banner.
		setViewPagerListener(bannerBeanList);
		// Re-enables rotation in case a touch left it paused during a reload.
		isContinue = true;
		// With only one banner, there is nothing to rotate and no timer is started. With exactly
		// two, advanceBannerPosition toggles between 0 and 1 instead of counting up.
		if (bannerBeanList.size() > 1) {
			if (bannerBeanList.size() == 2) {
				isCycleBannerPosition = true;
			}
			startTask();
		}
	}

	/**
	 * 添加圆点
	 * 
	 * @param count
	 */
	private void addPointView(int count) {
		// No dots for zero or one page. Otherwise each dot is a 20×15 dp RadioButton that cannot
		// be clicked, and the first one is checked; the RadioGroup unchecks the others when
		// another is checked.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				RadioButton radBtn = new RadioButton(getActivity());
				radBtn.setClickable(false);
				RadioGroup.LayoutParams pointParams = new RadioGroup.LayoutParams(
						PXTODPUtil.dip2px(getActivity(), 20),
						PXTODPUtil.dip2px(getActivity(), 15));
				radBtn.setButtonDrawable(R.drawable.ic_slide_point_selector);
				groupPoint.addView(radBtn, pointParams);
			}
			RadioButton radioBtn = (RadioButton) groupPoint.getChildAt(0);
			radioBtn.setChecked(true);
		}
	}

	/***
	 * 清空圆点
	 */
	private void clearPointView() {
		// Removes every dot, but only when the group exists and holds at least one.
		if (groupPoint != null && groupPoint.getChildCount() > 0) {
			groupPoint.removeAllViews();
		}
	}

	// 自动轮播条目问题
	private void advanceBannerPosition() {
		// With two banners the position toggles 0→1→0. Otherwise it only grows, e.g. 1, 2, 3, 4
		// with three banners; onPageSelected and the tap handler reduce it with % views.size().
		if (isCycleBannerPosition) {
			if (currentPhotoPosition == 1) {
				currentPhotoPosition = 0;
			} else {
				currentPhotoPosition++;
			}
		} else {
			currentPhotoPosition++;
		}
	}

	// *************************************************************************
	// 自动轮播
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the target page index posted by the timer task.
			advPager.setCurrentItem(msg.what, true);
			super.handleMessage(msg);
		};
	};

	// 定时器任务：每5秒换一次图片
	TimerTask viewPagerTimerTask;
	Timer viewPagertimer;

	private void startTask() {
		// The null check stops a second timer when banners reload. A TimerTask can be scheduled
		// only once, so closeTimer nulls both fields so that a new pair can be made.
		if (viewPagerTimerTask == null) {
			viewPagerTimerTask = new TimerTask() {
				@Override
				public void run() {
					// While isContinue is false the tick is skipped, without advancing the
					// position.
					if (isContinue) {
						advanceBannerPosition();
						viewHandler.sendEmptyMessage(currentPhotoPosition);
					}
				}
			};
			viewPagertimer = new Timer();
			// A delay of 0 makes the first advance happen at once (position 0→1), then every 5000
			// ms after that.
			viewPagertimer.schedule(viewPagerTimerTask, 0, 5000);
		}
	}

	/**
	 * 关闭自动轮播
	 */
	private void closeTimer() {
		if (viewPagertimer != null) {
			// cancel stops future runs; nulling the field lets startTask and fillData's banner
			// request run again.
			viewPagertimer.cancel();
			viewPagertimer = null; // 一定要置空，否则无法重新开启轮播
		}
		if (viewPagerTimerTask != null) {
			// Drops the old task so that startTask builds a new one.
			viewPagerTimerTask = null;
		}

	}

	/**
	 * viewpager条目监听和触摸监听
	 * 
	 * @param bannerBeanList
	 */
	public void setViewPagerListener(final ArrayList<BannerBean> bannerBeanList) {
		advPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Keeps the timer in step, so rotation continues from the page the user swiped to.
				currentPhotoPosition = index;
				if (groupPoint != null && groupPoint.getChildCount() > 1) {
					// Maps the page to its dot by modulo; e.g. page 4 with 3 pages checks dot 1.
					View child = groupPoint.getChildAt(index % views.size());
					if (child instanceof RadioButton) {
						RadioButton radBtn = (RadioButton) child;
						radBtn.setChecked(true);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		advPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Touch down pauses rotation and records the start point in raw screen
				// coordinates.
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					downX = event.getRawX();
					downY = event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					// Touch up resumes rotation; if the finger moved less than MARGIN_OF_ERROR on
					// both axes, it counts as a tap on the current banner.
					isContinue = true;
					upX = event.getRawX();
					upY = event.getRawY();
					if (Math.abs(upX - downX) < MARGIN_OF_ERROR
							&& Math.abs(upY - downY) < MARGIN_OF_ERROR) {
						BannerBean bannerBean = bannerBeanList
								.get(currentPhotoPosition % (views.size()));
						int picType = bannerBean.getPicType();
						// picType 2 opens the activity detail when an id exists; 3 opens the
						// activity list through the same init-data path as the tile; 4 opens the
						// custom detail with the whole bean when a description exists; any other
						// type does nothing.
						switch (picType) {
						case 2:
							String activityId = bannerBean.getActivityId();
							if (!TextUtils.isEmpty(activityId)) {
								startActivity(new Intent(context,
										ActivityDetailActivity.class).putExtra(
										"activity_id", activityId));
							}
							break;
						case 3:
							isGotoActivityList = true;
							if (!DatabaseHelper.getIsInitData(context)) {
								if (NetUtil.checkNet(context)) {
									BusinessHelper.getInitData(initDataHandler);
								} else {
									Toast.makeText(context,
											R.string.NoSignalException,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								startActivity(new Intent(context,
										ActivityListActivity.class));
							}
							break;
						case 4:
							String activityDesc = bannerBean.getActivityDesc();
							if (!TextUtils.isEmpty(activityDesc)) {
								getActivity()
										.startActivity(
												new Intent(
														context,
														BannerDIYActivityDetailActivity.class)
														.putExtra(
																"banner_Bean",
																bannerBean));
							}
							break;

						default:
							break;
						}

					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Movement pauses rotation while the user drags.
					isContinue = false;
					break;
				default:
					// Other actions, such as cancel, resume rotation.
					isContinue = true;
					break;
				}
				PointF downP = new PointF();
				PointF curP = new PointF();

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						|| action == MotionEvent.ACTION_MOVE
						|| action == MotionEvent.ACTION_UP) {
					// 请求父层容器不拦截MotionEvent
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

					if (downP.x == curP.x && downP.y == curP.y) {
					}
				}
				// Returning false leaves the event unconsumed, so the ViewPager still handles
				// swipes itself.
				return false;
			}
		});
	}

	// *************************************************************************
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Stops the rotation timer before the view is torn down, so it no longer posts page
		// changes, and dismisses pd if one was created.
		closeTimer();
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Refreshes the cached account before the superclass call, so later taps use the current
		// login.
		userBeanFromSharf = SharedPrefUtil.getUserAccountInfo(context);

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// *************************************************************************
	// *************************************************************************
	// 接口请求

	boolean isGotoActivityList = false;
	/**
	 * Replaced by each successful banner response.
	 */
	ArrayList<BannerBean> bannerBeanList = new ArrayList<BannerBean>();

	/**
	 * 初始化数据Handler
	 */
	JsonHttpResponseHandler initDataHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The progress dialog is created once and reused on later init requests.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
			}
			cPd.setMessage("正在初始化数据...");
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Dismissed before parsing, so the dialog closes whatever the outcome.
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				String flag = response.getString("flag");
				// "2000" is treated as success; any other flag shows the server's message.
				if (flag.equals("2000")) {
					// The result is an array of six arrays in a fixed order: English levels,
					// cultural levels, towns, associations, service types, service items. Entries
					// past index 5 are ignored.
					JSONArray jsArray = response.getJSONArray("result");
					Dao<SQLiteEnglishLevelBean, Integer> englishiLelvelBeanDao = null;
					Dao<SQLiteCulLevelBean, Integer> culLelvelBeanDao = null;
					Dao<SQLiteDistrictTownBean, Integer> townItemDao = null;
					Dao<SQLiteAssociationBean, Integer> associationBeanDao = null;
					Dao<SQLiteServiceTypeBean, Integer> serviceTypeBeanDao = null;
					Dao<SQLiteServiceItemBean, Integer> serviceItemBeanDao = null;
					AndroidDatabaseConnection connection = null;
					String pointName = "pointName";
					Savepoint savepoint = null;

					try {
						englishiLelvelBeanDao = DatabaseHelper.getHelper(
								context).getEnglishLevelBeanDao();
						culLelvelBeanDao = DatabaseHelper.getHelper(context)
								.getCulLevelBeanDao();
						townItemDao = DatabaseHelper.getHelper(context)
								.getTownItemDao();
						associationBeanDao = DatabaseHelper.getHelper(context)
								.getAssociationDao();
						serviceTypeBeanDao = DatabaseHelper.getHelper(context)
								.getServiceTypeDao();
						serviceItemBeanDao = DatabaseHelper.getHelper(context)
								.getServiceItemDao();

						// One connection over the writable database, with autocommit off for all
						// six DAOs and a named savepoint, so the six tables are committed or
						// rolled back together.
						connection = new AndroidDatabaseConnection(
								DatabaseHelper.getHelper(context)
										.getWritableDatabase(), true);
						englishiLelvelBeanDao.setAutoCommit(connection, false);
						culLelvelBeanDao.setAutoCommit(connection, false);
						townItemDao.setAutoCommit(connection, false);
						associationBeanDao.setAutoCommit(connection, false);
						serviceTypeBeanDao.setAutoCommit(connection, false);
						serviceItemBeanDao.setAutoCommit(connection, false);
						savepoint = connection.setSavePoint(pointName);
						for (int i = 0; i < jsArray.length(); i++) {
							JSONArray jsItem = jsArray.getJSONArray(i);

							switch (i) {
							case 0:
								SQLiteEnglishLevelBean.addOrUpdateList(context,
										jsItem.toString(), englishiLelvelBeanDao);
								break;

							case 1:
								SQLiteCulLevelBean.addOrUpdateList(context,
										jsItem.toString(), culLelvelBeanDao);
								break;
							case 2:
								SQLiteDistrictTownBean.addOrUpdateList(context,
										jsItem.toString(), townItemDao);
								break;
							case 3:
								SQLiteAssociationBean.addOrUpdateList(context,
										jsItem.toString(), associationBeanDao);
								break;
							case 4:
								SQLiteServiceTypeBean.addOrUpdateList(context,
										jsItem.toString(), serviceTypeBeanDao);
								break;
							case 5:
								SQLiteServiceItemBean.addOrUpdateList(context,
										jsItem.toString(), serviceItemBeanDao);
								break;
							default:
								break;
							}
						}
						// Commits only after all six lists are written; an SQLException in any of
						// them skips this line.
						connection.commit(savepoint);

					} catch (SQLException e) {
						e.printStackTrace();
						// Rolls back to the savepoint. The null check covers a failure that
						// happens before the connection was created.
						try {
							if (connection != null) {
								connection.rollback(savepoint);
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
					try {
						// Opens the list only when every table has at least one row and a caller
						// asked for it, then clears the request so the list is not opened again.
						if (englishiLelvelBeanDao.countOf() > 0
								&& culLelvelBeanDao.countOf() > 0
								&& townItemDao.countOf() > 0
								&& associationBeanDao.countOf() > 0
								&& serviceTypeBeanDao.countOf() > 0
								&& serviceItemBeanDao.countOf() > 0
								&& isGotoActivityList) {
							Intent intentActivityList = new Intent();
							intentActivityList.setClass(context,
									ActivityListActivity.class);
							startActivity(intentActivityList);
							isGotoActivityList = false;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A missing key or wrong type anywhere in the response ends up here with a
				// parse-error toast.
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			}

		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			if (cPd != null) {
				cPd.dismiss();
			}
			// The progress dialog is closed here as well, so a failed request does not leave it
			// showing.
			Toast.makeText(context, "数据加载失败！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 检查最新版本
	 */
	JsonHttpResponseHandler updateAppHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				if (response != null) {
					String flag = response.getString("flag");
					if (flag.equals("2000")) {
						JSONObject result = response.getJSONObject("result");
						// The version arrives as a string parsed to int and compared with the
						// installed version code; e.g. server 12 against installed 10 shows the
						// prompt, while equal or lower does nothing.
						if (!result.isNull("appVersion")) {
							int versionCode = Integer.parseInt(result
									.getString("appVersion"));
							if (versionCode > AndroidUtil
									.getAppVersionCode(context)) {
								// No dialog appears unless appUpdate is present; a value of 1
								// records the update as mandatory, any other value as optional.
								if (!result.isNull("appUpdate")) {
									if (result.getInt("appUpdate") == 1) {
										SharedPrefUtil.setIsMustUpdateApp(
												context, true);
									} else {
										SharedPrefUtil.setIsMustUpdateApp(
												context, false);
									}
									// Passes the download URL and the raw appUpdate value, which
									// updateApp compares with 1.
									updateApp(HttpConfig.APP_DOWNLOAD_URL, result.getInt("appUpdate"));
								}
							}

						}
					}
				}

			} catch (JSONException e) {
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable e) {
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 自动签退Handler
	 */
	JsonHttpResponseHandler autoCheckOutHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				if (response != null) {
					String flag = response.getString("flag");
					// On success, the stored record is rebuilt with the saved latitude/longitude
					// pair, its original start time and the current time, then written back with
					// addOrUpdate.
					if (flag.equals("2000")) {
						JSONObject result = response.getJSONObject("result");
						SQLiteChildActivityJoinedOKBean childActivityJoinedOKBeanNew = new SQLiteChildActivityJoinedOKBean(
								childActivityJoinedOKBean,
								SharedPrefUtil.getMylatLong(context)[0],
								SharedPrefUtil.getMylatLong(context)[1],
								childActivityJoinedOKBean.getMyStartTime(),
								new Date(),
								0);
						SQLiteChildActivityJoinedOKBean
								.addOrUpdate(context,
										childActivityJoinedOKBeanNew);
						// The total time is stored as text, e.g. 12.5 becomes "12.5"; the sign-in
						// count is stored as an int.
						SharedPrefUtil.setServiceTime(context,
								String.valueOf(result
										.getDouble("totalTime")));
						SharedPrefUtil.setSignCount(context,
								result.getInt("count"));
					}

				}
			} catch (JSONException e) {
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable e) {
			Toast.makeText(context,
					R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

	JsonHttpResponseHandler bannerDataHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				if (response != null) {
					String flag = response.getString("flag");
					if (flag.equals("2000")) {
						// The banner list sits under result.indexlist and is parsed by Gson into
						// BannerBean objects.
						JSONObject jsResult = response.getJSONObject("result");
						JSONArray bannerListJA = jsResult
								.getJSONArray("indexlist");
						Gson gson = new Gson();
						bannerBeanList = gson.fromJson(bannerListJA.toString(),
								new TypeToken<ArrayList<BannerBean>>() {
								}.getType());
						// Only a non-empty list rebuilds the pager, so an empty response keeps
						// whatever was already shown.
						if (bannerBeanList != null && bannerBeanList.size() > 0) {
							fillPagerData(bannerBeanList);
						}

					}

				}

			} catch (JSONException e) {
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable e) {
			Toast.makeText(context,
					R.string.error_server_request,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 发现更新
	 * 
	 * @param appUrl
	 * @param isMust
	 *            1 表示必须更新
	 */
	private void updateApp(final String appUrl, final int isMust) {
		if (getActivity() == null) {
			return;// 回复到达前已离开首页
		}
		final AlertDialog dialogExit = new AlertDialog.Builder(context)
				.create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// shown; replacing the window content afterwards keeps the custom layout.
		dialogExit.show();
		Window dialogWindow = dialogExit.getWindow();
		dialogWindow.setContentView(R.layout.custom_info_dialog_layout);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogExit.getWindow().getAttributes();
		// Makes the dialog 60 px narrower than the display; e.g. 1080 px gives 1020 px.
		lp.width = display.getWidth() - 60; // 设置宽度
		dialogExit.getWindow().setAttributes(lp);
		// Touching outside never closes the dialog; for a mandatory update the back key cannot
		// close it either.
		dialogExit.setCanceledOnTouchOutside(false);
		if (isMust == 1) {
			dialogExit.setCancelable(false);
		}
		// 标题
		TextView tvCustomDialogTitle = (TextView) dialogWindow
				.findViewById(R.id.tvCustomDialogTitle);
		tvCustomDialogTitle.setText("App更新");
		// 内容
		TextView tvCustomDialogMessage = (TextView) dialogWindow
				.findViewById(R.id.tvCustomDialogMessage);
		tvCustomDialogMessage.setText("乐仁昆山 " + "有最新更新，现在更新吗？");
		// 取消按钮
		LinearLayout llCustomDialogToCancel = (LinearLayout) dialogWindow
				.findViewById(R.id.llCustomDialogToCancel);
		llCustomDialogToCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling a mandatory update shows a notice and exits the app; an optional
				// update just closes the dialog.
				if (isMust == 1) {
					Toast.makeText(context, R.string.must_update_app,
							Toast.LENGTH_LONG).show();
					AndroidUtil.exitApp(context);
				}
				dialogExit.dismiss();

			}
		});
		// 确定按钮
		LinearLayout llCustomDialogToSubmit = (LinearLayout) dialogWindow
				.findViewById(R.id.llCustomDialogToSubmit);
		llCustomDialogToSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming opens the download URL with ACTION_VIEW; a mandatory update then
				// exits the app as well.
				Uri uri = Uri.parse(appUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				if (isMust == 1) {
					AndroidUtil.exitApp(context);
				}
				dialogExit.dismiss();
			}
		});
	}
}
