// 替身：百度地图 SDK 的 ItemizedOverlay（标注图层）。保存标注，在各标注坐标处画出标注图片
// （图片底边中点对准坐标），点中图片时调用 onTap(index)
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private Drawable marker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.marker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** 点中第 index 个标注 */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Point p = mapView.toPixels(item.getPoint());
			int w = marker.getIntrinsicWidth();
			marker.setBounds(p.x - w / 2, p.y - marker.getIntrinsicHeight(), p.x + w / 2, p.y);
			marker.draw(canvas);
		}
	}

	@Override
	boolean onTap(GeoPoint pt, MapView mapView) {
		Point tap = mapView.toPixels(pt);
		// 后加的标注画在上面，先判断
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = mapView.toPixels(items.get(i).getPoint());
			if (Math.abs(tap.x - p.x) <= marker.getIntrinsicWidth() / 2 && tap.y <= p.y
					&& tap.y >= p.y - marker.getIntrinsicHeight()) {
				return onTap(i);
			}
		}
		return false;
	}
}
