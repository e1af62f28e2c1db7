/*
 * Gallery that scales each child down linearly with its distance from the gallery's center,
 * reaching 0.75 at one child width away and staying there further out.
 */
package com.welmetor.ksvolunteer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 画廊效果的Gallery：中间的图片最大，越往两边越小
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	/** 离中心一个控件宽度时缩小的比例 */
	private static final float MIN_SCALE = 0.75f;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// Distance is measured in child widths and capped at 1; a zero-width child counts as
		// centered.
		float offset = child.getWidth() == 0 ? 0 : Math.min(1f,
				Math.abs(center - childCenter) / (float) child.getWidth());
		// Example: half a child width off center gives 1 - 0.25 * 0.5 = 0.875.
		float scale = 1f - (1f - MIN_SCALE) * offset;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// Scaling is about the child's own center, so it shrinks in place.
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
