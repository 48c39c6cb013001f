/*
 * Holds one homework entry as seven strings set by the constructor and read back through getters.
 * No method here changes a field after construction.
 */
package com.quanovik.model;

public class AHomeWork {
    String aBranchId      ;
    String aClassId       ;
    String aHwDate        ;
    String aHomeWork      ;
    String aHomeWorkId    ;
    String aSubjectId     ;
    String aSectionId     ;

    /**
     * All seven parameters are Strings, so swapping two arguments still compiles but stores values
     * in the wrong fields. The homework text comes fourth, between the date and the homework id.
     */
    public AHomeWork(String aBranchId, String aClassId, String aHwDate, String aHomeWork, String aHomeWorkId, String aSubjectId, String aSectionId) {
        this.aBranchId = aBranchId;
        this.aClassId = aClassId;
        this.aHwDate = aHwDate;
        this.aHomeWork = aHomeWork;
        this.aHomeWorkId = aHomeWorkId;
        this.aSubjectId = aSubjectId;
        this.aSectionId = aSectionId;
    }

    public String getaBranchId() {
        return aBranchId;
    }

    public String getaClassId() {
        return aClassId;
    }

    public String getaHwDate() {
        return aHwDate;
    }

    public String getaHomeWork() {
        return aHomeWork;
    }

    public String getaHomeWorkId() {
        return aHomeWorkId;
    }

    public String getaSubjectId() {
        return aSubjectId;
    }

    public String getaSectionId() {
        return aSectionId;
    }
}
