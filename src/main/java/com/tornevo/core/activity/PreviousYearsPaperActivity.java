package com.tornevo.core.activity;

// The test series list screen fed by the free series.
public class PreviousYearsPaperActivity extends TestSeriesActivity {

    /**
     * Only the data source differs: this requests the free test series.
     */
    @Override
    protected void fetch() {
        testSeriesViewModel.fetchFreeTestSeries(this);
    }
}
