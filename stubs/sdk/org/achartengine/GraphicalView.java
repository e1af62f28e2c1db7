// 替身：AChartEngine 的 GraphicalView（图表视图）。普通的 View，保存交给它的数据和画法，不画图
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

	private Object dataset;
	private DefaultRenderer renderer;

	GraphicalView(Context context, Object dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}
}
