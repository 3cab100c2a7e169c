/*
 * Callbacks for a test-series list view, which receives either TestSeriesModel entries or quiz
 * entries, or is told to show its no-connection layout.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;

public interface TestSeriesFragmentListener {
    void setTestSeries(List<TestSeriesModel> testSeries);
    void setLayoutForNoConnection();
    void setQuizTestSeries(List<NewQuizDataItem> quizzes);
}
