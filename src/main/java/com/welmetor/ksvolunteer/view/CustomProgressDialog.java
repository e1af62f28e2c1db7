/*
 * Loading dialog with a frame-animated image and a message line. The private constructor means
 * instances only come from createDialog, which applies the theme, sets the content layout and
 * centers the window, so later findViewById lookups find the views.
 */
package com.welmetor.ksvolunteer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;

/**
 * 自定义加载对话框：转动的加载图片加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建加载对话框
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progressdialog_layout);
		// Changing gravity in the window attributes centers the dialog on screen.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 对话框显示（获得焦点）时开始加载动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This needs the layout's loading image to have an AnimationDrawable background, or the
		// cast fails.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) imageView.getBackground()).start();
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		// Works only after createDialog has set the content view.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}
}
