/*
 * Builds the menu rows from parallel arrays of titles and icon resource IDs, one row per title;
 * iconArray needs at least as many entries as themeArray.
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

public class MenuListAdapter extends BaseAdapter {
	private Context context;
	// 目录主题
	private String[] themeArray;
	// 目录图标
	private int[] iconArray;

	public MenuListAdapter(Context context, String[] themeArray,
			int[] iconArray) {
		this.context = context;
		this.themeArray = themeArray;
		this.iconArray = iconArray;
	}

	@Override
	public int getCount() {
		return themeArray.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable ID is provided, so callers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.menu_list_item, null);

		ImageView image_view = (ImageView) view
				.findViewById(R.id.item_menu_icon);

		TextView text_view = (TextView) view.findViewById(R.id.item_menu_theme);
		
		View viewItemLine = view.findViewById(R.id.viewItemLine);

		// If either array is null, the row keeps its layout defaults.
		if (iconArray == null || themeArray == null) {
		} else {

			image_view.setImageResource(iconArray[position]);
			text_view.setText(themeArray[position]);
			// Only the row at index 5 shows the divider line; every other row hides it with GONE.
			if (position == 5) {
				viewItemLine.setVisibility(View.VISIBLE);
			} else {
				viewItemLine.setVisibility(View.GONE);
			}
			if (position == themeArray.length - 1) {
			}
		}

		return view;
	}
}
