/*
 * Holds an employee id, a subject id and an employee name as Strings, set once and read through
 * getters.
 */
package com.quanovik.model;

public class UserType {
    String f_empId;
    String f_subjectId;
    String f_empName;

    public UserType(String f_empId, String f_subjectId, String f_empName) {
        this.f_empId = f_empId;
        this.f_subjectId = f_subjectId;
        this.f_empName = f_empName;
    }

    public String getF_empId() {
        return f_empId;
    }

    public String getF_subjectId() {
        return f_subjectId;
    }

    public String getF_empName() {
        return f_empName;
    }
}
