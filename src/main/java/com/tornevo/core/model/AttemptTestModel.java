/*
 * Body of getTestAttemptsCount: a single int field, data, which defaults to 0.
 */
package com.tornevo.core.model;

public class AttemptTestModel {
    private int data;

    public AttemptTestModel() {}
}
