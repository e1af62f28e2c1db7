// 替身：AChartEngine 的 XYSeriesRenderer（折线图一条线的画法；替身的图表不画图，设置不用）
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillPoints(boolean fillPoints) {
	}
}
