package com.tornevo.core.model;

import java.util.List;

public class TestTitleResponseModel {
    private List<TestTitleModel> testTitleModelList;
    private List<TestPdfModel> testPdfModelList;
    private List<TestSubjectiveModel> testSubjectiveList;

    public TestTitleResponseModel() {}
    public List<TestTitleModel> getTestTitleModelList() { return testTitleModelList; }
    public void setTestTitleModelList(List<TestTitleModel> testTitleModelList) { this.testTitleModelList = testTitleModelList; }
    public List<TestPdfModel> getTestPdfModelList() { return testPdfModelList; }
    public void setTestPdfModelList(List<TestPdfModel> testPdfModelList) { this.testPdfModelList = testPdfModelList; }
    public List<TestSubjectiveModel> getTestSubjectiveList() { return testSubjectiveList; }
    public void setTestSubjectiveList(List<TestSubjectiveModel> testSubjectiveList) { this.testSubjectiveList = testSubjectiveList; }
}
