/*
 * A comment posted on a doubt, linked to it by doubtId, with its author, its text, an approval
 * flag and a timestamp. It is mostly built through setters, so a new instance has null strings, an
 * approvalFlag of 0 and a commentTimeStamp of 0 until each is set. Only doubtId, userName and
 * comment can be read back through getters.
 */
package com.tornevo.core.model;

public class DoubtCommentModel {
    private String commentId;
    private String doubtId;
    private String userId;
    private String userName;
    private String comment;
    /**
     * approvalFlag is an int rather than a boolean, so it can hold any value, not only 0 and 1.
     */
    private int approvalFlag;
    private long commentTimeStamp;

    public DoubtCommentModel() {}
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public String getDoubtId() { return doubtId; }
    public void setDoubtId(String doubtId) { this.doubtId = doubtId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public void setApprovalFlag(int approvalFlag) { this.approvalFlag = approvalFlag; }
    public void setCommentTimeStamp(long commentTimeStamp) { this.commentTimeStamp = commentTimeStamp; }
}
