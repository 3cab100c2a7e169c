/*
 * Records who submitted a live-quiz answer and when: user id, username, name, email, phone and a
 * long timestamp. The six-argument constructor sets every field in declaration order. The
 * no-argument constructor leaves the strings null and the timestamp at 0. toString prints all six
 * fields.
 */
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
    @Override public String toString() { return "LiveQuizSubmitAnswerModel{userId=" + userId + ", username=" + username + ", name=" + name + ", email=" + email + ", phone=" + phone + ", timestamp=" + timestamp + "}"; }
}
