/*
 * One live-quiz question: an id, the question text and its answer options as a list of strings
 * that stays null until filled.
 */
package com.tornevo.core.model;

import java.util.List;

public class LiveQuizResponseModel {
    private String id;
    private String question;
    private List<String> options;

    public LiveQuizResponseModel() {}
    public String getId() { return id; }
    public String getQuestion() { return question; }
    public List<String> getOptions() { return options; }
}
