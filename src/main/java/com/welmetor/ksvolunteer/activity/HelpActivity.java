/*
 * Shows a fixed help page, with a title and a block of set text, and the left header button closes
 * the screen.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

public class HelpActivity extends Activity implements IBaseActivity,View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		// findView sets the content view itself, so it has to run before any findViewById call,
		// and onCreate calls it first.
		setContentView(R.layout.help);
		FrameLayout flleft = (FrameLayout) this.findViewById(R.id.flleft);
		flleft.setOnClickListener(this);
		
		((TextView) this.findViewById(R.id.tv_title)).setText("帮助");

		((TextView) this.findViewById(R.id.textView)).setText("【E时代的经济学】周小川：你决定上网聊天，这叫创业；上来一看，MM真多，这叫市场潜力；但GG也不少，这叫竞争激烈；于是你决定吸引MM眼球；这叫定位；你说你又帅又有钱，这叫炒作；你问：谁想和我聊天。“，这叫广告；你又问：有美女吗?,这叫市场调查；有20个人同时答：”我是美女“，这叫泡沫经济。");

	}

	@Override
	public void fillData() {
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

}
