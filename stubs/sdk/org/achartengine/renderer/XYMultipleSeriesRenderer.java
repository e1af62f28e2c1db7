// 替身：AChartEngine 的 XYMultipleSeriesRenderer（XY 图的画法：坐标轴范围、刻度、网格等，只保存设置的值）
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	float axisTitleTextSize;
	float pointSize;
	int xLabels;
	int yLabels;
	boolean showGrid;
	Paint.Align xLabelsAlign;
	Paint.Align yLabelsAlign;
	double[] panLimits;
	double[] zoomLimits;
	double xAxisMin;
	double xAxisMax;
	double yAxisMin;
	double yAxisMax;

	public void setAxisTitleTextSize(float textSize) {
		axisTitleTextSize = textSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		this.zoomLimits = zoomLimits;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}
}
