// 替身：AChartEngine 的 XYSeries（一组 x、y 数据）
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private String title;
	private int scaleNumber;
	private List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	/**
	 * Kept in call order; AChartEngine keeps points sorted by x.
	 */
	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}
}
