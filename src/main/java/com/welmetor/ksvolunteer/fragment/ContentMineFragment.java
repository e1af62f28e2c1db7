/*
 * Renders the user's profile page: a header, avatar, nickname, login-count line, a five-entry menu
 * list and a logout confirmation overlay. onCreateView inflates the layout and reads the cached
 * account through SharedPrefUtil. It then wires the views in findView, sizes them and sets the
 * list adapter in fillData, and finally builds the image options. onResume runs each time the page
 * appears and re-applies every login-dependent state; refreshPage calls it again after logout.
 * onAttach requires the host activity to implement OnHeadlineSelectedListener, which is notified
 * on logout and whenever a profile photo is loaded.
 */
package com.welmetor.ksvolunteer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.ActivityListActivity;
import com.welmetor.ksvolunteer.activity.AuthenticationActivity;
import com.welmetor.ksvolunteer.activity.MyNewsActivity;
import com.welmetor.ksvolunteer.activity.MyServiceTimeChartActivity;
import com.welmetor.ksvolunteer.activity.UmbrellaRecordListActivity;
import com.welmetor.ksvolunteer.activity.UserLoginActivity;
import com.welmetor.ksvolunteer.activity.UserSetupActivity;
import com.welmetor.ksvolunteer.adapter.SettingListAdapter;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.util.CircularImage;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.util.StringUtil;
import com.welmetor.ksvolunteer.view.ListViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ContentMineFragment extends Fragment implements View.OnClickListener {

	private TextView tv_mine_name;
	private TextView tv_login_count;
	private ListViewInScrollView list_view;
	private LinearLayout chengqi1;
	private LinearLayout chengqi2;
	private CircularImage iv_mine_picture;
	/**
	 * Pixel width of the default display, set in onCreateView and used by fillData to scale the
	 * avatar, bottom strip and the two side blocks.
	 */
	private static int screenWidth;
	private Context context;
	private Button exit_button;
	private FrameLayout flreturn;
	private FrameLayout flRight;
	private LinearLayout llBottomMiddle;
	private ImageView ivLeft;
	private TextView button_right;
	private TextView title_text;
	private LinearLayout llRegist;
	/**
	 * Login count read from SharedPrefUtil in onResume and shown in tv_login_count.
	 */
	int count = 0;
	String str;
	/**
	 * Reloaded in onResume so the list click handler checks the current userId rather than the one
	 * read at view creation.
	 */
	private UserBean userBeanFromSharedPref;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private RelativeLayout rlToCallFrame;
	private LinearLayout llToCallFrameTop;
	private Button btnToConfirm;
	private Button btnToQuit;
	/**
	 * Assigned in onAttach, so it is set before any click or onResume can use it.
	 */
	OnHeadlineSelectedListener mCallback;
	// 定义其所在Activity必须实现的回调方法
	public interface OnHeadlineSelectedListener {
		public void onArticleSelected();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_mine, null);
		context = getActivity();
		// Stored in the static field before fillData runs, because every size in fillData is a
		// fraction of it.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		userBeanFromSharedPref = SharedPrefUtil.getUserAccountInfo(context);
		// findView must run before fillData, which reads the views it assigns.
		findView(view);
		fillData(inflater);
		// Built after fillData but still before first use, since displayImage is only called from
		// onResume, which follows onCreateView.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.per_menu_default)
				.showImageOnFail(R.drawable.per_menu_default)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return view;
	}

	/**
	 * Looks up every view and registers this fragment as the click listener for the title bar, the
	 * registration row and the overlay's background and buttons; exit_button gets its listener in
	 * fillData.
	 */
	public void findView(View view) {
		title_text = (TextView) view.findViewById(R.id.tv_title);
		ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
		button_right = (TextView) view.findViewById(R.id.button_right);
		button_right.setOnClickListener(this);
		exit_button = (Button) view.findViewById(R.id.button_mine_exit);
		flreturn = (FrameLayout) view.findViewById(R.id.flleft);
		flRight = (FrameLayout) view.findViewById(R.id.flRight);
		llRegist = (LinearLayout) view.findViewById(R.id.llRegist);
		title_text.setText(getResources().getString(R.string.mine));
		ivLeft.setBackgroundResource(R.drawable.ic_top_menulist);
		flreturn.setOnClickListener(this);
		flRight.setOnClickListener(this);
		llRegist.setOnClickListener(this);
		iv_mine_picture = (CircularImage) view
				.findViewById(R.id.iv_mine_picture);
		tv_mine_name = (TextView) view.findViewById(R.id.tv_mine_name);
		tv_login_count = (TextView) view.findViewById(R.id.tv_login_count);
		llBottomMiddle = (LinearLayout) view.findViewById(R.id.llBottomMiddle);
		list_view = (ListViewInScrollView) view.findViewById(R.id.lv_mine);
		chengqi1 = (LinearLayout) view.findViewById(R.id.llchengqi1);
		chengqi2 = (LinearLayout) view.findViewById(R.id.llchengqi2);
		rlToCallFrame=(RelativeLayout) view.findViewById(R.id.rlExitFrame);
        llToCallFrameTop=(LinearLayout) view.findViewById(R.id.llToCallFrameTop);
        btnToConfirm=(Button) view.findViewById(R.id.btnToConfirm);
        btnToQuit=(Button) view.findViewById(R.id.btnToCancel);
        llToCallFrameTop.setOnClickListener(this);
        btnToConfirm.setOnClickListener(this);
        btnToQuit.setOnClickListener(this);
	}

	public void fillData(LayoutInflater inflater) {
		// Only makes the exit button visible here; onResume handles hiding it when logged out.
		if (SharedPrefUtil.getIsLogined(context)) {
			exit_button.setVisibility(View.VISIBLE);
		}
		String userType = SharedPrefUtil.getUserAccountInfo(context)
				.getUserType();
		// Only userType "1" reveals the right header frame, which opens AuthenticationActivity.
		if (!StringUtil.isBlank(userType) && userType.equals("1")) {
			flRight.setVisibility(View.VISIBLE);
		}
		exit_button.setOnClickListener(this);
		ViewGroup.LayoutParams lpImage = iv_mine_picture.getLayoutParams();
		// Avatar is square. For example, a 1080 px screen gives 1080 / 3.5 = 308.57, truncated to
		// 308 px for both sides.
		lpImage.width = (int) (screenWidth / 3.5);
		lpImage.height = (int) (screenWidth / 3.5);
		ViewGroup.LayoutParams lpllBottomMiddle = llBottomMiddle.getLayoutParams();
		// For a 1080 px screen this is 1080 / 7 = 154 px.
		lpllBottomMiddle.height = screenWidth / 7;
		llBottomMiddle.setLayoutParams(lpllBottomMiddle);
		ViewGroup.LayoutParams lpcq = chengqi1.getLayoutParams();
		// For a 1080 px screen this is 450 px; the same params object is given to both blocks, so
		// they always share this width.
		lpcq.width = (int) (screenWidth / 2.4);
		lpcq.height = ViewGroup.LayoutParams.MATCH_PARENT;
		chengqi1.setLayoutParams(lpcq);
		chengqi2.setLayoutParams(lpcq);
		// Entries are matched by position to the five icons below and to switch cases 0 to 4 in
		// the click handler.
		String[] theme = getActivity().getResources().getStringArray(
				R.array.mine_login_array_text);
		// 设置 ListView 的列表项文字
		SettingListAdapter adapter = new SettingListAdapter(getActivity(),
				theme, new int[] { R.drawable.icon_myregistration,
						R.drawable.icon_record, R.drawable.icon_mytime,
						R.drawable.icon_mymessage, R.drawable.icon_mysetup });
		
		list_view.setAdapter(adapter);
		// 为 ListView 的列表项的点击事件绑定事件监听器
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The logged-in flag is checked first. Cases 0, 2, 3 and 4 also require a
				// non-empty userId; otherwise they open the login screen, show a toast and break
				// out of the switch. Case 1 opens the record list without the userId check.
				if (SharedPrefUtil.getIsLogined(context)) {
					switch (position) {
					case 0:
						if (TextUtils.isEmpty(userBeanFromSharedPref
								.getUserId())) {
							startActivity(new Intent(context,
									UserLoginActivity.class));
							Toast.makeText(context, "请您先登录账户",
									Toast.LENGTH_LONG).show();
							break;
						}
						Intent intentActivity = new Intent();
						intentActivity.setClass(getActivity(),
								ActivityListActivity.class);
						intentActivity.putExtra("activitys_from",
								"my_activity");// 来着我参与的活动
						startActivity(intentActivity);
						break;
					case 1:
						Intent i = new Intent();
						i.setClass(getActivity(),
								UmbrellaRecordListActivity.class);
						startActivity(i);
						break;
					case 2:
						if (TextUtils.isEmpty(userBeanFromSharedPref
								.getUserId())) {
							startActivity(new Intent(context,
									UserLoginActivity.class));
							Toast.makeText(context, "请您先登录账户",
									Toast.LENGTH_LONG).show();
							break;
						}
						Intent inServiceTimeList = new Intent();
						inServiceTimeList.setClass(getActivity(),
								MyServiceTimeChartActivity.class);
						startActivity(inServiceTimeList);
						break;

					case 3:
						if (TextUtils.isEmpty(userBeanFromSharedPref
								.getUserId())) {
							startActivity(new Intent(context,
									UserLoginActivity.class));
							Toast.makeText(context, "请您先登录账户",
									Toast.LENGTH_LONG).show();
							break;
						}
						Intent intentMyNews = new Intent();
						intentMyNews.setClass(context, MyNewsActivity.class);
						startActivity(intentMyNews);
						break;

					case 4:
						if (TextUtils.isEmpty(userBeanFromSharedPref
								.getUserId())) {
							startActivity(new Intent(context,
									UserLoginActivity.class));
							Toast.makeText(context, "请您先登录账户",
									Toast.LENGTH_LONG).show();
							break;
						}
						Intent intentSetup = new Intent();
						intentSetup
								.setClass(getActivity(), UserSetupActivity.class);
						startActivity(intentSetup);
						break;
					}
				} else {
					Toast.makeText(context, "你还未登录,请先登录！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id across the title bar, registration row, exit button
		// and overlay controls.
		switch (v.getId()) {
		case R.id.llRegist:

			// The registration row leads to the login screen only while logged out; when logged
			// in, a tap does nothing.
			if (!SharedPrefUtil.getIsLogined(context)) {
				Intent intentRegist = new Intent();
				intentRegist.setClass(context, UserLoginActivity.class);
				startActivity(intentRegist);
			}
			break;
		case R.id.button_mine_exit:
			// The exit button only shows the confirmation overlay. Tapping the overlay's top area
			// or the cancel button hides it again.
			rlToCallFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.llToCallFrameTop:
		case R.id.btnToCancel:
			rlToCallFrame.setVisibility(View.GONE);
			break;
		// Logout order: the stored login is cleared first, so refreshPage, which re-runs onResume,
		// redraws the header in its logged-out state before the host is notified and the overlay
		// is hidden.
		case R.id.btnToConfirm:
			SharedPrefUtil.LoginOut(context);
			refreshPage();
			mCallback.onArticleSelected();
			rlToCallFrame.setVisibility(View.GONE);
			break;
		case R.id.flleft:
			((MainActivity) getActivity()).showLeft();
			break;
		case R.id.flRight:
			Intent intentAuthen = new Intent();
			intentAuthen.setClass(context, AuthenticationActivity.class);
			startActivity(intentAuthen);
			break;
		// Both button_right and flRight open the same AuthenticationActivity.
		case R.id.button_right:
			Intent intentAuthentication = new Intent();
			intentAuthentication.setClass(context,
					AuthenticationActivity.class);
			startActivity(intentAuthentication);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Reads the login count and account afresh on every resume, so changes made in other
		// screens appear when the user returns.
		count = SharedPrefUtil.getLoginCount(context);
		userBeanFromSharedPref = SharedPrefUtil.getUserAccountInfo(context);
		String userType = userBeanFromSharedPref.getUserType();
		// Unlike fillData, which can only show flRight, this hides it again for a blank type or
		// any type other than "1".
		if (!StringUtil.isBlank(userType)) {
			if (userType.equals("1")) {
				flRight.setVisibility(View.VISIBLE);
			} else {
				flRight.setVisibility(View.GONE);
			}
		} else {
			flRight.setVisibility(View.GONE);
		}
		// The prefix before the count is five characters long, so the digits start at index 5.
		str = "已累计登录" + count + "次";
		// 登录次数用红色显示
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// Each branch ends the span at 5 plus the number of digits. For example, count 42 gives
		// "已累计登录42次" and the red span covers indices 5 to 7, the characters "42".
		if (count < 10) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 5, 6,
					style.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (count >= 10 && count < 100) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 5, 7,
					style.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (count >= 100 && count < 1000) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 5, 8,
					style.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv_login_count.setText(style);
		// When logged in, shows the nickname in black plus the count and exit button. When logged
		// out, shows a prompt using a colour selector and hides both while keeping their space.
		if (SharedPrefUtil.getIsLogined(context)) {
			tv_mine_name.setText(SharedPrefUtil.getUserAccountInfo(context)
					.getUserNickName());
			tv_mine_name.setTextColor(getResources().getColor(
					R.color.top_text_black));
			tv_login_count.setVisibility(View.VISIBLE);
			exit_button.setVisibility(View.VISIBLE);
		} else {
			tv_mine_name.setText("请登录");
			tv_mine_name.setTextColor(getResources().getColorStateList(
					R.drawable.text_color_selector));
			tv_login_count.setVisibility(View.INVISIBLE);
			exit_button.setVisibility(View.INVISIBLE);
		}
		// 设置我的图片
		String photoUrl = SharedPrefUtil.getUserAccountInfo(context)
				.getUserPhotoUrl();
		// A photo is loaded only for a logged-in user with a non-empty URL, and the host is
		// notified in that case. Otherwise the default drawable is set, which is also the image
		// the loader options use for empty or failed URIs.
		if (!photoUrl.equals("") && SharedPrefUtil.getIsLogined(context)) {
			mCallback.onArticleSelected();
			imageLoader.displayImage(photoUrl, iv_mine_picture, options);
		} else {
			iv_mine_picture.setImageResource(R.drawable.per_menu_default);
		}
		// The superclass onResume is called only after all views are updated.
		super.onResume();
	}

	// 从其所在Activity里加载时调用
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here with a message naming that
			// activity, rather than later at a callback.
			mCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * Re-applies the login-dependent state by running onResume directly. onClick calls it after
	 * logout confirmation.
	 */
	public void refreshPage() {
		onResume();
	}
}
