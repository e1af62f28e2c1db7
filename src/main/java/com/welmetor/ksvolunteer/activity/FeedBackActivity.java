/*
 * Collects free-text feedback and posts it with the device IMEI through BusinessHelper.toFeedBack.
 * onCreate sets up the views and opens the soft keyboard. The submit click checks the text and the
 * network, and toFeedBackHandler shows a progress dialog when the request starts, then dismisses
 * it and shows the server's message or an error toast.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements IBaseActivity,View.OnClickListener  {
	private TextView title_text;
	private EditText etFeedBackContent;
	private Button btnSubmitFeedBack;
	private FrameLayout flleft;
	private Context context;
	private Gson gson;
	private CustomProgressDialog cPd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		gson = new Gson();
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) this.findViewById(R.id.tv_title);
		flleft = (FrameLayout) this.findViewById(R.id.flleft);
		flleft.setOnClickListener(this);

		etFeedBackContent = (EditText)this.findViewById(R.id.etFeedBackContent);
		btnSubmitFeedBack = (Button)this.findViewById(R.id.btnSubmitFeedBack);
		btnSubmitFeedBack.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		title_text.setText("意见反馈");
		// The keyboard opens on entry, and the back button closes it before finishing.
		AndroidUtil.openKeyBox(context);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:// 返回
			AndroidUtil.closeKeyBox(context);
			finish();
			break;
		case R.id.btnSubmitFeedBack:// 提交意见反馈
			String fbContent = etFeedBackContent.getText().toString();
			// Empty input is rejected before the network check, so blank feedback never produces a
			// request.
			if (!TextUtils.isEmpty(fbContent)) {
				if (NetUtil.checkNet(context)) {
					if (!TextUtils.isEmpty(fbContent)) {
						// The IMEI identifies the sender; no account id goes with the feedback.
						BusinessHelper.toFeedBack(toFeedBackHandler,
								AndroidUtil.getIMEI(context), fbContent);
					}
				} else {
					Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "请填写您的意见和建议", Toast.LENGTH_LONG).show();
			}
		
			break;
		default:
			break;
		}
	}


	JsonHttpResponseHandler toFeedBackHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The dialog is built on the first request and reused afterwards.
			if (null == cPd) {
				cPd = CustomProgressDialog.createDialog(context);
			}
			cPd.setMessage("提交中");
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
				// The text is cleared only in the success callback, so after a failure the user
				// can resubmit without retyping.
				etFeedBackContent.setText("");
			}
			if (response != null) {
				try {
					// The server's message is shown whatever its flag, since this screen has no
					// separate branch for a rejected reply.
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.error_data_analysis, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, R.string.error_server_request, Toast.LENGTH_SHORT).show();
		}
	};
}
