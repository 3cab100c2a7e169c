package com.tornevo.core.model;

public class TestAttemptServerResponseModel {
    private TestResultResponseModel testResultResponseModel;

    public TestResultResponseModel getTestResultResponseModel() { return testResultResponseModel; }
    public void setTestResultResponseModel(TestResultResponseModel m) { testResultResponseModel = m; }

    public static class TestResultResponseModel {
        private TestAttempt testAttempt;
        public TestAttempt getTestAttempt() { return testAttempt; }
        public void setTestAttempt(TestAttempt t) { testAttempt = t; }
    }

    public static class TestAttempt {
        private String answer;
        public String getAnswer() { return answer; }
        public void setAnswer(String a) { answer = a; }
    }

    @Override public String toString() { return "TestAttemptServerResponseModel{answer=" + (testResultResponseModel == null || testResultResponseModel.testAttempt == null ? null : testResultResponseModel.testAttempt.answer) + "}"; }
}
