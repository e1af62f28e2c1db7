/*
 * Shows one service notice passed in the starting Intent: its title, its timestamp split into a
 * date and a time, and its HTML body in a WebView. onCreate reads the notice before calling
 * findView and fillData, and fillData fills the views that findView looked up. A progress dialog
 * is shown before the HTML loads and dismissed when the WebView reports the page finished. The
 * back arrow and the back key both close the screen.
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ServiceNotiBean;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

public class ServiceNotiDetailActivity extends Activity implements IBaseActivity, View.OnClickListener{
	private Context context = this;
	private ServiceNotiBean serviceNotiBean = null;
	private TextView tv_title;
	private FrameLayout flleft;
	private TextView tvServiceNotiDetailTitle;
	private TextView tvServiceNotiDetailDate;
	private TextView tvServiceNotiDetailTime;
	private WebView wbContent;
	private WebSettings webSettings;
	private CustomProgressDialog cPd;
	private int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_noti_detail);
		// Read before findView, which picks the WebView's initial zoom from it.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// This extra is required, since fillData reads the bean's fields without a null check.
		serviceNotiBean = (ServiceNotiBean) this.getIntent().getSerializableExtra("service_notiBean");
		findView();
		fillData();
		((CommonApplication)getApplication()).addActivity(this);
	}
	@SuppressLint("NewApi")
	@Override
	public void findView() {
		flleft = (FrameLayout) findViewById(R.id.flleft);
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		tv_title.setText("服务公告");
		tvServiceNotiDetailTitle = (TextView) findViewById(R.id.tvServiceNotiDetailTitle);
		tvServiceNotiDetailDate = (TextView) findViewById(R.id.tvServiceNotiDetailDate);
		tvServiceNotiDetailTime = (TextView) findViewById(R.id.tvServiceNotiDetailTime);
		wbContent = (WebView) findViewById(R.id.wvServiceNotiDetailContent);
		
		//API 11及以上的设备使用软件渲染层
		if(AndroidUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB){
			wbContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		webSettings = wbContent.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		// setInitialScale takes a percent, and each width bucket picks a fixed zoom; a 720 px wide
		// screen falls in the third bucket and gets 106%.
		if(screenWidth < 480){
			wbContent.setInitialScale(45);
		}else if (screenWidth >= 480 && screenWidth < 720){
			wbContent.setInitialScale(69);
		}else if (screenWidth >= 720 && screenWidth < 1080){
			wbContent.setInitialScale(106);
		}else if (screenWidth >= 1080){
			wbContent.setInitialScale(159);
		}
	}

	@Override
	public void fillData() {
		tvServiceNotiDetailTitle.setText(serviceNotiBean.getTitle());
		
		String dateTime = serviceNotiBean.getTime();
		// The time string is expected as "yyyy-MM-dd HH:mm:ss". The same value is reformatted
		// twice, to the date here and to hours and minutes on the next line.
		tvServiceNotiDetailDate.setText(DateUtil.StringToString(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		tvServiceNotiDetailTime.setText(DateUtil.StringToString(dateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		
		// A new dialog is created on each fillData call and is dismissed by onPageFinished below.
		cPd =  CustomProgressDialog.createDialog(context);
		cPd.setMessage(getResources().getString(R.string.loding));
		cPd.show();
		
		String mimeType = "text/html";
		String encoding = "utf-8";
		String html = serviceNotiBean.getDetail();
		// The HTML comes from the notice string itself, with no base or history URL.
		wbContent.loadDataWithBaseURL(null, html, mimeType, encoding,null);
		wbContent.setBackgroundColor(Color.TRANSPARENT); 
		wbContent.setWebViewClient(new WebViewClient()
		{  
			// Loading the URL here and returning true keeps tapped links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view,String url)  
			{  
				view.loadUrl(url);
				return true;  
			}  

			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops loading any page whose certificate fails
				// validation.
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(cPd != null){
					cPd.dismiss();
				}
			}
		});  
		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not run.
		wbContent.setOnLongClickListener(new View.OnLongClickListener() {  
			@Override  
			public boolean onLongClick(View v) {  
				return true;  
			}  
		});  
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flleft:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ //返回键被按下时执行的动作
			finish();
			// The back key is not passed on to super; the screen is closed by finish() instead.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
