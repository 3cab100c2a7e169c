package com.tornevo.core.model;

import java.util.List;

public class LiveQuizResponseModel {
    private String id;
    private String question;
    private List<String> options;

    public LiveQuizResponseModel() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public List<String> getOptions() { return options; }
    public void setOptions(List<String> options) { this.options = options; }
}
