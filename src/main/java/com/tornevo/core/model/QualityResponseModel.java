/*
 * Wraps the quality list returned by getQualitiesForLiveVideo.
 */
package com.tornevo.core.model;

import java.util.List;

public class QualityResponseModel {
    private List<QualityModel> data;

    public QualityResponseModel() {}
    public List<QualityModel> getData() { return data; }
}
