/*
 * Holds one calendar entry as eight strings: three date-named fields, a colour, an image name and
 * the event's description, name and title, all fixed at construction and read through getters.
 */
package com.quanovik.model;

public class CalendarModel {

	String calDate;
	String descColor;
	String eventDesc;
	String filterDate;
	String imgName;
	String eventDate;
	String eventName;
	String eventTitle;

	/**
	 * The parameter order is date, colour, description, filter date, image name, event date, name,
	 * title. Mixing up the three date strings compiles without complaint.
	 */
	public CalendarModel(String calDate, String descColor, String eventDesc, String filterDate, String imgName, String eventDate, String eventName, String eventTitle) {

		this.calDate = calDate;
		this.descColor = descColor;
		this.eventDesc = eventDesc;
		this.filterDate = filterDate;
		this.imgName = imgName;
		this.eventDate = eventDate;
		this.eventName = eventName;
		this.eventTitle = eventTitle;
	}

	public String getCalDate() {
		return calDate;
	}

	public String getDescColor() {
		return descColor;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public String getFilterDate() {
		return filterDate;
	}

	public String getImgName() {
		return imgName;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventTitle() {
		return eventTitle;
	}
}
