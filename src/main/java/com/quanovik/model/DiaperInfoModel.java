/*
 * Gathers one student's diaper data: id, name, two counts held as strings, a list of reason
 * entries and a list of used entries. The constructor keeps both list references, and each getter
 * returns the same list, so edits through either getter change the lists held here.
 */
package com.quanovik.model;

import java.util.ArrayList;

public class DiaperInfoModel {
    String stdId;
    String stdName;
    /**
     * Counts are strings, so callers must parse them before doing arithmetic, for example before
     * comparing the used count with the total.
     */
    String clothCount;
    String clothUsedCount;
    ArrayList<DiaperReasonModel> reasonList;
    ArrayList<DiaperUsedInfoModel> usedList;

    public DiaperInfoModel(String stdId,String stdName,String clothCount,String clothUsedCount, ArrayList<DiaperReasonModel> reasonList,ArrayList<DiaperUsedInfoModel> usedList) {
        this.stdId = stdId;
        this.stdName = stdName;
        this.clothCount = clothCount;
        this.clothUsedCount = clothUsedCount;
        this.reasonList = reasonList;
        this.usedList = usedList;
    }

    public String getStdId() {
        return stdId;
    }

    public String getStdName() {
        return stdName;
    }

    public String getClothCount() {
        return clothCount;
    }

    public String getClothUsedCount() {
        return clothUsedCount;
    }

    public ArrayList<DiaperReasonModel> getReasonList() {
        return reasonList;
    }

    public ArrayList<DiaperUsedInfoModel> getUsedList() {
        return usedList;
    }
}
