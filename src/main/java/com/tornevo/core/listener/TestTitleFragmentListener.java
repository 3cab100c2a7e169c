/*
 * Callbacks for a test-title view. Its header comes in either as a TestSeriesModel or as a
 * NewQuizDataItem. Its content comes in as the three lists a TestTitleResponseModel carries, in
 * the order titles, PDFs and subjective items. An attempt-count check for a title reports back
 * through testAttemptCountSuccess, which carries a canAttempt flag, or through
 * testAttemptCountFailure. The please-wait dialog has a show and dismiss pair, so every show needs
 * a matching dismiss.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;

public interface TestTitleFragmentListener {
    void setView(TestSeriesModel testSeries);
    void setView(NewQuizDataItem quiz);
    void setLayoutForNoConnection();
    void loadingData(boolean isLoading);
    void setTestTitle(List<TestTitleModel> titles, List<TestPdfModel> pdfs, List<TestSubjectiveModel> subjectives);
    void setTestMode(int mode);
    void selectTestTitle(TestTitleModel testTitle);
    void testAttemptCountSuccess(TestTitleModel testTitle, boolean canAttempt);
    void testAttemptCountFailure(TestTitleModel testTitle);
    void showPleaseWaitDialog();
    void dismissPleaseWaitDialog();
}
