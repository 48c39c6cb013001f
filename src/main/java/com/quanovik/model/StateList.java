package com.quanovik.model;

/**
 * One state row: its id and display name.
 */
public class StateList {
    String stateId;
    String stateName;

    public StateList(String stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
