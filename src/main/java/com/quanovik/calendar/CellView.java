package com.quanovik.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanovik.model.StudentAttModel;

/**
 * A day cell of the month calendar: the day's number, coloured by the day's attendance when it
 * has one.
 */
public class CellView extends TextView {

	public CellView(Context context) {
		super(context);
	}

	public CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the day's attendance: its colour behind the day and white text. */
	public void setEventModel(StudentAttModel model) {
		try {
			setBackgroundColor(Color.parseColor("#" + model.getAttColor()));
			setTextColor(Color.WHITE);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
