/*
 * ImageView that, after the normal measure, resizes against its width spec: images wider than the
 * spec are fit-centred with view bounds adjusted, narrower ones are stretched to the full spec
 * width with a height that keeps the image's aspect ratio.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 设置图片固定高末和宽的imageview
 * 
 * 
 */
public class FixImageView extends ImageView {
	int mwidth = 0;
	int mheight = 0;
	private int style;

	public FixImageView(Context context) {
		super(context);
	}

	public FixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Spec size is taken whatever the mode; a zero width skips the resizing below.
		mwidth = MeasureSpec.getSize(widthMeasureSpec);
		mheight = MeasureSpec.getSize(heightMeasureSpec);
		int maxWidth = this.getWidth();
		int maxHeight = this.getHeight();

		if (style == 2) {
			setScaleType(ScaleType.FIT_CENTER);
		} else {
			if (mwidth != 0 && getDrawable() != null) {
				Drawable mDrawable = getDrawable();
				if (mDrawable.getIntrinsicWidth() > mwidth) {// 大于固定宽度才缩放
					setAdjustViewBounds(true);

					setMaxWidth(500);
					setScaleType(ScaleType.FIT_CENTER);
				} else {
					// div W/H
					float mdiv = (float) mDrawable.getIntrinsicWidth() / mDrawable
							.getIntrinsicHeight();
					// result
					int width = mwidth;
					// A 200 x 100 image with a 300 px spec gives ratio 2 and a 300 x 150 view, so
					// FIT_XY fills it without distortion.
					int height = (int) (mwidth / mdiv);
					setScaleType(ScaleType.FIT_XY);
					setMeasuredDimension(width, height);
				}

			}
		}
	}
}
