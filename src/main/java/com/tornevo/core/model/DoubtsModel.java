/*
 * A doubt, meaning a question a user raised within a course, with a subject, an optional image
 * url, a timestamp, a comment count and the comments themselves. totalComments and allComments are
 * set separately, and nothing keeps the count equal to the list size. Whoever adds or removes a
 * comment has to update both. subject has a getter but no setter, so it can be filled only by
 * deserialization or reflection.
 */
package com.tornevo.core.model;

import java.util.List;

public class DoubtsModel {
    private String doubtId;
    private String userId;
    private String userName;
    private String courseId;
    private String subject;
    private String question;
    private String imageUrl;
    private long timeStamp;
    private int totalComments;
    /**
     * allComments stays null until it is set; a null list and an empty list are different states
     * for code that iterates it.
     */
    private List<DoubtCommentModel> allComments;

    public DoubtsModel() {}
    public String getDoubtId() { return doubtId; }
    public void setDoubtId(String doubtId) { this.doubtId = doubtId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getSubject() { return subject; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public int getTotalComments() { return totalComments; }
    public void setTotalComments(int totalComments) { this.totalComments = totalComments; }
    public List<DoubtCommentModel> getAllComments() { return allComments; }
    public void setAllComments(List<DoubtCommentModel> allComments) { this.allComments = allComments; }
}
