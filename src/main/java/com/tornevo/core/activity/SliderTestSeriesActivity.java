package com.tornevo.core.activity;

// One test series by extra id, shown with its price and Buy button.
public class SliderTestSeriesActivity extends TestSeriesActivity {

    @Override
    protected void fetch() {
        // The id extra must be a decimal integer string; a missing or non-numeric id throws here.
        testSeriesViewModel.fetchTestSeriesById(this, Integer.parseInt(getIntent().getStringExtra("id")), this);
    }
}
