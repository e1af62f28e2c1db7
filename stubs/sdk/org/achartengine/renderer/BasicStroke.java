// 替身：AChartEngine 的 BasicStroke（线条样式）
package org.achartengine.renderer;

public class BasicStroke {

	/** 实线 */
	public static final BasicStroke SOLID = new BasicStroke();

	private BasicStroke() {
	}
}
