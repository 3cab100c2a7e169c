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
    private List<DoubtCommentModel> allComments;

    public DoubtsModel() {}
    public String getDoubtId() { return doubtId; }
    public void setDoubtId(String doubtId) { this.doubtId = doubtId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public int getTotalComments() { return totalComments; }
    public void setTotalComments(int totalComments) { this.totalComments = totalComments; }
    public List<DoubtCommentModel> getAllComments() { return allComments; }
    public void setAllComments(List<DoubtCommentModel> allComments) { this.allComments = allComments; }
}
