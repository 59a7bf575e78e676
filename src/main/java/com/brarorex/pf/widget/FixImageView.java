/*
 * ImageView that, after normal measuring, stretches a narrower drawable to fill the offered width,
 * with its height scaled to keep the drawable's aspect ratio. Drawables wider than the offered
 * width are instead fitted inside the view with bounds adjustment and a maximum width of 500 px.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixImageView extends ImageView {

    private int style;
    int mwidth = 0;
    int mheight = 0;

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
        // Sizes come from the measure specs, not the measured result; a zero width skips all
        // resizing.
        mwidth = MeasureSpec.getSize(widthMeasureSpec);
        mheight = MeasureSpec.getSize(heightMeasureSpec);
        getHeight();
        getWidth();
        Drawable mDrawable;
        int width1;
        int height1;

        float aspect;
        if (style == 2) {
            setScaleType(ScaleType.FIT_CENTER);

        } else {
            if (mwidth != 0 && getDrawable() != null) {
                mDrawable = getDrawable();
                if (mDrawable.getIntrinsicWidth() > mwidth) {
                    setAdjustViewBounds(true);
                    this.setMaxWidth(500);
                    setScaleType(ScaleType.FIT_CENTER);// fitcenter
                } else {
                    // Example: offered width 720 and a 400 x 200 drawable give aspect 2.0 and a
                    // measured size of 720 x 360, drawn with FIT_XY.
                    aspect = ((float) mDrawable.getIntrinsicWidth())
                            / ((float) mDrawable.getIntrinsicHeight());
                    width1 = mwidth;
                    height1 = (int) (mwidth / aspect);
                    setScaleType(ScaleType.FIT_XY);
                    setMeasuredDimension(width1, height1);

                }

            }
        }

    }
}
