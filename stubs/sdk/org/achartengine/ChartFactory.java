// 替身：AChartEngine 的 ChartFactory（按数据和画法生成图表视图）
package org.achartengine;

import android.content.Context;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** 折线图 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// AChartEngine rejects null or mismatched dataset and renderer; no check here.
		return new GraphicalView(context, dataset, renderer);
	}

	/** 环形图 */
	public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset,
			DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
