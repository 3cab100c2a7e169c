package com.tornevo.core.model;

public class ReattemptTestModel {
    private String testTitleId;
    private String userId;

    public ReattemptTestModel() {}
    public ReattemptTestModel(String testTitleId, String userId) {
        this.testTitleId = testTitleId;
        this.userId = userId;
    }
    public String getTestTitleId() { return testTitleId; }
    public void setTestTitleId(String testTitleId) { this.testTitleId = testTitleId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
