/*
 * Draws the scan overlay from the view's current size on each onDraw, so no frame geometry is
 * stored. The resultFound flag chooses the mask colour: drawResult sets it and drawViewfinder
 * clears it. Result points are added through addPossibleResultPoint, which can be called from
 * another thread, and are drawn as dots. Every access to the point list locks on the list itself.
 */
package com.welmetor.ksvolunteer.view.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.welmetor.ksvolunteer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：盖在相机预览上，框外是半透明遮罩，框下是提示文字，解码时找到的定位点画成小圆点
 */
public final class ViewfinderView extends View {

	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private final String scanText;
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private boolean resultFound;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		density = resources.getDisplayMetrics().density;
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scanText = resources.getString(R.string.scan_text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 框：居中的正方形，边长为短边的五分之三
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2,
				(width + side) / 2, (height + side) / 2);

		// 框外的遮罩，扫到结果后颜色加深
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultFound ? resultColor : maskColor);
		// Four rectangles cover the areas above, left of, right of and below the frame, leaving
		// its inside clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 框线
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 2 dp, converted to pixels with the screen density.
		paint.setStrokeWidth(2 * density);
		canvas.drawRect(frame, paint);
		// The style goes back to FILL because the text and dots share this paint and would
		// otherwise be drawn as outlines.
		paint.setStyle(Paint.Style.FILL);

		// 提示文字
		paint.setColor(Color.WHITE);
		paint.setTextSize(15 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is centred across the view, with its baseline 32 dp below the frame.
		canvas.drawText(scanText, width / 2f, frame.bottom + 32 * density,
				paint);

		// 定位点，坐标是占整个预览的比例
		paint.setColor(resultPointColor);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				// Fractions scale to the whole view, not to the frame; x 0.5 in a 1080 px wide
				// view lands at 540.
				canvas.drawCircle(point.getX() * width, point.getY() * height,
						3 * density, paint);
			}
		}
	}

	/**
	 * 重新开始扫描：清掉上次的定位点
	 */
	public void drawViewfinder() {
		resultFound = false;
		synchronized (possibleResultPoints) {
			possibleResultPoints.clear();
		}
		invalidate();
	}

	/**
	 * 扫到结果
	 */
	public void drawResult() {
		resultFound = true;
		invalidate();
	}

	/**
	 * 解码线程找到的定位点，x、y 为占预览宽、高的比例（0~1）
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			// Once there are more than 20 points the oldest is dropped, so only the latest 20 are
			// drawn.
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		// postInvalidate is used because callers may be off the UI thread, where invalidate cannot
		// be called.
		postInvalidate();
	}
}
