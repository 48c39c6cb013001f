/*
 * An ImageView that, once it has a drawable, takes the full offered width and sets its height so
 * the drawable keeps its aspect ratio; with no drawable it falls back to the raw measure specs.
 */
package com.quanovik.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getDrawable() != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer maths truncates: a 300 px width with a 200 by 100 drawable gives 300 * 100 /
            // 200 = 150.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

}
