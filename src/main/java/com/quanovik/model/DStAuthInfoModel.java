/*
 * Pairs a name with a relation string, both set in the constructor and only read afterwards.
 */
package com.quanovik.model;

public class DStAuthInfoModel {

    String rName;
    String rRelation;

    public DStAuthInfoModel(String rName, String rRelation) {
        this.rName = rName;
        this.rRelation = rRelation;
    }

    public String getrName() {
        return rName;
    }

    public String getrRelation() {
        return rRelation;
    }
}
