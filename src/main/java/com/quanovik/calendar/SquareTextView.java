/*
 * A CellView kept square: it measures and sizes itself using the width for both dimensions.
 */
package com.quanovik.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class SquareTextView extends CellView {
	
	public SquareTextView(Context context) {
		super(context);
	}
	
	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is measured under the width's spec. A cell given 100px of width therefore
		// asks for 100px of height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reports the width as the height, so the superclass sees a square size.
		super.onSizeChanged(w, w, oldw, oldh);
	}
	
}
