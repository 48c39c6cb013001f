package com.quanovik.calendar;

import android.view.View;

import java.util.Date;

/**
 * Callback listener for Caldroid
 *
 */
public abstract class CaldroidListener {
	/**
	 * Called when user click a date cell or select a date
	 * @param date Date object represents the selected date
	 * @param view For user to change the color
	 */
	public abstract void onSelectDate(Date date, View view);

	/**
	 * Called when user long click on a date cell
	 * @param date Date object represents the selected date
	 * @param view For user to change the color
	 */
	public void onLongClickDate(Date date, View view) {}

	/**
	 * Called when month display changes
	 * @param month int representing the month
	 * @param year int representing the year
	 */
	public void onChangeMonth(int month, int year) {}
	
	/**
	 * Called when the calendar views are created and initialized
	 */
	public void onCaldroidViewCreated() {}
}
