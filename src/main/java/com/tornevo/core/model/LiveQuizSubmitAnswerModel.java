package com.tornevo.core.model;

public class LiveQuizSubmitAnswerModel {
    private String userId;
    private String username;
    private String name;
    private String email;
    private String phone;
    private long timestamp;

    public LiveQuizSubmitAnswerModel() {}
    public LiveQuizSubmitAnswerModel(String userId, String username, String name, String email, String phone, long timestamp) {
        this.userId = userId;
        this.username = username;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.timestamp = timestamp;
    }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    @Override public String toString() { return "LiveQuizSubmitAnswerModel{userId=" + userId + ", username=" + username + ", name=" + name + ", email=" + email + ", phone=" + phone + ", timestamp=" + timestamp + "}"; }
}
