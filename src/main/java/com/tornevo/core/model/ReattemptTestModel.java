/*
 * Request body for reattemptTest, naming a test title and a user, both as strings.
 */
package com.tornevo.core.model;

public class ReattemptTestModel {
    private String testTitleId;
    private String userId;

    public ReattemptTestModel() {}
    public ReattemptTestModel(String testTitleId, String userId) {
        this.testTitleId = testTitleId;
        this.userId = userId;
    }
}
