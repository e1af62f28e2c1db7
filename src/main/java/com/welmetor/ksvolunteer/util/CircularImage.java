/*
 * Clips the ImageView's normal drawing to the largest circle centered in the view. For a 100x60
 * view, only a circle of radius 30 around (50,30) is painted.
 */
package com.welmetor.ksvolunteer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（用于头像）：只绘制控件内切圆以内的部分
 */
public class CircularImage extends ImageView {

	/**
	 * Reused and reset on every draw, so onDraw allocates no new Path.
	 */
	private final Path circlePath = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		circlePath.reset();
		circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, radius,
				Path.Direction.CW);
		// save/restore limits the clip to this image draw and keeps it off later drawing on the
		// canvas.
		canvas.save();
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
