/*
 * Groups three lists of review entries, for homework, comments and feedback, behind getters.
 */
package com.quanovik.model;

import java.util.ArrayList;

public class FeedbackReviewModel {
    ArrayList<FeedbackReviewHomeModel> homeWorkList;
    ArrayList<FeedbackReviewCommModel> commList;
    ArrayList<FeedbackReviewFeedbackModel> feedbackList;

    /**
     * The lists are stored by reference, not copied, so each getter returns the same ArrayList the
     * caller passed and changes made through it show here; a null argument stays null.
     */
    public FeedbackReviewModel(ArrayList<FeedbackReviewHomeModel> homeWorkList, ArrayList<FeedbackReviewCommModel> commList, ArrayList<FeedbackReviewFeedbackModel> feedbackList) {
        this.homeWorkList = homeWorkList;
        this.commList = commList;
        this.feedbackList = feedbackList;
    }

    public ArrayList<FeedbackReviewCommModel> getCommList() {
        return commList;
    }

    public ArrayList<FeedbackReviewFeedbackModel> getFeedbackList() {
        return feedbackList;
    }

    public ArrayList<FeedbackReviewHomeModel> getHomeWorkList() {
        return homeWorkList;
    }
}
