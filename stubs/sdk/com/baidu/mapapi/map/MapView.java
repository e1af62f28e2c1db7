// 替身：百度地图 SDK 的 MapView（地图视图）。普通的 FrameLayout：保存图层和控制器状态，
// 按中心点与缩放级别把坐标换成像素，画出各图层；单击时把点到的坐标交给图层（从上到下），
// 没有图层处理就报告给 MKMapTouchListener。弹出泡泡作为子视图放在坐标点上。
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends FrameLayout {

	/** 级别 0 时整个世界（360 度）占 256 像素 */
	static final double TILE = 256;
	static final double E6_PER_WORLD = 360E6;

	private MapController controller = new MapController(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	/** 替身不带缩放按钮 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	private double pixelsPerE6() {
		return TILE * Math.pow(2, controller.zoom) / E6_PER_WORLD;
	}

	/** 坐标在本视图中的像素位置，中心点在视图正中 */
	Point toPixels(GeoPoint pt) {
		double scale = pixelsPerE6();
		return new Point((int) Math.round(getWidth() / 2.0 + (pt.getLongitudeE6() - controller.center.getLongitudeE6()) * scale),
				(int) Math.round(getHeight() / 2.0 - (pt.getLatitudeE6() - controller.center.getLatitudeE6()) * scale));
	}

	GeoPoint fromPixels(float x, float y) {
		double scale = pixelsPerE6();
		return new GeoPoint((int) Math.round(controller.center.getLatitudeE6() - (y - getHeight() / 2.0) / scale),
				(int) Math.round(controller.center.getLongitudeE6() + (x - getWidth() / 2.0) / scale));
	}

	/** 把泡泡视图放在坐标点上方 yOffset 像素处（底边中点对准） */
	void addPopView(View view, GeoPoint pt, int yOffset) {
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		Point p = toPixels(pt);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = p.x - view.getMeasuredWidth() / 2;
		lp.topMargin = p.y - yOffset - view.getMeasuredHeight();
		addView(view, lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xF2, 0xE6));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint pt = fromPixels(event.getX(), event.getY());
			List<Overlay> list = new ArrayList<Overlay>(overlays);
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).onTap(pt, this)) {
					return true;
				}
			}
			if (touchListener != null) {
				touchListener.onMapClick(pt);
			}
		}
		return true;
	}
}
