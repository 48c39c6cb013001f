package com.quanovik.model;

/**
 * One message with its sender and its target ids. All values are stored as given. The date stays a
 * string and is never parsed or checked here.
 */
public class AMessageList {
    String aMClassId;     /* Class id who get this message */
    String aMDate   ;
    String aMEmpID   ; /* Employee id who send this message */
    String aMessageId;
    String aMessage  ;
    String aMSecID  ; /* Section id who get this messages */
    String aMStudID; /* student id who get this message */
    String aMSubjectID; /* Subject id who get this message */

    /**
     * Eight String arguments. aMessageId comes just before aMessage, and swapping those two still
     * compiles, so the order matters.
     */
    public AMessageList(String aMClassId, String aMDate, String aMEmpID, String aMessageId, String aMessage, String aMSecID, String aMStudID, String aMSubjectID) {
        this.aMClassId = aMClassId;
        this.aMDate = aMDate;
        this.aMEmpID = aMEmpID;
        this.aMessageId = aMessageId;
        this.aMessage = aMessage;
        this.aMSecID = aMSecID;
        this.aMStudID = aMStudID;
        this.aMSubjectID = aMSubjectID;
    }

    public String getaMClassId() {
        return aMClassId;
    }

    public String getaMDate() {
        return aMDate;
    }

    public String getaMEmpID() {
        return aMEmpID;
    }

    public String getaMessageId() {
        return aMessageId;
    }

    public String getaMessage() {
        return aMessage;
    }

    public String getaMSecID() {
        return aMSecID;
    }

    public String getaMStudID() {
        return aMStudID;
    }

    public String getaMSubjectID() {
        return aMSubjectID;
    }
}
