/*
 * Describes one person linked to a student by a relation, with an id, image, name and delivery
 * permission, all strings read through getters. It implements Serializable but declares no
 * serialVersionUID, so Java computes one from the class shape, and adding or removing fields
 * changes it.
 */
package com.quanovik.model;

import java.io.Serializable;

public class Authorised implements Serializable {
    String authPId;
    String authPImage;
    String authPName;
    String delPermission;   /* Dilivery Permission */
    String authPRelation;
    String studentId;

    /**
     * Relation and student id follow the permission value. All six parameters are Strings, so an
     * argument given in the wrong order still compiles.
     */
    public Authorised(String authPId, String authPImage, String authPName, String delPermission,String authPRelation,String studentId) {
        this.authPId = authPId;
        this.authPImage = authPImage;
        this.authPName = authPName;
        this.delPermission = delPermission;
        this.authPRelation = authPRelation;
        this.studentId = studentId;
    }

    public String getAuthPId() {
        return authPId;
    }

    public String getAuthPImage() {
        return authPImage;
    }

    public String getAuthPName() {
        return authPName;
    }

    public String getDelPermission() {
        return delPermission;
    }

    public String getAuthPRelation() {
        return authPRelation;
    }

    public String getStudentId() {
        return studentId;
    }
}
