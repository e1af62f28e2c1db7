/*
 * Shows one volunteer-style entry passed in the launching Intent: its title, a date and a time
 * split from one timestamp, and its HTML body in a WebView. onCreate reads the bean before
 * findView and fillData, because fillData dereferences it. The WebView stays hidden behind a
 * progress dialog until the WebViewClient's onPageFinished dismisses the dialog and makes the view
 * visible. Both the back key and the return frame finish the screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.VolunterStyleBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

public class VolunteersStyleDetailActivity extends Activity implements
		IBaseActivity, View.OnClickListener {

	private Context context = this;
	private TextView tv_title;
	private FrameLayout flleft;
	private TextView tvServiceNotiDetailTitle;
	private TextView tvServiceNotiDetailDate;
	private TextView tvServiceNotiDetailTime;
	private WebView wvServiceNotiDetailContent;
	private WebSettings webSettings;
	private CustomProgressDialog cPd;
	private int screenWidth;

	private VolunterStyleBean volunterStyleBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_noti_detail);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Null if the Intent lacks the extra; fillData calls getTitle on it first, so it must be
		// present.
		volunterStyleBean = (VolunterStyleBean) getIntent().getSerializableExtra(
				"volunter_style");
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		flleft = (FrameLayout) findViewById(R.id.flleft);
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		tv_title.setText("志愿者风采");
		tvServiceNotiDetailTitle = (TextView) findViewById(R.id.tvServiceNotiDetailTitle);
		tvServiceNotiDetailDate = (TextView) findViewById(R.id.tvServiceNotiDetailDate);
		tvServiceNotiDetailTime = (TextView) findViewById(R.id.tvServiceNotiDetailTime);
		wvServiceNotiDetailContent = (WebView) findViewById(R.id.wvServiceNotiDetailContent);
		webSettings = wvServiceNotiDetailContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}

	@Override
	public void fillData() {
		tvServiceNotiDetailTitle.setText(volunterStyleBean.getTitle());
		String dateTime = volunterStyleBean.getTime();
		// The same timestamp string is parsed twice with the pattern yyyy-MM-dd HH:mm:ss. Here it
		// is shown as its yyyy-MM-dd part, and below as its HH:mm part.
		tvServiceNotiDetailDate.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		tvServiceNotiDetailTime.setText(DateUtil.StringToString(dateTime,
				"yyyy-MM-dd HH:mm:ss", "HH:mm"));
		// Hidden until onPageFinished, so only the loading dialog is visible while the HTML
		// renders.
		wvServiceNotiDetailContent.setVisibility(View.GONE);
		cPd = CustomProgressDialog.createDialog(context);
		cPd.setMessage(getResources().getString(R.string.loding));
		cPd.show();
		String mimeType = "text/html";
		String encoding = "utf-8";
		String html = volunterStyleBean.getContent();
		// The body is an HTML string rather than a URL; with a null base URL, relative links in it
		// have no page to resolve against.
		wvServiceNotiDetailContent.loadDataWithBaseURL(null, html, mimeType,
				encoding, null);
		wvServiceNotiDetailContent.setBackgroundColor(Color.TRANSPARENT);
		wvServiceNotiDetailContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Tapped links load inside this WebView instead of being handed to another app;
				// returning true marks the URL as handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// On any SSL error the load is cancelled, so that page never appears.
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Besides dismissing the dialog, this reveals the view that fillData hid.
				if (cPd != null) {
					cPd.dismiss();
				}
				wvServiceNotiDetailContent.setVisibility(View.VISIBLE);
			}
		});
		wvServiceNotiDetailContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// never starts.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen at once instead of stepping back through pages opened inside
		// the WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
