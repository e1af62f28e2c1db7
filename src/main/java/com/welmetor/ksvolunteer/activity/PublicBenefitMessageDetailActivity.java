/*
 * Shows one news item passed in the launching intent, with its title, a date and a time split from
 * one timestamp, and an HTML body in a WebView, and lets the user share it to Sina Weibo, WeChat
 * chats or WeChat Moments. onCreate reads the extras, findView binds views and click listeners,
 * and fillData fills them and then calls organizeData to build the share texts and icon. The three
 * share listeners report through handlerShareResult, which hides the share panel on success. A
 * successful Weibo share saves its text so that the same text is not shared twice.
 */
package com.welmetor.ksvolunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.PublicBenefitNewsBean;
import com.welmetor.ksvolunteer.http.HttpConfig;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.util.FileUtil;
import com.welmetor.ksvolunteer.util.ImageUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;

import java.util.HashMap;

public class PublicBenefitMessageDetailActivity extends Activity implements
		IBaseActivity, View.OnClickListener {

	private Context context = this;
	private CustomProgressDialog cPd;
	private TextView tvServiceNotiDetailTitle;
	private TextView tvServiceNotiDetailDate;
	private TextView tvServiceNotiDetailTime;
	private WebView wbContent;
	/**
	 * Read from the intent extra in onCreate; when it is null, fillData leaves the views empty and
	 * every share button only shows a toast.
	 */
	private PublicBenefitNewsBean publicBenefitNewsBean = null;
	private Button share_button, btnShareToSina, btnShareToWX, btnShareToWXF;
	private FrameLayout flleft;
	private TextView tv_title;
	private FrameLayout flRight;
	private View vmissBottom;
	private int screenWidth;
	private WebSettings webSettings;
	private LinearLayout llShare;
	private String TAG = "ThirdShare";
	private String shareImagePath = FileUtil.getAppDir() + "share.jpg";
	private Bitmap shareIconBt = null;
	/**
	 * Both share texts are built by organizeData and stay empty when there is no bean.
	 */
	private String shareContentSina = "";
	private String shareContentWeixin = "";
	/**
	 * Appended to the Weibo text and sent as the link of both WeChat shares.
	 */
	private String shareUrl = HttpConfig.APP_DOWNLOAD_URL;
	/**
	 * The default is overwritten in onCreate by the "Title" extra, so it becomes null when the
	 * intent carries no such extra.
	 */
	private String title = "服务公告";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_noti_detail);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		publicBenefitNewsBean = (PublicBenefitNewsBean) getIntent()
				.getSerializableExtra("public_benefit_newsbean");
		title = getIntent().getStringExtra("Title");
		// findView must run before fillData, because fillData writes into the views and WebView
		// that findView looks up.
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void findView() {
		flleft = (FrameLayout) findViewById(R.id.flleft);
		tv_title = (TextView) findViewById(R.id.tv_title);
		flleft.setOnClickListener(this);
		tv_title.setText(title);
		tvServiceNotiDetailTitle = (TextView) findViewById(R.id.tvServiceNotiDetailTitle);
		tvServiceNotiDetailDate = (TextView) findViewById(R.id.tvServiceNotiDetailDate);
		tvServiceNotiDetailTime = (TextView) findViewById(R.id.tvServiceNotiDetailTime);
		wbContent = (WebView) findViewById(R.id.wvServiceNotiDetailContent);
		// Android 3.0 及以上使用软件渲染
		if (AndroidUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			wbContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webSettings = wbContent.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 使页面获取焦点
		wbContent.requestFocus();
		share_button = (Button) findViewById(R.id.button_right);
		share_button.setClickable(false);
		share_button.setBackgroundResource(R.drawable.icon_shar);
		flRight = (FrameLayout) findViewById(R.id.flRight);
		// The right header button opens the share panel llShare, and tapping vmissBottom closes it
		// again.
		flRight.setVisibility(View.VISIBLE);
		flRight.setOnClickListener(this);
		llShare = (LinearLayout) findViewById(R.id.llShare);
		vmissBottom = findViewById(R.id.vmissbottom);
		vmissBottom.setOnClickListener(this);
		btnShareToSina = (Button) findViewById(R.id.btnShareToSina);
		btnShareToWX = (Button) findViewById(R.id.btnShareToWX);
		btnShareToWXF = (Button) findViewById(R.id.btnShareToWXF);
		btnShareToSina.setOnClickListener(this);
		btnShareToWX.setOnClickListener(this);
		btnShareToWXF.setOnClickListener(this);

	}

	@Override
	public void fillData() {
		if (publicBenefitNewsBean != null) {
			tvServiceNotiDetailTitle.setText(publicBenefitNewsBean.getTitle());
			String dateTime = publicBenefitNewsBean.getTime();
			// The same timestamp is parsed with the pattern yyyy-MM-dd HH:mm:ss and formatted
			// twice, the day part into the date view and hours:minutes into the time view.
			tvServiceNotiDetailDate.setText(DateUtil.StringToString(dateTime,
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
			tvServiceNotiDetailTime.setText(DateUtil.StringToString(dateTime,
					"yyyy-MM-dd HH:mm:ss", "HH:mm"));
			// The dialog is shown before loading starts and is dismissed in onPageFinished below.
			cPd = CustomProgressDialog.createDialog(context);
			cPd.setMessage(getResources().getString(R.string.loding));
			cPd.show();
			String mimeType = "text/html";
			String encoding = "utf-8";
			String html = publicBenefitNewsBean.getContent();
			// With a null base URL the HTML is loaded as plain data, so relative links in the
			// content have no base to resolve against.
			wbContent.loadDataWithBaseURL(null, html, mimeType, encoding, null);
			wbContent.setBackgroundColor(Color.TRANSPARENT);
			wbContent.setWebViewClient(new WebViewClient() {
				// 重写方法，防止页面加载跳转问题
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Each clicked link is loaded in this same WebView, and returning true tells
					// the WebView the URL was handled here.
					view.loadUrl(url);
					return true;
				}

				// 证书校验失败时取消加载
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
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
			// Returning true consumes every long press, so the WebView's default long-press
			// handling does not start.
			wbContent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			// Called only inside the non-null branch, because organizeData dereferences the bean.
			organizeData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击分享按钮
		case R.id.btnShareToSina:
			if (publicBenefitNewsBean != null) {
				// The text is compared with the last Weibo text saved after a successful share; a
				// match shows a toast and closes the panel without sharing.
				if (!SharedPrefUtil.isSameWeiboContent(context,
						shareContentSina)) {
					Platform weibo = ShareSDK.getPlatform(context,
							SinaWeibo.NAME);
					weibo.setPlatformActionListener(SinaPlatformActionListener);
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.text = shareContentSina;
					weibo.share(sp);
				} else {
					Toast.makeText(this, "您已经分享过该内容了，请勿重复分享！",
							Toast.LENGTH_LONG).show();
					llShare.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(this, "抱歉！没有详情信息，请您返回列表重试",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btnShareToWX:
			if (publicBenefitNewsBean != null) {
				Platform wxf = ShareSDK.getPlatform(context, Wechat.NAME);
				wxf.setPlatformActionListener(WeixinPlatformActionListener);
				Wechat.ShareParams spWX = new Wechat.ShareParams();
				// Shared as a web-page card: the news title, the WeChat text, shareUrl as the link
				// and the logo bitmap built by organizeData as the thumbnail.
				spWX.shareType = Platform.SHARE_WEBPAGE;
				spWX.title = publicBenefitNewsBean.getTitle();
				spWX.text = shareContentWeixin;
				spWX.url = shareUrl;
				spWX.imageData = shareIconBt;
				wxf.share(spWX);
			} else {
				Toast.makeText(this, "抱歉！没有详情信息，请您返回列表重试",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnShareToWXF:
			if (publicBenefitNewsBean != null) {
				Platform wxManager = ShareSDK.getPlatform(context,
						WechatMoments.NAME);
				wxManager.setPlatformActionListener(WeixinMomentsPlatformActionListener);
				WechatMoments.ShareParams spW = new WechatMoments.ShareParams();
				spW.shareType = Platform.SHARE_WEBPAGE;
				// For Moments the WeChat text is used as the card title and no separate text is
				// set.
				spW.title = shareContentWeixin;
				spW.url = shareUrl;
				spW.imageData = shareIconBt;
				wxManager.share(spW);
			} else {
				Toast.makeText(this, "抱歉！没有详情信息，请您返回列表重试",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.vmissbottom:
			llShare.setVisibility(View.GONE);
			break;
		case R.id.flleft:
			finish();
			break;
		case R.id.flRight:
			llShare.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 准备分享内容
	 */
	private void organizeData() {
		// Only the Weibo text carries shareUrl in its body, since its share params set only text;
		// the WeChat shares pass the link in their url field.
		shareContentSina = publicBenefitNewsBean.getTitle() + "."
				+ "想要了解更多详情，请下载晨光志愿手机客户端." + shareUrl;
		shareContentWeixin = publicBenefitNewsBean.getTitle() + "."
				+ "想要了解更多详情，请下载晨光志愿手机客户端.";
		shareIconBt = ImageUtil.readResToBitMap(context,
				R.drawable.ic_share_wx_logo);
	}

	/**
	 * 微博分享结果回调
	 */
	PlatformActionListener SinaPlatformActionListener = new PlatformActionListener() {// 新浪微博

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Every listener maps an error to message 1 and completion to message 0; a cancel
			// sends nothing, so no toast appears and the panel stays open.
			handlerShareResult.sendEmptyMessage(1);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			handlerShareResult.sendEmptyMessage(0);
			// Saved only after success, so the next tap with the same content is refused in
			// onClick.
			SharedPrefUtil.setWeiboContent(context, shareContentSina);
		}

		@Override
		public void onCancel(Platform platform, int action) {

		}
	};
	/**
	 * 微信分享结果回调
	 */
	PlatformActionListener WeixinPlatformActionListener = new PlatformActionListener() {// 微信

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			handlerShareResult.sendEmptyMessage(1);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			handlerShareResult.sendEmptyMessage(0);
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	};
	/**
	 * 微信朋友圈分享结果回调
	 */
	PlatformActionListener WeixinMomentsPlatformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			handlerShareResult.sendEmptyMessage(1);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			handlerShareResult.sendEmptyMessage(0);
		}

		@Override
		public void onCancel(Platform platform, int action) {

		}
	};
	/**
	 * 分享结果处理
	 */
	Handler handlerShareResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 closes the panel and shows success; any other value shows the failure
			// toast and leaves the panel open.
			if (msg.what == 0) {
				llShare.setVisibility(View.GONE);
				Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "分享失败，请您稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			AndroidUtil.closeKeyBox(context);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once; all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
