/*
 * Image view kept as tall as it is wide, using the width from normal measuring for its height too.
 */
package com.quanovik.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height the parent offered is dropped; a view measured 240 wide becomes 240 by 240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
