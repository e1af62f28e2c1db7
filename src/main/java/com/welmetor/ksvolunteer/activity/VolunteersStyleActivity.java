/*
 * Shows volunteer-style entries fetched from the server in a horizontal gallery, and opens a
 * detail screen for the entry the user taps. onCreate reads the screen width, then findView sets
 * up the gallery, then fillData sends the request if the network is available. The response
 * handler turns each record into a bean appended to lstvsb. It fills URL and title arrays in that
 * same order and installs an ImageAdapter. The click listener depends on that shared order, and
 * one progress dialog is created lazily, shown on start and dismissed on success or failure.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.ImageAdapter;
import com.welmetor.ksvolunteer.bean.VolunterStyleBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.welmetor.ksvolunteer.view.GalleryFlow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolunteersStyleActivity extends Activity implements
		IBaseActivity, View.OnClickListener {
	private Context context;
	private TextView title_text;
	private FrameLayout flreturn;
	private CustomProgressDialog cPd;
	GalleryFlow galleryFlow;
	/**
	 * Static and assigned in onCreate before findView runs, because both the gallery spacing and
	 * the adapter's cell size are derived from it.
	 */
	private static int screenWidth;
	private ImageAdapter adapter;
	String[] strUrl;
	String[] strTitles;
	/**
	 * Beans are appended in response order, so gallery position i corresponds to lstvsb.get(i) for
	 * both the adapter arrays and the click listener.
	 */
	ArrayList<VolunterStyleBean> lstvsb = new ArrayList<VolunterStyleBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunter_style);
		context = this;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		galleryFlow = (GalleryFlow) findViewById(R.id.gallery);
		galleryFlow.setFadingEdgeLength(0);
		// Integer division, so a 1080 px wide screen gives 1080 / 22 = 49 px between items.
		galleryFlow.setSpacing(screenWidth / 22);
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inVolunterStyle = new Intent();
				inVolunterStyle.setClass(context,
						VolunteersStyleDetailActivity.class);
				// The detail screen reads this back with getSerializableExtra under the same key,
				// so the two keys must stay identical.
				inVolunterStyle.putExtra("volunter_style", lstvsb.get(position));
				startActivity(inVolunterStyle);
			}
		});

	}

	@Override
	public void fillData() {
		title_text.setText("志愿风采");
		flreturn.setOnClickListener(this);
		// When offline only a toast is shown and no adapter is ever set, so the gallery stays
		// empty.
		if (NetUtil.checkNet(context)) {
			BusinessHelper
					.getPublicGoodListData(getVolunteersStyleHandler, "5",
							99999, 1);
		} else {
			Toast.makeText(context, R.string.NoSignalException,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shared callback object for the list request; onStart runs before the response arrives, and
	 * the UI calls below rely on the callbacks running on the main thread.
	 */
	JsonHttpResponseHandler getVolunteersStyleHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			// The dialog is built once and reused, so a repeated request shows the same instance
			// again.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(getResources().getString(R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {

			if (cPd != null)
				cPd.dismiss();

			try {
				// Only a flag of "2000" is treated as success; any other value shows the server's
				// message. A missing key throws JSONException, which is handled below.
				if (response.getString("flag").equals("2000")) {

					Gson gson = new Gson();

					// When recordList is JSON null, nothing is added, and the arrays and adapter
					// are built from whatever lstvsb already holds.
					if (!response.getJSONObject("result").isNull("recordList")) {
						for (int i = 0; i < response.getJSONObject("result")
								.getJSONArray("recordList").length(); i++) {

							// Each array element is taken as a JSON string and mapped onto the
							// bean by Gson.
							VolunterStyleBean vsb = gson.fromJson(response
									.getJSONObject("result")
									.getJSONArray("recordList").getString(i),
									VolunterStyleBean.class);
							lstvsb.add(vsb);
						}
					}

					strUrl = new String[lstvsb.size()];
					strTitles = new String[lstvsb.size()];

					for (int j = 0; j < lstvsb.size(); j++) {
						strUrl[j] = lstvsb.get(j).getImageUrl();
						strTitles[j] = lstvsb.get(j).getTitle();
					}

					// Each image cell is half the screen width on both sides, for example 540 x
					// 540 px on a 1080 px screen.
					adapter = new ImageAdapter(context, strUrl, strTitles,
							(int) (screenWidth * 0.5),
							(int) (screenWidth * 0.5));
					galleryFlow.setAdapter(adapter);

				} else {
					Toast.makeText(context, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFailure(int statusCode, Throwable e,
				JSONArray errorResponse) {
			if (cPd != null)
				cPd.dismiss();
			Toast.makeText(context, "信息获取失败！", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			// Hides the soft keyboard before finishing, so it does not stay open over the previous
			// screen.
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		default:
			break;
		}
	}

}
