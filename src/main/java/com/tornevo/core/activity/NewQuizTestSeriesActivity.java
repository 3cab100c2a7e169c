package com.tornevo.core.activity;

// The test series list screen fed by the quiz list.
public class NewQuizTestSeriesActivity extends TestSeriesActivity {

    /**
     * Only the data source differs: this requests the quiz test series.
     */
    @Override
    protected void fetch() {
        testSeriesViewModel.fetchQuizTestSeries(this);
    }
}
