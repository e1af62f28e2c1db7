// 替身：AChartEngine 的 SimpleSeriesRenderer（一组数据的画法，只保存设置的值）
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	int color;
	BasicStroke stroke;

	public void setColor(int color) {
		this.color = color;
	}

	public void setStroke(BasicStroke stroke) {
		this.stroke = stroke;
	}
}
