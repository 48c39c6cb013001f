/*
 * Represents one class choice in a dialog list, with a fixed id and name and two check flags that
 * callers change through setters.
 */
package com.quanovik.model;

public class ClassDialogModel {
    String dClassId;
    String dClassName;
    /**
     * Both flags start at "0", so a new entry reads as unchecked. The setters accept any string.
     */
    String dCheckStatus = "0";  //  1 means true else false
    String fCheckStatus = "0";  //  1 means true else false

    public ClassDialogModel(String dClassId, String dClassName){
        this.dClassId = dClassId;
        this.dClassName = dClassName;
    }

    public String getdClassId() {
        return dClassId;
    }

    public String getdClassName() {
        return dClassName;
    }

    public String getdCheckStatus(){
        return dCheckStatus;
    }

    public void setdCheckStatus(String dCheckStatus){
        this.dCheckStatus = dCheckStatus;
    }

    public String getfCheckStatus() {
        return fCheckStatus;
    }

    public void setfCheckStatus(String fCheckStatus) {
        this.fCheckStatus = fCheckStatus;
    }
}
