// 替身：AChartEngine 的 MultipleCategorySeries（环形图数据：每个分类一组标题和数值）
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {

	private String title;
	private List<String> categories = new ArrayList<String>();
	private List<String[]> titles = new ArrayList<String[]>();
	private List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, String[] titles, double[] values) {
		categories.add(category);
		this.titles.add(titles);
		this.values.add(values);
	}
}
