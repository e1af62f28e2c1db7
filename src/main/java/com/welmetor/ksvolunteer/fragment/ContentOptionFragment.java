/*
 * Builds the settings screen: a four-row list whose taps clear cached app files, check the server
 * for a newer build, or open the about and feedback screens, plus a header button that opens the
 * host's side menu. The update row sends an asynchronous request whose reply reaches
 * updateAppHandler. When the server reports a higher version code, updateApp shows a prompt. For a
 * mandatory update, every way out of that prompt also calls exitApp.
 */
package com.welmetor.ksvolunteer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.AboutUsActivity;
import com.welmetor.ksvolunteer.activity.FeedBackActivity;
import com.welmetor.ksvolunteer.adapter.SettingListAdapter;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.HttpConfig;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DataCleanManagerUtil;
import com.welmetor.ksvolunteer.util.FileUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentOptionFragment extends Fragment implements
		View.OnClickListener {

	private int screenWidth;
	private ImageView ivLeft;
	private FrameLayout flLeft;
	private ListView lvOption;
	/**
	 * Host activity captured in onCreateView; dialog, toast and preference calls use it, including
	 * the HTTP callbacks that run after the view is built.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout attributes on the root of frag_option are not
		// resolved against container.
		View view = inflater.inflate(R.layout.frag_option, null);
		context = getActivity();
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// findView must run before fillData, because fillData sets the adapter and click listener
		// on lvOption.
		findView(view);
		fillData(inflater);
		return view;
	}

	public void findView(View view) {
		ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
		ivLeft.setBackgroundResource(R.drawable.ic_top_menulist);
		flLeft = (FrameLayout) view.findViewById(R.id.flleft);
		flLeft.setOnClickListener(this);
		lvOption = (ListView) view.findViewById(R.id.lvOption);
	}

	public void fillData(LayoutInflater inflater) {

		String[] theme = getActivity().getResources().getStringArray(
				R.array.setting_array_text);
		// Appends the installed version name to the second row, so a row text of Check update with
		// version 1.2 becomes Check update(1.2); the array must have at least two entries.
		theme[1] = theme[1]+"("+AndroidUtil.getAppVersionName(getActivity())+")";
		// Icons follow the row order (cache, update, about us, feedback), which the switch cases
		// below also assume.
		SettingListAdapter adapter = new SettingListAdapter(getActivity(), theme,
				new int[] { R.drawable.ic_option_rubbish,
						R.drawable.ic_option_update, R.drawable.ic_about_us,
						R.drawable.ic_option_feedback });
		lvOption.setAdapter(adapter);
		lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cases rely on the row order of the string array.
				switch (position) {

				case 0:
					final AlertDialog cacheDialog = new AlertDialog.Builder(
							context).create();
					// show() comes before setContentView because AlertDialog installs its own
					// layout when first shown; replacing it afterwards keeps the custom layout,
					// and the findViewById lookups below only work once it is set.
					cacheDialog.show();
					Window dialogWindow = cacheDialog.getWindow();
					dialogWindow.setContentView(R.layout.custom_info_dialog_layout);
					WindowManager windowManager = getActivity().getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = cacheDialog.getWindow().getAttributes();
					// Width is in pixels: the display width minus 60, so a 1080 pixel display
					// gives a 1020 pixel dialog.
					lp.width = display.getWidth() - 60;
					cacheDialog.getWindow().setAttributes(lp);
					TextView tvCustomDialogTitle = (TextView) dialogWindow
							.findViewById(R.id.tvCustomDialogTitle);
					tvCustomDialogTitle.setText("提示：");
					TextView tvCustomDialogMessage = (TextView) dialogWindow
							.findViewById(R.id.tvCustomDialogMessage);
					tvCustomDialogMessage.setText("确认需要清除项目缓存？");
					LinearLayout llCustomDialogToCancel = (LinearLayout) dialogWindow
							.findViewById(R.id.llCustomDialogToCancel);
					llCustomDialogToCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cacheDialog.dismiss();
						}
					});
					LinearLayout llCustomDialogToSubmit = (LinearLayout) dialogWindow
							.findViewById(R.id.llCustomDialogToSubmit);
					llCustomDialogToSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cleanup runs only from the submit button, passing the activity and
							// FileUtil.getAppDir(); cancel just closes the dialog.
							DataCleanManagerUtil.cleanApplicationData(getActivity(),FileUtil.getAppDir());
							cacheDialog.dismiss();
						}
					});
					break;
				case 1:

					// The check runs only while the stored flag allows it. Once a request is sent
					// the flag is cleared, so later taps show the no-update toast until something
					// sets it back to true. Without a network, neither the request nor the flag
					// change happens.
					if(SharedPrefUtil.getIsNeedNotiUpdateApp(context)){
						if (NetUtil.checkNet(context)) {
							// The reply is handled asynchronously by updateAppHandler.
							BusinessHelper.toUpdateApp(updateAppHandler, 0);
							SharedPrefUtil.setIsNeedNotiUpdateApp(context, false);
						} else {
							Toast.makeText(context,
									R.string.NoSignalException,
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context,
								R.string.NoneedUpdate, Toast.LENGTH_SHORT).show();
					}

					break;

				case 2:
					startActivity(new Intent(context,
							AboutUsActivity.class));
					break;
				case 3:
					startActivity(new Intent(context,
							FeedBackActivity.class));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The host activity must be a MainActivity, otherwise the cast throws ClassCastException.
		case R.id.flleft:
			((MainActivity) getActivity()).showLeft();
			break;

		default:
			break;
		}
	}

	/**
	 * This and the following lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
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

	/**
	 * Handles the update-check reply, which can arrive after the user has left this screen;
	 * updateApp checks for that case.
	 */
	JsonHttpResponseHandler updateAppHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				// Only a response whose flag is the string 2000 is treated as valid; any other
				// flag is ignored without a message.
				if (response != null
						&& response.getString("flag").equals("2000")) {

					JSONObject jsonObject =  response
							.getJSONObject("result");
					
					// appVersion arrives as a string and is compared with the installed version
					// code: 15 against 14 prompts an update, while 14 against 14 does nothing.
					if(Integer.parseInt(jsonObject
							.getString("appVersion")) > AndroidUtil
							.getAppVersionCode(context)){
						
						// appUpdate equal to 1 marks the update mandatory; both the stored flag
						// and the isMust argument come from this value.
						if(jsonObject.getInt("appUpdate") == 1){
							SharedPrefUtil.setIsMustUpdateApp(context, true);
						}else{
							SharedPrefUtil.setIsMustUpdateApp(context, false);
						}
						// The submit button opens the download page.
						updateApp(HttpConfig.APP_DOWNLOAD_URL, jsonObject.getInt("appUpdate"));
					}

				}

			} catch (JSONException e) {
				// A missing flag, result or field raises JSONException and ends here with a
				// parse-error toast.
				e.printStackTrace();
				Toast.makeText(context,
						R.string.error_data_analysis, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Any failed request shows a generic server-error toast, and the update flag cleared
			// before the request stays cleared.
			Toast.makeText(context,
					R.string.error_server_request, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * isMust 1 makes the prompt mandatory and any other value optional; appUrl is opened by
	 * whichever app handles ACTION_VIEW for it.
	 */
	private void updateApp(final String appUrl, final int isMust) {
		if (getActivity() == null) {
			return;// 回复到达前已离开设置页
		}
		final AlertDialog dialogExit = new AlertDialog.Builder(context)
				.create();
		dialogExit.show();
		Window dialogWindow = dialogExit.getWindow();
		dialogWindow.setContentView(R.layout.custom_info_dialog_layout);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogExit.getWindow().getAttributes();
		lp.width = display.getWidth() - 60;
		dialogExit.getWindow().setAttributes(lp);
		// Outside touches never close the dialog; for a mandatory update, setCancelable(false)
		// also blocks the back key, so only the two buttons remain.
		dialogExit.setCanceledOnTouchOutside(false);
		if (isMust == 1) {
			dialogExit.setCancelable(false);
		}
		TextView tvCustomDialogTitle = (TextView) dialogWindow
				.findViewById(R.id.tvCustomDialogTitle);
		tvCustomDialogTitle.setText("App更新");
		TextView tvCustomDialogMessage = (TextView) dialogWindow
				.findViewById(R.id.tvCustomDialogMessage);
		tvCustomDialogMessage.setText("乐仁昆山 有最新更新，现在更新吗？");
		LinearLayout llCustomDialogToCancel = (LinearLayout) dialogWindow
				.findViewById(R.id.llCustomDialogToCancel);
		llCustomDialogToCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining a mandatory update shows a notice and exits the app; declining an
				// optional one just closes the dialog.
				if (isMust == 1) {
					Toast.makeText(context,
							R.string.must_update_app,
							Toast.LENGTH_LONG).show();
					AndroidUtil.exitApp(context);
				}
				dialogExit.dismiss();
			}
		});
		LinearLayout llCustomDialogToSubmit = (LinearLayout) dialogWindow
				.findViewById(R.id.llCustomDialogToSubmit);
		llCustomDialogToSubmit
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(appUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

						// For a mandatory update, the app exits right after handing the download
						// link to the viewer.
						if (isMust == 1) {
							AndroidUtil.exitApp(context);
						}
						dialogExit.dismiss();
					}
				});
	}
}
