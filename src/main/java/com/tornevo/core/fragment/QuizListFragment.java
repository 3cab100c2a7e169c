/*
 * PlainFragment page titled "Quiz List" unless a title is passed to the three-argument
 * constructor.
 */
package com.tornevo.core.fragment;

public class QuizListFragment extends PlainFragment {
    private String title = "Quiz List";

    public QuizListFragment() {
    }

    public QuizListFragment(String title, String type, int containerId) {
        this.title = title;
    }

    @Override
    protected String getTitle() {
        return title;
    }
}
