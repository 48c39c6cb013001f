/*
 * Holds one module right as id, name and status strings, all given to the constructor and returned
 * unchanged by getters; status is text, so checks on it compare strings.
 */
package com.quanovik.model;

public class ModuleRightModel {
    String moduleRightId,moduleRightName,moduleRightStatus;

    public ModuleRightModel(String moduleRightId, String moduleRightName, String moduleRightStatus) {
        this.moduleRightId = moduleRightId;
        this.moduleRightName = moduleRightName;
        this.moduleRightStatus = moduleRightStatus;
    }

    public String getModuleRightId() {
        return moduleRightId;
    }

    public String getModuleRightName() {
        return moduleRightName;
    }

    public String getModuleRightStatus() {
        return moduleRightStatus;
    }
}
