/*
 * Carries one inbox message record of fifteen strings, covering class, section, subject, teacher,
 * message text, reply and deletion fields. It implements Serializable and holds only Strings, so a
 * whole instance can go through Java serialization. Every field has a getter and none a setter, so
 * the constructor supplies all values.
 */
package com.quanovik.model;

import java.io.Serializable;

public class InboxData implements Serializable {
    /**
     * Fields have package access, so code in this package can still change them directly even
     * without setters.
     */
    String iFClass,iFDate,deleteId,deletedBy,fTeacherId,iFTeacherName,iFeedback,iFAlias,iFName,iFReplyMsg,iFId,iFOthers,replied,iFSection,iFSubjectName;

    /**
     * Fifteen String parameters in a fixed order; a misplaced argument, such as iFName and iFAlias
     * swapped, compiles and stores the wrong values.
     */
    public InboxData(String iFClass, String iFDate, String deleteId, String deletedBy, String fTeacherId,String iFTeacherName,String iFeedback,String iFAlias,String iFName,String iFReplyMsg,String iFId,String iFOthers,String replied,String iFSection,String iFSubjectName) {
        this.iFClass = iFClass;
        this.iFDate = iFDate;
        this.deleteId = deleteId;
        this.deletedBy = deletedBy;
        this.fTeacherId = fTeacherId;
        this.iFTeacherName = iFTeacherName;
        this.iFeedback = iFeedback;
        this.iFAlias = iFAlias;
        this.iFName = iFName;
        this.iFReplyMsg = iFReplyMsg;
        this.iFId = iFId;
        this.iFOthers = iFOthers;
        this.replied = replied;
        this.iFSection = iFSection;
        this.iFSubjectName = iFSubjectName;
    }

    public String getiFDate() {
        return iFDate;
    }

    public String getfTeacherId() {
        return fTeacherId;
    }

    public String getiFTeacherName() {
        return iFTeacherName;
    }

    public String getiFeedback() {
        return iFeedback;
    }

    public String getiFAlias() {
        return iFAlias;
    }

    public String getiFReplyMsg() {
        return iFReplyMsg;
    }

    public String getiFName() {
        return iFName;
    }

    public String getiFId() {
        return iFId;
    }

    public String getiFOthers() {
        return iFOthers;
    }

    public String getReplied() {
        return replied;
    }

    public String getiFSubjectName() {
        return iFSubjectName;
    }

    public String getiFClass() {
        return iFClass;
    }

    public String getiFSection() {
        return iFSection;
    }

    /**
     * deleteId and deletedBy are plain strings; nothing here interprets them or removes the
     * record.
     */
    public String getDeleteId() {
        return deleteId;
    }

    public String getDeletedBy() {
        return deletedBy;
    }
}
