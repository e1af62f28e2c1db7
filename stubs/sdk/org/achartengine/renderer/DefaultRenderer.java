// 替身：AChartEngine 的 DefaultRenderer（整张图的画法与各组数据的画法）。替身的图表不画图，只留下各组数据的画法，其余设置不用
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitleTextSize(float textSize) {
	}

	public void setLabelsTextSize(float textSize) {
	}

	public void setLegendTextSize(float textSize) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setShowLegend(boolean showLegend) {
	}

	public void setShowLabels(boolean showLabels) {
	}

	public void setMargins(int[] margins) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setAxesColor(int color) {
	}
}
