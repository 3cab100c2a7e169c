/*
 * Body of getTestSeriesById, wrapping a single TestSeriesModel.
 */
package com.tornevo.core.model;

public class TestSeriesByIdResponseModel {
    private TestSeriesModel testSeriesModel;

    public TestSeriesByIdResponseModel() {}
    public TestSeriesModel getTestSeriesModel() { return testSeriesModel; }
}
