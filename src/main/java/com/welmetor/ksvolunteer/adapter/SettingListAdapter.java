/*
 * Turns two parallel arrays into settings rows: themeArray gives each row's text and iconArray its
 * image resource, both read at the same list position. The row count comes from themeArray alone,
 * and each getView call inflates a new row instead of reusing convertView.
 */
package com.welmetor.ksvolunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;

//****************************************************************************************************
//@class description the adapter of setting list@
//****************************************************************************************************
public class SettingListAdapter extends BaseAdapter {

	// ***********************************************
	// @field
	// ***********************************************
	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 主题数据
	 */
	private String[] themeArray;
	/**
	 * 图片数据
	 */
	private int[] iconArray;

	// ***********************************************
	// @constructor description
	// ***********************************************
	public SettingListAdapter(Context context, String[] themeArray,
			int[] iconArray) {
		super();
		this.context = context;
		this.themeArray = themeArray;
		this.iconArray = iconArray;
	}

	@Override
	public int getCount() {
		// The count follows themeArray, so iconArray must hold at least as many entries or getView
		// will index past its end.
		return themeArray.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return constants, so callers read row data by position from the
		// arrays they supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// @1 加载视图@
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_setting, null);
		// @2 得到控件对象@
		ImageView image_view = (ImageView) view
				.findViewById(R.id.item_setting_icon);
		TextView text_view = (TextView) view
				.findViewById(R.id.item_setting_theme);
		ImageView view1 = (ImageView) view
				.findViewById(R.id.item_setting_flag);
		// @3 设置前面的主题@
		if (themeArray != null) {
			// A null array skips its step and leaves that view as the layout inflated it.
			text_view.setText(themeArray[position]);
		}
		// @4 设置前面的图片@
		if (iconArray != null) {
			image_view.setImageResource(iconArray[position]);
		}

		return view;
	}
}
