/*
 * Left drawer menu for the main screen. onCreateView sizes the drawer and avatar from the screen
 * width, then fillData shows the logged-in user's photo and nickname from shared preferences and
 * binds a seven-icon menu list. Menu taps either swap the center content of the hosting
 * MainActivity through switchFragment or start a separate activity, and tapping the user header
 * opens the personal page the same way. onResume rereads the account from shared preferences so
 * header changes made elsewhere appear when the drawer comes back. A JSON response handler routes
 * a server flag to the umbrella borrow success or failure screen, showing a progress dialog while
 * the request runs.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.BorrowUmbrellaFailureActivity;
import com.welmetor.ksvolunteer.activity.BorrowUmbrellaSucceedActivity;
import com.welmetor.ksvolunteer.activity.MapActivityActivity;
import com.welmetor.ksvolunteer.activity.MipcaActivityCapture;
import com.welmetor.ksvolunteer.activity.VolunteersStyleActivity;
import com.welmetor.ksvolunteer.adapter.MenuListAdapter;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.util.CircularImage;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LeftFragment
 * @Description: TODO(左边抽屉)
 */
public class LeftFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "LeftFragment";
	private Context context;
	private ListView menu_list;
	private TextView tvLeftFragTopUserNick;// 用户昵称
	private CircularImage ivLeftFragTopUserPhoto;
	private LinearLayout llLeftFragTopUserInfo;
	/**
	 * Static, so it is shared by every instance; onCreateView writes it before findView uses it
	 * for sizing.
	 */
	private static int screenWidth = 0;// 屏幕宽度
	private LinearLayout llLeftFragment;
	/**
	 * Loaded in onCreateView for fillData and replaced in onResume with a fresh read.
	 */
	private UserBean userBeanFromSharedPref;// 用户的个人信息
	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created on the first request by the handler's onStart and reused after that.
	 */
	private CustomProgressDialog cPd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_menu, null);
		// Must run before findView, because both sizing methods compute their sizes from this
		// width.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		context = getActivity();
		// Empty or failing URLs fall back to the default menu avatar; RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.per_menu_default)
				.showImageOnFail(R.drawable.per_menu_default).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Must be read before fillData, which takes the photo URL and nickname from it.
		userBeanFromSharedPref = SharedPrefUtil.getUserAccountInfo(context);
		findView(view);
		fillData();// 填入菜单
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化界面
	 */
	public void findView(View view) {
		llLeftFragTopUserInfo = (LinearLayout) view
				.findViewById(R.id.llLeftFragTopUserInfo);
		ivLeftFragTopUserPhoto = (CircularImage) view
				.findViewById(R.id.ivLeftFragTopUserPhoto);
		// Called right after the photo view is found, so screenWidth must already be set.
		setLeftMenuUserPhotoLayoutParams();
		tvLeftFragTopUserNick = (TextView) view
				.findViewById(R.id.tvLeftFragTopUserNick);
		menu_list = (ListView) view.findViewById(R.id.lv_menu);
		llLeftFragment = (LinearLayout) view.findViewById(R.id.llLeftFragment);
		setLeftMenuLayoutParams();
	}

	/**
	 * 自适应左边抽屉的界面大小
	 */
	private void setLeftMenuLayoutParams() {
		ViewGroup.LayoutParams lp = llLeftFragment.getLayoutParams();
		// The drawer takes 86% of the screen width, e.g. 1080 px gives 928.8, which the cast
		// truncates to 928.
		lp.width = (int) (screenWidth * 0.86);
		llLeftFragment.setLayoutParams(lp);
	}

	/**
	 * 设置用户头像框大小
	 */
	private void setLeftMenuUserPhotoLayoutParams() {
		ViewGroup.LayoutParams lp = ivLeftFragTopUserPhoto.getLayoutParams();
		// The avatar is a square a quarter of the screen width, e.g. 1080 px gives 270 x 270.
		lp.width = screenWidth / 4;
		lp.height = screenWidth / 4;
		ivLeftFragTopUserPhoto.setLayoutParams(lp);
	}

	/**
	 * 填入data
	 */
	public void fillData() {
		// When logged out only the nickname text changes here; onResume also resets the photo to
		// the default image.
		if (SharedPrefUtil.getIsLogined(context)) {
			// 已经登录
			String imageUrl = userBeanFromSharedPref.getUserPhotoUrl();
			// 有照片
			if (!SharedPrefUtil.getUserAccountInfo(context).getUserPhotoUrl().equals("")) {
				imageLoader.displayImage(imageUrl, ivLeftFragTopUserPhoto, options);
			} else {
				// 没有照片
				ivLeftFragTopUserPhoto.setImageResource(R.drawable.per_menu_default);
			}
			// 昵称
			tvLeftFragTopUserNick.setText(userBeanFromSharedPref.getUserNickName());

		} else {
			tvLeftFragTopUserNick.setText("未登录");
		}
		
		// 提取菜单数据
		String[] theme = getActivity().getResources().getStringArray(
				R.array.menu_array_text);

		// Icons are listed in menu order; the click handler below keys on the same positions, from
		// 0 for home to 6 for settings.
		MenuListAdapter adapter = new MenuListAdapter(getActivity(), theme,
				new int[] { R.drawable.ic_main_home, R.drawable.ic_service_noti,
						R.drawable.ic_ksv_home, R.drawable.ic_volunteer_show,
						R.drawable.ic_ac_map, R.drawable.umbrella,
						R.drawable.ic_settting });
		menu_list.setAdapter(adapter);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Fragment newContent = null;
				// Positions 0, 1, 2 and 6 build a fragment for the center area, while 3, 4 and 5
				// start activities and leave newContent null.
				switch (position) {
				case 0:
					newContent = new ContentMainFragment();
					break;
				case 1:
					newContent = new ContentServiceNotiFragment();
					break;
				case 2:
					newContent = new ContentLeRenFamilyFragment();
					break;
				case 3:
					Intent intentVsActivity = new Intent();
					intentVsActivity.setClass(context, VolunteersStyleActivity.class);
					startActivity(intentVsActivity);
					break;
				case 4:
					// 地图
					Intent intentMapActivity = new Intent();
					intentMapActivity.setClass(context, MapActivityActivity.class);
					startActivity(intentMapActivity);
					break;
				case 5:
					// 雨伞
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context, MipcaActivityCapture.class);
					startActivity(intentSbuActivity);
					break;
				case 6:
					// 设置
					newContent = new ContentOptionFragment();
					break;
				default:
					break;
				}
				// The null check skips the swap for entries that launched an activity and for any
				// unknown position.
				if (newContent != null)
					switchFragment(newContent);
			}
		});
		// Routes header taps to this fragment's onClick.
		llLeftFragTopUserInfo.setOnClickListener(this);
	}

	JsonHttpResponseHandler umbIndexHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			// The dialog is built only once, so repeated requests show the same instance.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// Dismissing before parsing closes the dialog on every outcome, including the
			// JSONException path below.
			if (cPd != null) {
				cPd.dismiss();
			}
			// Flag "2000" or "4000" opens the success screen, "5000" opens the failure screen, and
			// any other flag shows the server's message; a missing "flag", "result" or "message"
			// key throws JSONException and shows the data-analysis error toast.
			try {
				// 2000：租借成功！
				if (response.getString("flag").equals("2000")
						|| response.getString("flag").equals("4000")) {
					Gson gson = new Gson();
					// The result object is turned back into text and mapped by Gson onto
					// UmbrellaBean, which then travels as the "ub" extra, so UmbrellaBean must be
					// Serializable or Parcelable.
					UmbrellaBean ub = gson.fromJson(response.getJSONObject("result").toString(),
							UmbrellaBean.class);
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,
							BorrowUmbrellaSucceedActivity.class);
					intentSbuActivity.putExtra("ub", ub);
					startActivity(intentSbuActivity);
				}
				// 租借失败
				else if (response.getString("flag").equals("5000")) {
					Gson gson = new Gson();
					UmbrellaBean ub = gson.fromJson(response.getJSONObject("result").toString(),
							UmbrellaBean.class);
					Intent intentSbuActivity = new Intent();
					intentSbuActivity.setClass(context,
							BorrowUmbrellaFailureActivity.class);
					intentSbuActivity.putExtra("ub", ub);
					startActivity(intentSbuActivity);
				} else {
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			// Network or HTTP failures close the dialog and show a fixed failure toast without
			// reading the body.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	public void onClick(View v) {
		// The user-info header is the only view registered with this listener; both branches open
		// ContentMineFragment as the center content.
		switch (v.getId()) {
		case R.id.llLeftFragTopUserInfo:
			if (!TextUtils.isEmpty(userBeanFromSharedPref.getUserPhotoUrl())) {
				Fragment newContent = new ContentMineFragment();
				if (newContent != null) {
					switchFragment(newContent);
				}
			} else {
				Fragment newContent = new ContentMineFragment();
				if (newContent != null) {
					switchFragment(newContent);
				}
			}
			break;
		default:
			break;
		}
	}

	private void switchFragment(Fragment fragment) {
		// The fragment may already be detached when a click arrives, and getActivity then returns
		// null.
		if (getActivity() == null) {
			return;
		}
		// Other host activities are ignored; under MainActivity the center fragment is replaced,
		// then showLeft is called on the host.
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.setCenter(fragment);
			mainActivity.showLeft();
		}
	}

	@Override
	public void onResume() {
		// The header is rebuilt from shared preferences each time, so login, logout or profile
		// edits made elsewhere show up here.
		userBeanFromSharedPref = SharedPrefUtil.getUserAccountInfo(context);
		// 改变用户信息
		if (SharedPrefUtil.getIsLogined(context)) {
			// 已经登录
			String imageUrl = userBeanFromSharedPref.getUserPhotoUrl();
			// 有照片
			String photoUrl = SharedPrefUtil.getUserAccountInfo(context).getUserPhotoUrl();
			if (!photoUrl.equals("")) {
				File imageFile = new File(photoUrl);
				imageLoader.displayImage(imageUrl, ivLeftFragTopUserPhoto, options);
			} else {
				// 没有照片
				ivLeftFragTopUserPhoto.setImageResource(R.drawable.per_menu_default);
			}
			// 昵称
			tvLeftFragTopUserNick.setText(userBeanFromSharedPref.getUserNickName());
		} else {
			tvLeftFragTopUserNick.setText("未登录");
			ivLeftFragTopUserPhoto.setImageResource(R.drawable.per_menu_default);
		}
		super.onResume();
	}
}
