/*
 * Pairs a feedback type id with its title, both strings given to the constructor and read back
 * through getters with no setters.
 */
package com.quanovik.model;

public class FeedbackType {
    String feedbackTypeId;
    String feedbackTypeTitle;

    public FeedbackType(String feedbackTypeId, String feedbackTypeTitle) {
        this.feedbackTypeId = feedbackTypeId;
        this.feedbackTypeTitle = feedbackTypeTitle;
    }

    public String getFeedbackTypeId() {
        return feedbackTypeId;
    }

    public String getFeedbackTypeTitle() {
        return feedbackTypeTitle;
    }
}
