/*
 * Wraps the list of demo-request entries returned by fetchDemoCourses; the list is null until
 * filled.
 */
package com.tornevo.core.model;

import java.util.List;

public class DemoRequestResponseModel {
    private List<DemoRequestResponseDataModel> data;

    public DemoRequestResponseModel() {}
    public List<DemoRequestResponseDataModel> getData() { return data; }
}
