/*
 * Wraps the quiz list returned by getNewQuiz.
 */
package com.tornevo.core.model;

import java.util.List;

public class NewQuizResponseModel {
    private List<NewQuizDataItem> data;

    public NewQuizResponseModel() {}
    public List<NewQuizDataItem> getData() { return data; }
}
