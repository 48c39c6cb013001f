/*
 * Carries one teacher message for display: the teacher name, subject name, message text and date,
 * all strings fixed at construction.
 */
package com.quanovik.model;

public class Alert {
	String teacherName;
	String subjectName;
	String teacherMessage; 
	String messageDate;

	/**
	 * Arguments are stored as given, with no null check and no parsing of the date string.
	 */
	public Alert(String teacherName, String subjectName, String teacherMessage, String messageDate) {
		this.teacherName = teacherName;
		this.subjectName = subjectName;
		this.teacherMessage = teacherMessage;
		this.messageDate = messageDate;
		
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTeacherMessage() {
		return teacherMessage;
	}

	public String getMessageDate() {
		return messageDate;
	}
}
