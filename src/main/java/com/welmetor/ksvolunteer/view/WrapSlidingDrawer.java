/*
 * Measures a SlidingDrawer so that, along its sliding axis, a size that is not exact becomes the
 * handle plus the content instead of filling the parent. The constructor reads the orientation
 * once from the layout attributes, and onMeasure uses it to choose the axis to compute. When the
 * parent fixes the size on that axis exactly, the stock measurement is used.
 */
package com.welmetor.ksvolunteer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 支持wrap_content的SlidingDrawer：高（或宽）为wrap_content时按把手与内容的大小计算，
 * 原生SlidingDrawer会占满父控件
 */
public class WrapSlidingDrawer extends SlidingDrawer {

	private final boolean vertical;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads android:orientation from the layout attributes. A missing attribute defaults to
		// vertical, and any other value counts as horizontal.
		vertical = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "orientation",
				ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		View handle = getHandle();
		View content = getContent();
		// The handle is measured first because its size is subtracted from the space offered to
		// the content.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical && heightMode != MeasureSpec.EXACTLY) {
			// The content gets what the handle leaves and keeps the parent's mode. For example,
			// AT_MOST 600 with a 48 px handle gives the content AT_MOST 552.
			int height = heightSize - handle.getMeasuredHeight();
			content.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(height, heightMode));
			heightSize = handle.getMeasuredHeight() + content.getMeasuredHeight();
			// The cross axis wraps the wider child unless the parent fixed it exactly.
			widthSize = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
			if (widthMode == MeasureSpec.EXACTLY) {
				widthSize = MeasureSpec.getSize(widthMeasureSpec);
			}
		} else if (!vertical && widthMode != MeasureSpec.EXACTLY) {
			int width = widthSize - handle.getMeasuredWidth();
			content.measure(MeasureSpec.makeMeasureSpec(width, widthMode),
					heightMeasureSpec);
			widthSize = handle.getMeasuredWidth() + content.getMeasuredWidth();
			heightSize = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
			if (heightMode == MeasureSpec.EXACTLY) {
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
			}
		} else {
			// An exact size on the sliding axis needs no wrapping, so the base class measures.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(widthSize, heightSize);
	}
}
