/*
 * Two-layer sliding menu on a FrameLayout: the left menu sits at child index 0 beneath a full-size
 * center view. Each showLeftView call flips the menu's visibility and shifts the center view right
 * by the menu's width. The shift is reapplied after every layout pass, because the menu's width is
 * 0 until it has been laid out.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：左边菜单在下层，中间界面在上层；打开菜单时中间界面右移菜单的宽度
 */
public class SlidingMenu extends FrameLayout {

	private View mLeftView;
	private View mCenterView;
	/** 左边菜单是否打开 */
	private boolean mLeftShowing = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置左边菜单，宽度由菜单内容决定，默认隐藏
	 */
	public void setLeftView(View view) {
		mLeftView = view;
		mLeftView.setVisibility(View.INVISIBLE);
		// Index 0 puts the menu below any view already added, since FrameLayout draws later
		// children on top, so this works whichever setter runs first.
		addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置中间界面，盖在左边菜单上
	 */
	public void setCenterView(View view) {
		mCenterView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		updateCenterOffset();
	}

	/**
	 * 显示/隐藏左边菜单（切换）
	 */
	public void showLeftView() {
		// Despite its name, each call toggles: the first call opens the menu and the second closes
		// it.
		mLeftShowing = !mLeftShowing;
		if (mLeftView != null) {
			mLeftView.setVisibility(mLeftShowing ? View.VISIBLE : View.INVISIBLE);
		}
		updateCenterOffset();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateCenterOffset();
	}

	/**
	 * 菜单打开时中间界面右移菜单的宽度
	 */
	private void updateCenterOffset() {
		if (mCenterView != null) {
			int offset = mLeftShowing && mLeftView != null ? mLeftView.getWidth() : 0;
			// Translation moves only where the view is drawn, not its layout bounds, so it does
			// not trigger a new layout pass.
			mCenterView.setTranslationX(offset);
		}
	}
}
