package com.quanovik.model;

import java.io.Serializable;

/**
 * One leave application. Built empty and filled through the setters. Serializable because whole
 * lists of leaves are passed to the detail screens as an Intent extra.
 */
public class LeaveModel implements Serializable {
    int id;
    int reason_id;
    int status_id;
    int student_id;
    String color;
    String f_date;
    String to_date;
    String financial_year;
    String leave_description;
    String reason;
    String status;
    String unapprove;
    String img_url;
    String name;

    public LeaveModel() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getF_date() {
        return f_date;
    }

    public void setF_date(String f_date) {
        this.f_date = f_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getFinancial_year() {
        return financial_year;
    }

    public void setFinancial_year(String financial_year) {
        this.financial_year = financial_year;
    }

    public String getLeave_description() {
        return leave_description;
    }

    public void setLeave_description(String leave_description) {
        this.leave_description = leave_description;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnapprove() {
        return unapprove;
    }

    public void setUnapprove(String unapprove) {
        this.unapprove = unapprove;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
