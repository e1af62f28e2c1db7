/*
 * Shows the service notice list. On view creation it sends one request for the first page of
 * notices when a network is available, and the asynchronous reply fills the list.
 * serviceNotiHandler shows a progress dialog on start. It then either parses result.recordList
 * into beans and sets a fresh adapter, or shows a failure toast, dismissing the dialog in both
 * cases. The header button opens the host's side menu.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.SystemException;
import com.welmetor.ksvolunteer.adapter.ServiceNotiAdapter;
import com.welmetor.ksvolunteer.bean.ServiceNotiBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServiceNotiFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Static, so every instance shares one value, overwritten by each onCreateView.
	 */
	private static int screenWidth;
	private ImageView ivLeft;
	private FrameLayout flleft;
	private ListView lvServiceNoti;
	private ServiceNotiAdapter serviceNotiAdapter;
	private TextView tv_title;
	private CustomProgressDialog cPd;
	private Context context;
	/**
	 * Replaced wholesale by each successful reply rather than appended to.
	 */
	private ArrayList<ServiceNotiBean> serviceNotiBeans = new ArrayList<ServiceNotiBean>();
	/**
	 * Only page 1 of 10 notices is requested, since nothing shown changes pageNum or pageSize.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_service_noti, null);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		context = getActivity();
		// findView must run first, because the reply handler sets its adapter on lvServiceNoti.
		findView(view);
		fillData();
		return view;
	}

	public void findView(View view) {
		flleft = (FrameLayout) view.findViewById(R.id.flleft);
		ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
		ivLeft.setBackgroundResource(R.drawable.ic_top_menulist);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		tv_title.setText("服务公告");
		lvServiceNoti = (ListView) view.findViewById(R.id.lvServiceNoti);
	}

	public void fillData() {
		requestNoticeData();
	}

	private void requestNoticeData() {
		// Without a network no request is sent, and the list stays empty apart from the toast.
		if (NetUtil.checkNet(context)) {
			BusinessHelper.getNoticeData(serviceNotiHandler, pageNum, pageSize);
		} else {
			Toast.makeText(context, R.string.NoSignalException,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The host activity must be a MainActivity, otherwise the cast throws ClassCastException.
		case R.id.flleft:
			((MainActivity) getActivity()).showLeft();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	JsonHttpResponseHandler serviceNotiHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The dialog is created lazily once and reused for later requests; getResources
			// requires the fragment to be attached.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {

				// Expects response.result.recordList to be an array; a missing key throws
				// JSONException and leaves the list as it was.
				serviceNotiBeans = ServiceNotiBean.constractList(response
						.getJSONObject("result").getJSONArray("recordList"));
				serviceNotiAdapter = new ServiceNotiAdapter(context,
						serviceNotiBeans);
				lvServiceNoti.setAdapter(serviceNotiAdapter);

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			} catch (SystemException e) {
				// A SystemException from constractList is only logged, with no message to the
				// user.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error,
				JSONArray errorResponse) {
			// Dismissing here keeps a failed request from leaving the progress dialog on screen.
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "获取信息失败！", Toast.LENGTH_SHORT).show();
		}
	};
}
