/*
 * Shows either an HTML string or a web address from the launching Intent in a titled WebView
 * screen with a return control. The "TYPE" extra picks the mode: if it is null or empty,
 * "webview_url" holds markup that is loaded directly; otherwise it is loaded as a URL. fillData
 * shows a progress dialog, and the WebViewClient's onPageFinished closes it. onCreate must look up
 * flreturn before findView, because findView attaches the click listener to it.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.PXTODPUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

public class WebViewBrowserActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Context context;
	private TextView tv_title;
	private FrameLayout flreturn;
	private WebView wbContent;
	private WebSettings webSettings;
	private Button button_right;
	private String urlStr;
	private String titleStr;
	/**
	 * Replaced in onCreate by the "TYPE" extra, which may be null; fillData treats null and "" the
	 * same.
	 */
	private String strType = "";
	int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_browser);
		context = this;
		urlStr = getIntent().getStringExtra("webview_url");
		strType = getIntent().getStringExtra("TYPE");
		titleStr = getIntent().getStringExtra("webview_title");
		// Looked up here rather than in findView, and it must come first, because findView calls
		// setOnClickListener on it.
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		button_right = (Button) findViewById(R.id.button_right);
		// Starts hidden, with its size converted from 25 dp to pixels for the current screen on
		// both sides.
		button_right.setVisibility(View.GONE);
		button_right.setBackgroundResource(R.drawable.icon_shar);
		ViewGroup.LayoutParams lp = button_right.getLayoutParams();
		lp.width = PXTODPUtil.dip2px(context, 25);
		lp.height = PXTODPUtil.dip2px(context, 25);
		button_right.setLayoutParams(lp);
		flreturn.setOnClickListener(this);
		button_right.setOnClickListener(this);
		wbContent = (WebView) findViewById(R.id.wbContent);
		// render the page with a software layer on API 11 and above
		if (AndroidUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			wbContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webSettings = wbContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wbContent.requestFocus();
	}

	@Override
	public void fillData() {
		tv_title.setText(titleStr);
		// A local final captured by the client below, so onPageFinished is the only place that
		// closes it.
		final CustomProgressDialog cPd = CustomProgressDialog
				.createDialog(context);
		cPd.setMessage(getResources().getString(R.string.loding));
		cPd.show();
		// With no type, urlStr is treated as raw HTML with no base URL; any other type loads it as
		// an address.
		if (strType == null || strType.equals("")) {
			String mimeType = "text/html";
			String encoding = "utf-8";
			String html = urlStr;
			wbContent.loadDataWithBaseURL(null, html, mimeType, encoding, null);
		} else {
			wbContent.loadUrl(urlStr);
		}
		wbContent.setBackgroundColor(Color.TRANSPARENT);
		wbContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links open in this WebView, not in another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, leaving that page unshown.
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (cPd != null) {
					cPd.dismiss();
				}
			}
		});
		wbContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming long presses stops the WebView's default long-press behaviour.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			this.finish();
			break;
		case R.id.button_right:
			Toast.makeText(context, "此功能正在开发中，敬请期待！", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly instead of going back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
