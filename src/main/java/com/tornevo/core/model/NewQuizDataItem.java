/*
 * One quiz from getNewQuiz, with string id, title and description.
 */
package com.tornevo.core.model;

public class NewQuizDataItem {
    private String id;
    private String title;
    private String description;

    public NewQuizDataItem() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
}
