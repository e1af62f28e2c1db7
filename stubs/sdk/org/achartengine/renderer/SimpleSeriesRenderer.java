// 替身：AChartEngine 的 SimpleSeriesRenderer（一组数据的画法；替身的图表不画图，设置不用）
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	public void setColor(int color) {
	}

	public void setStroke(BasicStroke stroke) {
	}
}
