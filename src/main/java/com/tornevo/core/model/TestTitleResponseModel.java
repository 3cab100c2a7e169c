/*
 * Body of getTestTitle and getmultipletesttitle. It carries three separate lists: test titles,
 * PDFs and subjective items. Each list is null on its own until filled, so every one needs
 * checking before use.
 */
package com.tornevo.core.model;

import java.util.List;

public class TestTitleResponseModel {
    private List<TestTitleModel> testTitleModelList;
    private List<TestPdfModel> testPdfModelList;
    private List<TestSubjectiveModel> testSubjectiveList;

    public TestTitleResponseModel() {}
    public List<TestTitleModel> getTestTitleModelList() { return testTitleModelList; }
    public List<TestPdfModel> getTestPdfModelList() { return testPdfModelList; }
    public List<TestSubjectiveModel> getTestSubjectiveList() { return testSubjectiveList; }
}
