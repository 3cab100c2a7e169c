/*
 * Body of getTestAttempt, which nests the answer string two levels deep: this model holds a
 * TestResultResponseModel, which holds a TestAttempt, which holds the answer. Reading it through
 * the getters needs a null check at each level.
 */
package com.tornevo.core.model;

public class TestAttemptServerResponseModel {
    private TestResultResponseModel testResultResponseModel;

    public TestResultResponseModel getTestResultResponseModel() { return testResultResponseModel; }

    public static class TestResultResponseModel {
        private TestAttempt testAttempt;
        public TestAttempt getTestAttempt() { return testAttempt; }
    }

    public static class TestAttempt {
        private String answer;
        public String getAnswer() { return answer; }
    }

    /**
     * Prints only the nested answer and yields null instead of throwing when either intermediate
     * object is null. It reads the nested classes' private fields directly, which Java allows
     * inside one top-level class.
     */
    @Override public String toString() { return "TestAttemptServerResponseModel{answer=" + (testResultResponseModel == null || testResultResponseModel.testAttempt == null ? null : testResultResponseModel.testAttempt.answer) + "}"; }
}
